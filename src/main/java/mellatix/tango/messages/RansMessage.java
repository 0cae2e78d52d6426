package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

/**
 * Wire form is the RANS type int, then AT, localUID, remoteUID, SID and answer, 24 bytes in all.
 */
public class RansMessage extends Message {

  private static final String CL="RansMessage";
  private int AT, localUID, remoteUID, SID, answer;
  
  public RansMessage(int AT,int localUID,int remoteUID,int SID,int answer) {
      this.AT=AT; this.localUID=localUID;
      this.remoteUID=remoteUID;
      this.SID=SID;  this.answer=answer;  type=Const.RANS;
  }

  /**
  * create RansMessage by reading data from DataInputStream
  */
  RansMessage(DataInputStream in) throws IOException {
      // The read order must match send(). All five fields are ints, so a swapped pair is not
      // detected and would carry the wrong IDs.
      AT=in.readInt();  localUID=in.readInt();  remoteUID=in.readInt();
      SID=in.readInt();  answer=in.readInt();  type=Const.RANS;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
      out.writeInt(Const.RANS);
      out.writeInt(AT);  out.writeInt(localUID);  out.writeInt(remoteUID);
      out.writeInt(SID); out.writeInt(answer);    out.flush();
  }

  /**
  * return remoteUID
  */
  public int getRemoteUID() {    return(remoteUID);  }
  /**
  * return localUID
  */
  public int getLocalUID() {    return(localUID);  }
  /**
  * return the ID of targeted client (only he reacts on this message)
  */
  public int getAT() {    return(AT);  }
  /**
  * return SID of seminar
  */
  public int getSID() {    return(SID);  }
  /**
  * return ANSWER
  */
  public int getAnswer() {    return(answer);  }

  public String toString() {
      return("RansMessage["+"AT="+AT+",SID="+SID+",lUID="+localUID+",rUID="+remoteUID+",answ="+answer+"]");
  }

}
