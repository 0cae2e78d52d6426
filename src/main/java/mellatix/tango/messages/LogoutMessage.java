package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LogoutMessage extends Message {

  private static final String CL="LogoutMessage";
  private int UID=0;
  
  public LogoutMessage(int UID) {
      this.UID=UID;
      type=13;
  }

  /**
  * create LogoutMessage by reading data from DataInputStream
  */
  LogoutMessage(DataInputStream in) throws IOException {
    UID=in.readInt();  type=13;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(13);
    out.writeInt(UID); 
    out.flush();
  }

  /**
  * return UID
  */
  public int getUID() {    return(UID);  }

  public String toString() {    return("LogoutMessage[UID="+UID+"]");  }

}
