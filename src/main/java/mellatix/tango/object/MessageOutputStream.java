package mellatix.tango.object;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.TLAgent;
import mellatix.tango.consts.Const;
import mellatix.tango.messages.AppEventMessage;

/**
 * a message to one shared object, got from TNode.getMOS: send() delivers
 * what was written to the same object at the other participants
 */
public class MessageOutputStream extends DataOutputStream {
  private static final String CL="MessageOutputStream";
  private TLAgent agent;

  MessageOutputStream(TLAgent agent) {
    super(new ByteArrayOutputStream());
    this.agent = agent;
  }

  /**
   * sends what was written as one data message
   */
  public void send() throws IOException {
    flush();
    agent.send(new AppEventMessage(Const.DATA, ((ByteArrayOutputStream)out).toByteArray()));
  }
}
