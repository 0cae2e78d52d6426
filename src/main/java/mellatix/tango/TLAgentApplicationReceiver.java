package mellatix.tango;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import mellatix.tango.messages.AppEventMessage;

/**
 * receiver thread of TLAgentApplication: reads the event messages the demon
 * sends to the application (int type, int length, bytes) and hands each of
 * them to the agent
 *
 */
class TLAgentApplicationReceiver extends Thread {
  private static final String CL="TLAgentApplicationReceiver";
  /** stream from the demon */
  DataInputStream inStream;
  /** agent getting the messages */
  TLAgentApplication agent;
  //
  TLAgentApplicationReceiver(String name, DataInputStream inStream, TLAgentApplication agent) {
    super(name);
    this.inStream = inStream;
    this.agent = agent;
  }
  /**
   * reads messages until the demon closes the connection
   */
  public void run() {
    int type, len;
    byte[] data;
    while (true) {
      try {
        type = inStream.readInt();
        len  = inStream.readInt();
        data = new byte[len];
        inStream.readFully(data);
      } catch (EOFException e) {
        System.err.println(CL+"."+getName()+": demon disconnected");
        return;
      } catch (IOException e) {
        System.err.println(CL+"."+getName()+": "+e);
        return;
      }
      agent.receive(new AppEventMessage(type, data));
    }
  }
}
