/*
 * Carries no data beyond type code Const.PING. send writes only the code, and Net.receive builds a
 * new PingMessage without reading anything more.
 */
package mellatix.tango.messages;

import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class PingMessage extends Message {

  private static final String CL="PingMessage";
  
  public PingMessage() {
      type=Const.PING;
  }

  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.PING);
    out.flush();
  }

  public String toString() {
      return("PingMessage["+"]");
  }

}
