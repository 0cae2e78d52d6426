/*
 * Holds the Control Agent's byte codes as static constants; the values are 1 to 8, 10 to 12 and
 * 50, none repeated.
 */
package mellatix.tango.consts;

/** Own constants for Control Agent.
 *  @see Const for more
 */
public class CAConsts
{

	public static final byte ISMASTER		= 1;
	public static final byte USERNAME		= 2;
	public static final byte MASTERNAME		= 3;
	public static final byte HOSTNAME		= 4;
	public static final byte PARTICIPANTS	= 5;
	public static final byte ACTIVEUSERS	= 6;
	public static final byte LOCALAPPS		= 7;
        /**
         * These values differ from Const.YES (28) and Const.NO (29), so codes from the two classes
         * cannot be compared with each other.
         */
        public static final byte YES            = 10;
        public static final byte NO             = 11;
        public static final byte TERMINATE      = 12;
        public static final byte DATAPASS       = 8;
        public static final byte DEFCON_DATA    = 50;


}
