package mellatix.tango;

/**
 * thrown when an agent cannot reach the Tango demon or server
 *
 */
public class TangoException extends Exception {
  public TangoException(String s) {
    super(s);
  }
}
