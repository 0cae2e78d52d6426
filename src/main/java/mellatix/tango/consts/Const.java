/*
 * Defines int codes for message types, user and master updates, and error and end states, plus a
 * few byte codes under the network error handling constants. The static toString method turns a
 * code back into its constant name. It holds no state, so it can be called from anywhere in any
 * order. Any value without a matching case comes back as "UNDEFINED_CONST".
 */
package mellatix.tango.consts;

/** Constants used for keeping track of network communication
 *  messages types
 */
public class Const {
    // for roles
    public static final int COMMAND=1;
    public static final int FINISH=2;
    public static final int EVENT=3;
    // 1st communication
    public static final int RJOIN=4;
    public static final int RASK=5;
    public static final int RANS=6;
    // next ones
    public static final int SUPD=7;
    // for masters
    public static final int MASTER=8;
    public static final int MASK=9;
    public static final int MANS=10;
    // user management
    public static final int LOGIN=11;
    public static final int LOGACC=12;
    public static final int LOGOUT=13;   
    // 1st communication
    public static final int JOIN=14;
    public static final int JASK=15;
    public static final int JANS=16;
    /**
     * This code is named "UNDEFINED" by toString, which is a different string from the
     * "UNDEFINED_CONST" fallback returned for unknown values.
     */
    public static final int UNDEFINED=-1;
    public static final int ADDUPDATE=23;
    public static final int REMOVEUPDATE=24;
    public static final int MASTERUPDATE=25;
    public static final int LOGINUPDATE=26;
    public static final int LOGOUTUPDATE=27;
    /**
     * These numbers differ from CAConsts.YES (10) and CAConsts.NO (11), so a received value must
     * be checked against the right class.
     */
    public static final int YES=28;
    public static final int NO=29;
    public static final int CONTROL=30;
    /** which type is our application message choosen ***/
    public static final int DATA=31;
    // Error constants for CA
    public static final int FILEWRONGFORMAT=34;
    public static final int UNABLETOLISTEN=35;
    public static final int UNABLETOCONNECT=36;
    /**
     * The values are not in declaration order and leave gaps, such as 17 to 22 and 45 to 48; those
     * gap values fall through to the fallback in toString.
     */
    public static final int CONNBROKEN=43;
    public static final int CACLOSED=37;
    public static final int WINDOWCLOSED=38;
    public static final int NONE=39;
    public static final int TERMINATEDEND=40;
    public static final int LOGOUTEND=41;
    public static final int CONNECTIONEND=42;
    public static final int STARTED=44;
    public static final int GROUP_EVENT=50;
    // Constants for network error handling
    public static final int PING=51;
    /**
     * OK, TESTING and UNUSED are bytes, so their values must stay within -128 to 127; in the
     * switch they widen to int.
     */
    public static final byte OK=52;
    public static final byte TESTING=49;
    public static final int CRLAID =  -7;
    /**
     * UNUSED has no case in toString, so toString(UNUSED) returns "UNDEFINED_CONST".
     */
    public static final byte UNUSED=  -127;

    /** return a string representation of the event
     */
    public static String toString(int cons) {
	// Case labels must be distinct constant values. Giving a new constant a number that is already
	// taken stops compilation, so a new code needs a free number and its own case here.
	switch (cons) {
	    case COMMAND:
		return "COMMAND";
	    case FINISH:
		return "FINISH";
	    case EVENT:
		return "EVENT";
	    case RJOIN:
		return "RJOIN";
	    case RASK:
		return "RASK";
	    case RANS:
		return "RANS";
	    case SUPD:
		return "SUPD";
	    case MASTER:
		return "MASTER";
	    case MASK:
		return "MASK";
	    case MANS:
		return "MANS";
	    case LOGIN:
		return "LOGIN";
	    case LOGACC:
		return "LOGACC";
	    case LOGOUT:
		return "LOGOUT";
	    case JOIN:
		return "JOIN";
	    case JASK:
		return "JASK";
	    case JANS:
		return "JANS";
	    case UNDEFINED:
		return "UNDEFINED";
	    case ADDUPDATE:
		return "ADDUPDATE";
	    case REMOVEUPDATE:
		return "REMOVEUPDATE";
	    case MASTERUPDATE:
		return "MASTERUPDATE";
	    case LOGINUPDATE:
		return "LOGINUPDATE";
	    case LOGOUTUPDATE:
		return "LOGOUTUPDATE";
	    case YES:
		return "YES";
	    case NO:
		return "NO";
	    case CONTROL:
		return "CONTROL";
	    case DATA:
		return "DATA";
            case FILEWRONGFORMAT:
                return "FILEWRONGFORMAT";
            case UNABLETOLISTEN:
                return "UNABLETOLISTEN";
            case CACLOSED:
                return "CACLOSED";
            case WINDOWCLOSED:
                return "WINDOWCLOSED";
            case NONE:
                return "NONE";
            case TERMINATEDEND:
                return "TERMINATEDEND";
            case LOGOUTEND:
                return "LOGOUTEND";
            case CONNECTIONEND:
                return "CONNECTIONEND";
            case CONNBROKEN:
                return "CONNBROKEN";
            case STARTED:
                return "STARTED";
            case GROUP_EVENT:
                return "GROUP_EVENT";
            case TESTING:
                return "TESTING";
            case PING:
                return "PING";
            case OK:
                return "OK";

            // A negative value works as a case label: toString(-7) returns "CRLAID".
            case CRLAID:
                return "CRLAID";
	}
        // This is reached for any int with no case, for example 17 or -127.
        return "UNDEFINED_CONST";
    }

}
