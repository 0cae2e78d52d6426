/*
 * Carries a single SID under type code Const.MASTER. send writes the code and the SID, and
 * Net.receive reads the code before calling the stream constructor.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class MasterMessage extends Message {

  private static final String CL="MasterMessage";
  private int SID=0;
  
  public MasterMessage(int SID){  this.SID=SID;  type=Const.MASTER;  }

  /**
  * create MasterMessage by reading data from DataInputStream
  */
  MasterMessage(DataInputStream in) throws IOException {
    SID=in.readInt();  type=Const.MASTER;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.MASTER);
    out.writeInt(SID);
    // Flush asks the underlying stream to push out the eight bytes just written, four for the code
    // and four for the SID.
    out.flush();
  }

  /**
  * return SID
  */
  public int getSID() {    return(SID);  }

  public String toString() {    return("MasterMessage[SID="+SID+"]");  }
  
}
