/*
 * Holds two ints, AT and SID, sent under type code Const.JOIN. send writes the code first;
 * Net.receive consumes it and passes the stream to the package-private constructor.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class JoinMessage extends Message {

  private static final String CL="JoinMessage";
  private int AT=0, SID=0;
  
  public JoinMessage(int AT,int SID){  this.AT=AT;  this.SID=SID;  type=Const.JOIN;  }

  /**
  * create JoinMessage by reading data from DataInputStream
  */
  JoinMessage(DataInputStream in) throws IOException {
    // Reads AT before SID, the order send writes them; swapping either side would exchange the two
    // values.
    AT=in.readInt();  SID=in.readInt();  type=Const.JOIN;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.JOIN);
    out.writeInt(AT);  out.writeInt(SID); 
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

  public String toString() {    return("JoinMessage["+"AT="+AT+",SID="+SID+"]");  }

}
