package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class JansMessage extends Message {

  private static final String CL="JansMessage";
  private int AT=0, SID=0, UID=0, answer=0;
  
  public JansMessage(int AT,int SID,int UID,int answer) {
      this.AT=AT;  this.SID=SID;  this.UID=UID;  this.answer=answer;  type=Const.JANS;
  }

  /**
  * create JansMessage by reading data from DataInputStream
  */
  JansMessage(DataInputStream in) throws IOException {
    AT=in.readInt();  SID=in.readInt();  UID=in.readInt();  answer=in.readInt();  type=Const.JANS;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.JANS);
    out.writeInt(AT);  out.writeInt(SID);  out.writeInt(UID);  out.writeInt(answer);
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
  /**
  * return the master's ANSWER (28 YES, 29 NO)
  */
  public int getAnswer() {    return(answer);  }

  public String toString() {
      return("JansMessage["+"AT="+AT+",SID="+SID+",UID="+UID+",answ="+answer+"]");
  }

}
