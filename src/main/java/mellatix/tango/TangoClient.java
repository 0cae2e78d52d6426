package mellatix.tango;

/**
 * client of a TangoAgent, receiving what arrives through it
 *
 */
public interface TangoClient {
  /**
   * data sent by another client
   */
  public void receive(byte[] data);
  /**
   * data coming from the named node
   */
  public void crossReceive(String node, byte[] data);
  /**
   * control message
   */
  public void controlReceive(TangoMsg msg);
}
