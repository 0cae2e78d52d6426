package mellatix.tango;

/**
 * interface for application callback to receive data
 *
 */
public interface TDataListener {
  /**
   * receive app data
   */
  public void receive(byte[] data);
}
