package mellatix.tango.structures;

import java.util.Vector;

/*
        Description: Class used to retain information about existing sessions.
*/

public class DbSessions {
    private final static String CL = "DbSessions";
    private Vector ATVector = new Vector();//AT, SID, master lists must be synchronized
    private Vector SIDVector = new Vector();
    private Vector MasterVector = new Vector();
    private Vector Enabled = new Vector();

    public void addSession(int sid, int at, int master) {
        Integer integer = new Integer(sid);
        Integer integer2 = new Integer(at);
        Integer integer3 = new Integer(master);
        Boolean boolean2 = Boolean.FALSE;
        if (SIDVector.indexOf(integer) == -1) {//checks if session exists
            SIDVector.addElement(integer);
            ATVector.addElement(integer2);
            MasterVector.addElement(integer3);
            Enabled.addElement(boolean2);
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
            i = new Integer(-1);//default value
            System.err.println(CL + ".getMaster(): session " + sid + " does not exist!");
        }
        return i.intValue();
    }

    public void removeSession(int sid) {
        Integer integer = new Integer(sid);
        int index = SIDVector.indexOf(integer);//searches the session in the SID vector
        if (index != -1) {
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

    public int getAT(int index) {
        Integer i = (Integer) ATVector.elementAt(index);
        return i.intValue();
    }

    public int getSID(int index) {
        Integer i = (Integer) SIDVector.elementAt(index);
        return i.intValue();
    }

    public int getMasterUID(int index) {
        Integer i = (Integer) MasterVector.elementAt(index);
        return i.intValue();
    }

    public int getSize() {
        return SIDVector.size();
    }

    public boolean isEnabledIndex(int index) {
        Boolean b = (Boolean) Enabled.elementAt(index);
        return b.booleanValue();
    }

    public boolean isEnabled(int sid) {
        Integer integer = new Integer(sid);
        int index = SIDVector.indexOf(integer);
        Boolean boolean2 = false;
        if (index != -1) {
            boolean2 = (Boolean) Enabled.elementAt(index);
        } else {
            System.err.println(CL + ".isEnabled(): session " + sid + " does not exist!");
        }
        return boolean2.booleanValue();
    }

    public void enableSession(int sid) {
        Integer integer = new Integer(sid);
        int index = SIDVector.indexOf(integer);
        if (index != -1) {
            Enabled.setElementAt(Boolean.TRUE, index);
        } else {
            System.err.println(CL + ".enableSession(): session " + sid + " does not exist!");
        }
    }
}
