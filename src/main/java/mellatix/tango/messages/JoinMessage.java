package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JoinMessage extends Message {

  private static final String CL="JoinMessage";
  private int AT=0, SID=0;
  
  public JoinMessage(int AT,int SID){  this.AT=AT;  this.SID=SID;  type=14;  }

  /**
  * create JoinMessage by reading data from DataInputStream
  */
  JoinMessage(DataInputStream in) throws IOException {
    AT=in.readInt();  SID=in.readInt();  type=14;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(14);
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
