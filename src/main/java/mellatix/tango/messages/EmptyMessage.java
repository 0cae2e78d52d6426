package mellatix.tango.messages;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * message without contents, used to unblock a thread waiting on a queue;
 * it is never sent
 */
public class EmptyMessage extends Message {

  private static final String CL="EmptyMessage";

  public EmptyMessage() {  type=-1;  }

  void send(DataOutputStream out) throws IOException {  }

  public String toString() {    return("EmptyMessage[]");  }

}
