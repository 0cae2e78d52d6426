package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class JaskMessage extends Message {

  private static final String CL="JaskMessage";
  private int AT=0, SID=0, UID=0;
  
  public JaskMessage(int AT,int SID,int UID){  this.AT=AT;  this.SID=SID;  this.UID=UID;  type=Const.JASK;  }

  /**
  * create JaskMessage by reading data from DataInputStream
  */
  JaskMessage(DataInputStream in) throws IOException {
    AT=in.readInt();  SID=in.readInt();  UID=in.readInt();  type=Const.JASK;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.JASK);
    out.writeInt(AT);  out.writeInt(SID);  out.writeInt(UID);
    out.flush();
  }

  /**
  * return AT of the session
  */
  public int getAT() {    return(AT);  }
  /**
  * return SID of the session
  */
  public int getSID() {    return(SID);  }
  /**
  * return UID of the user who wants to join
  */
  public int getUID() {    return(UID);  }

  public String toString() {    return("JaskMessage["+"AT="+AT+",SID="+SID+",UID="+UID+"]");  }

}
