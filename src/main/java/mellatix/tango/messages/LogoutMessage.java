/*
 * Carries one int UID under type code Const.LOGOUT: send writes the code and the UID, and
 * Net.receive reads the code before the stream constructor reads the UID.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class LogoutMessage extends Message {

  private static final String CL="LogoutMessage";
  private int UID=0;
  
  public LogoutMessage(int UID) {
      this.UID=UID;
      type=Const.LOGOUT;
  }

  /**
  * create LogoutMessage by reading data from DataInputStream
  */
  LogoutMessage(DataInputStream in) throws IOException {
    // Reads only the UID, because Net.receive has already consumed the type code.
    UID=in.readInt();  type=Const.LOGOUT;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.LOGOUT);
    out.writeInt(UID); 
    out.flush();
  }

  /**
  * return UID
  */
  public int getUID() {    return(UID);  }

  public String toString() {    return("LogoutMessage[UID="+UID+"]");  }

}
