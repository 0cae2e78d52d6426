package mellatix.tango.messages;

import java.io.DataOutputStream;
import java.io.IOException;

public class PingMessage extends Message {

  private static final String CL="PingMessage";
  
  public PingMessage() {
      type=51;
  }

  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(51);
    out.flush();
  }

  public String toString() {
      return("PingMessage["+"]");
  }

}
