package mellatix.tango;

/**
 * interface for receiving ANY events from the crible
 * .
 *
 */
public interface TCrossListener {
  /**
   * discriminates node from which comes and send data,
   * discrimination of user/demon messages as in TDataListener
   * by first byte.
   */
  public void crossReceive(String node, byte[] data);
}
