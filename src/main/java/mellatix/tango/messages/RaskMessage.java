/*
 * Carries AT, SID and localUID under type code Const.RASK. send writes the code, then the three
 * ints in that order; Net.receive consumes the code, and the stream constructor reads the three
 * back.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class RaskMessage extends Message {

  private static final String CL="RaskMessage";
  private int AT, SID, localUID;
  
  public RaskMessage(int AT,int SID,int localUID) {
      this.AT=AT; this.SID=SID; this.localUID=localUID;
      type=Const.RASK;
  }

  /**
  * create RaskMessage by reading data from DataInputStream
  */
  RaskMessage(DataInputStream in) throws IOException {
    // Each readInt takes four bytes, so this reads exactly twelve after the code and blocks, or
    // throws EOFException, if the peer sends fewer.
    AT=in.readInt();  SID=in.readInt();  localUID=in.readInt();  type=Const.RASK;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.RASK);
    out.writeInt(AT); out.writeInt(SID); out.writeInt(localUID);
    out.flush();
  }

  /**
  * return AT
  */
  public int getAT() {    return(AT);  }
  /**
  * return SID of seminar
  */
  public int getSID() {    return(SID);  }
  /**
  * return localUID
  */
  public int getLocalUID() {    return(localUID);  }

  public String toString() {
    return("RaskMessage["+"AT="+AT+",SID="+SID+",UID="+localUID+"]");
  }

}
