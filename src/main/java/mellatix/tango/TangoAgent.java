package mellatix.tango;

import mellatix.tango.consts.Const;
import mellatix.tango.messages.AppEventMessage;

/**
 * agent of a Tango client: carries the client's data to the server and hands
 * what arrives to the client (TangoClient)
 *
 */
public abstract class TangoAgent {
  private static final String CL="TangoAgent";
  /** the client this agent works for */
  protected TangoClient client;
  //
  public TangoAgent(TangoClient client) {
    this.client = client;
  }
  /**
   * sends an event message, used by this class
   */
  protected abstract void send(AppEventMessage message);
  /**
   * sends data to the other clients as an application data event
   */
  public void send(byte[] data) { send(new AppEventMessage(Const.DATA, data)); }
  /**
   * leaves the server, cleaning up
   */
  public abstract void exit();
}
