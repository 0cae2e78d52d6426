/*
 * Carries three ints, SID, UID and an answer, under type code Const.MANS. send writes the code,
 * then the three ints; Net.receive reads the code, and the stream constructor reads the rest.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class MansMessage extends Message {

  private static final String CL="MansMessage";
  private int UID=0, SID=0, answer=0;
  
  /**
   * Parameters run SID first, then UID, the same order used on the wire, while the field
   * declaration lists UID first.
   */
  public MansMessage(int SID,int UID,int answer) {
      this.SID=SID; this.UID=UID;
      this.answer=answer;
      type=Const.MANS;
  }

  /**
  * create MansMessage by reading data from DataInputStream
  */
  MansMessage(DataInputStream in) throws IOException {
    SID=in.readInt();  UID=in.readInt();  answer=in.readInt();  type=Const.MANS;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.MANS);
    out.writeInt(SID); out.writeInt(UID); out.writeInt(answer);
    out.flush();
  }

  /**
  * return UID
  */
  public int getUID() {    return(UID);  }
  /**
  * return SID
  */
  public int getSID() {    return(SID);  }
  /**
  * return ANSWER
  */
  public int getAnswer() {    return(answer);  }

  public String toString() {    return("MansMessage["+"UID="+UID+",SID="+SID+","+"answ="+answer+"]");  }

}
