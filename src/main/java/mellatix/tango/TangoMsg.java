package mellatix.tango;

/**
 * control message given to a TangoClient (controlReceive)
 *
 */
public class TangoMsg {
  private static final String CL="TangoMsg";
}
