package mellatix.tango.structures;

import java.util.Vector;

/*
        Description: Class used to retain information about the applications
        of the sessions: AID, SID, UID of its user, enabled when started.
*/

public class Applications {
    private final static String CL = "Applications";
    private Vector AIDVector = new Vector();//AID, SID, UID, enabled lists must be synchronized
    private Vector SIDVector = new Vector();
    private Vector UIDVector = new Vector();
    private Vector Enabled = new Vector();

    public void addApplication(int aid, int sid, int uid) {
        Integer integer = new Integer(aid);
        if (AIDVector.indexOf(integer) == -1) {//checks if application exists
            AIDVector.addElement(integer);
            SIDVector.addElement(new Integer(sid));
            UIDVector.addElement(new Integer(uid));
            Enabled.addElement(Boolean.FALSE);
        } else {
            System.out.println(CL + ".addApplication(): application " + aid + " already exists!");
        }
    }

    /** true if the user has an application in the session */
    public boolean inSession(int sid, int uid) {
        return getAID(sid, uid) != -1;
    }

    /** AID of the user's application in the session, -1 if none */
    public int getAID(int sid, int uid) {
        for (int a = 0; a < AIDVector.size(); a++) {
            if (getSID(a) == sid && getUID(a) == uid) return getAID(a);
        }
        return -1;
    }

    /** SID of the application, -1 if it does not exist */
    public int getSession(int aid) {
        int index = AIDVector.indexOf(new Integer(aid));
        return index == -1 ? -1 : getSID(index);
    }

    /** UID of the application's user, -1 if it does not exist */
    public int getUser(int aid) {
        int index = AIDVector.indexOf(new Integer(aid));
        return index == -1 ? -1 : getUID(index);
    }

    public void enableApp(int aid) {
        int index = AIDVector.indexOf(new Integer(aid));
        if (index != -1) {
            Enabled.setElementAt(Boolean.TRUE, index);
        } else {
            System.err.println(CL + ".enableApp(): application " + aid + " does not exist!");
        }
    }

    /**
     * removes the application
     * @return true when it was the last application of its session
     */
    public boolean removeApplication(int aid) {
        int index = AIDVector.indexOf(new Integer(aid));
        if (index == -1) {
            System.err.println(CL + ".removeApplication(): application " + aid + " does not exist!");
            return false;
        }
        int sid = getSID(index);
        removeIndex(index);
        return SIDVector.indexOf(new Integer(sid)) == -1;
    }

    /** removes all applications of the session */
    public void removeFromSession(int sid) {
        int index;
        while ((index = SIDVector.indexOf(new Integer(sid))) != -1) removeIndex(index);
    }

    /** AIDs (Integer) of the user's applications */
    public Vector getApplications(int uid) {
        Vector v = new Vector();
        for (int a = 0; a < AIDVector.size(); a++) {
            if (getUID(a) == uid) v.addElement(AIDVector.elementAt(a));
        }
        return v;
    }

    private void removeIndex(int index) {
        AIDVector.removeElementAt(index);
        SIDVector.removeElementAt(index);
        UIDVector.removeElementAt(index);
        Enabled.removeElementAt(index);
    }

    public int getSize() {
        return AIDVector.size();
    }

    public boolean isEnabledIndex(int index) {
        return ((Boolean) Enabled.elementAt(index)).booleanValue();
    }

    public int getAID(int index) {
        return ((Integer) AIDVector.elementAt(index)).intValue();
    }

    public int getSID(int index) {
        return ((Integer) SIDVector.elementAt(index)).intValue();
    }

    public int getUID(int index) {
        return ((Integer) UIDVector.elementAt(index)).intValue();
    }

    public void list() {
        System.out.println(CL+".list():");
        for (int a = 0; a < AIDVector.size(); a++) {
            System.out.println(" AID=" + getAID(a) + " SID=" + getSID(a) + " UID=" + getUID(a) + " enabled=" + isEnabledIndex(a));
        }
    }
}
