package mellatix.tango;

/**
 * interface for receiving mostly-well-formated control data from colleagues
 *
 */
public interface TControlListener {
  /**
   * a new master has arrived (luckily)
   */
  public void masterChanged(boolean isMaster, String masterName);
  /**
   * a new participant has joined
   */
  public void participantJoined(String userName);
  /**
   * a participant has left, i.e. gone in fame and glory
   */
  public void participantLeft(String userName);
  /**
   * someone wants me not to get the audio in?
   */
  public void audioRequested(boolean mute);
}
