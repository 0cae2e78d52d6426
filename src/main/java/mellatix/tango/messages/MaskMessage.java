/*
 * Carries SID and UID under type code Const.MASK. send writes the code, then both ints, and the
 * stream constructor, called by Net.receive after it reads the code, reads them back.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class MaskMessage extends Message {

  private static final String CL="MaskMessage";
  private int UID=0, SID=0;
  
  public MaskMessage(int SID,int UID){  this.SID=SID;  this.UID=UID;  type=Const.MASK;  }

  /**
  * create MaskMessage by reading data from DataInputStream
  */
  MaskMessage(DataInputStream in) throws IOException {
    // SID is read before UID to match send; a mismatch would swap the two IDs without any error.
    SID=in.readInt();  UID=in.readInt();  type=Const.MASK;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.MASK);
    out.writeInt(SID); out.writeInt(UID);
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
  
  public String toString() {    return("MaskMessage["+"UID="+UID+",SID="+SID+"]");  }
  
}
