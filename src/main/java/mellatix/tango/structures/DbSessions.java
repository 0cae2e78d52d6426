/*
 * Keeps a table of known sessions in four parallel Vectors, where the position of a session id in
 * SIDVector is also the position of its application type, master and enabled flag in the other
 * three. Lookups by session id find that position with indexOf and read the matching slot. Missing
 * sessions are logged and give -1 or false. The index-based getters let callers walk the table
 * from 0 to getSize()-1.
 */
package mellatix.tango.structures;

import java.util.Vector;

/*
        Description: Class used to retain information about existing sessions.
*/

public class DbSessions {
    private final static String CL = "DbSessions";
    /**
     * Every add and remove must touch all four vectors at the same position, or entries will pair
     * with the wrong session; indexOf matches Integer values by equals, not identity.
     */
    private Vector ATVector = new Vector();//AT, SID, master lists must be synchronized
    private Vector SIDVector = new Vector();
    private Vector MasterVector = new Vector();
    private Vector Enabled = new Vector();

    public void addSession(int sid, int at, int master) {
        Integer s = new Integer(sid);
        // A duplicate session id is rejected with a message and leaves all four vectors unchanged.
        if (SIDVector.indexOf(s) == -1) {//checks if session exists
            SIDVector.addElement(s);
            ATVector.addElement(new Integer(at));
            MasterVector.addElement(new Integer(master));
            // New sessions start disabled, and only enableSession sets the flag to true.
            Enabled.addElement(Boolean.FALSE);
        } else {
            System.out.println(CL + ".addSession(): session " + sid + " already exists!");
        }
    }

    public int getMaster(int sid) {
        Integer i = new Integer(sid);
        int index = SIDVector.indexOf(i);//searches the session in the SID vector
        if (index != -1) {
            i = (Integer) MasterVector.elementAt(index);
        } else {
            // A missing session yields -1 as its master.
            i = new Integer(-1);//default value
            System.err.println(CL + ".getMaster(): session " + sid + " does not exist!");
        }
        return i.intValue();
    }

    public void removeSession(int sid) {
        int index = SIDVector.indexOf(new Integer(sid));//searches the session in the SID vector
        if (index != -1) {
            // Removing the same index from each vector shifts later entries down together; with
            // three sessions, removing index 1 moves the former index 2 to index 1 in all four
            // vectors.
            SIDVector.removeElementAt(index);
            ATVector.removeElementAt(index);
            MasterVector.removeElementAt(index);
            Enabled.removeElementAt(index);
        } else {
            System.err.println(CL + ".removeSession(): session " + sid + " does not exist!");
        }
    }

    public void changeMaster(int sid, int master) {
        Integer s = new Integer(sid);
        Integer m = new Integer(master);
        int index = SIDVector.indexOf(s);//searches the session in the SID vector
        if (index != -1) {
            MasterVector.setElementAt(m, index);
        } else {
            System.err.println(CL + ".changeMaster(): session " + s + " does not exist!");
        }
    }

    public void list() {
        Integer i;
        System.out.println(CL+".list():");
        for (int a = 0; a < SIDVector.size(); a++) {
            i = (Integer) SIDVector.elementAt(a);
            Integer i2 = (Integer) ATVector.elementAt(a);
            Integer i3 = (Integer) MasterVector.elementAt(a);
            System.out.println(" SID=" + i.intValue() + " AT=" + i2.intValue() + " master=" + i3.intValue());
        }
    }

    public int getType(int sid) {
        Integer s = new Integer(sid);
        int index = SIDVector.indexOf(s);
        int at;
        if (index != -1) {
            s = (Integer) ATVector.elementAt(index);
            at = s.intValue();
        } else {
            at = -1;
            System.err.println(CL + ".getType(): session " + sid + " does not exist!");
        }
        return at;
    }

    /**
     * These getters take a position, not a session id; a position outside 0..getSize()-1 makes
     * Vector.elementAt throw ArrayIndexOutOfBoundsException.
     */
    public int getAT(int index) {
        return ((Integer) ATVector.elementAt(index)).intValue();
    }

    public int getSID(int index) {
        return ((Integer) SIDVector.elementAt(index)).intValue();
    }

    public int getMasterUID(int index) {
        return ((Integer) MasterVector.elementAt(index)).intValue();
    }

    public int getSize() {
        return SIDVector.size();
    }

    public boolean isEnabledIndex(int index) {
        return ((Boolean) Enabled.elementAt(index)).booleanValue();
    }

    public boolean isEnabled(int sid) {
        int index = SIDVector.indexOf(new Integer(sid));
        // A missing session is reported as not enabled.
        Boolean enabled = Boolean.FALSE;
        if (index != -1) {
            enabled = (Boolean) Enabled.elementAt(index);
        } else {
            System.err.println(CL + ".isEnabled(): session " + sid + " does not exist!");
        }
        return enabled.booleanValue();
    }

    public void enableSession(int sid) {
        int index = SIDVector.indexOf(new Integer(sid));
        if (index != -1) {
            Enabled.setElementAt(Boolean.TRUE, index);
        } else {
            System.err.println(CL + ".enableSession(): session " + sid + " does not exist!");
        }
    }
}
