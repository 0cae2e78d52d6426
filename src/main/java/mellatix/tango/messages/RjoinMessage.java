/*
 * Carries AT, SID and remoteUID under type code Const.RJOIN, the same layout as JoinMessage plus a
 * remote UID. send writes the code and the three ints; Net.receive reads the code and calls the
 * stream constructor.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class RjoinMessage extends Message {

  private static final String CL="RjoinMessage";
  private int AT, SID, remoteUID;
  
  public RjoinMessage(int AT,int SID,int remoteUID) {
      this.AT=AT; this.SID=SID; this.remoteUID=remoteUID;
      type=Const.RJOIN;
  }

  /**
  * create RjoinMessage by reading data from DataInputStream
  */
  RjoinMessage(DataInputStream in) throws IOException {
    // Reads twelve bytes in the order send writes them, AT, SID, remoteUID; an early end of stream
    // throws EOFException.
    AT=in.readInt();  SID=in.readInt();  remoteUID=in.readInt();  type=Const.RJOIN;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.RJOIN);
    out.writeInt(AT); out.writeInt(SID); out.writeInt(remoteUID);
    out.flush();
  }

  /**
  * return initiator's UID
  */
  public int getAT() {    return(AT);  }
  /**
  * return seminar's SID
  */
  public int getSID() {    return(SID);  }
  /**
  * return remoteUID
  */
  public int getRemoteUID() {    return(remoteUID);  }

  public String toString() {
    return("RjoinMessage["+"AT="+AT+",SID="+SID+",rUID="+remoteUID+"]");
  }

}
