package mellatix.tango.threads;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.messages.PingMessage;
import mellatix.tango.protocols.ServerProtocol;

/**
 * pings every logged in user each period and logs out a user
 * who did not answer the last ping
 */
public class Timeout extends Thread {

    private static final String CL = "Timeout";

    private ComThread c;
    private DbThread d;
    private long period;
    private Hashtable users = new Hashtable();     // UID -> ServerProtocol
    private Hashtable responded = new Hashtable(); // UID -> Boolean

    public Timeout(ComThread c, DbThread d, long period) {
	this.c = c;
	this.d = d;
	this.period = period;
    }

    public synchronized void newUser(int UID, ServerProtocol p) {
	users.put(new Integer(UID), p);
	responded.put(new Integer(UID), Boolean.TRUE);
    }

    public synchronized void userResponded(int UID) {
	if (users.containsKey(new Integer(UID)))
	    responded.put(new Integer(UID), Boolean.TRUE);
    }

    public synchronized void userRemoved(int UID) {
	users.remove(new Integer(UID));
	responded.remove(new Integer(UID));
    }

    public void run() {
	while (true) {
	    try {
		sleep(period);
	    } catch (InterruptedException e) {
		return;
	    }
	    Vector silent = new Vector();
	    synchronized (this) {
		Enumeration keys = users.keys();
		while (keys.hasMoreElements()) {
		    Integer uid = (Integer)keys.nextElement();
		    if (responded.get(uid) == Boolean.TRUE) {
			responded.put(uid, Boolean.FALSE);
			ThreadOut out = c.getThread(uid.intValue());
			if (out != null)
			    out.putMessage(new PingMessage());
		    } else
			silent.addElement(users.get(uid));
		}
	    }
	    for (int i = 0; i < silent.size(); i++) {
		System.out.println(CL+".run(): user did not answer: logging out");
		synchronized (d) {
		    ((ServerProtocol)silent.elementAt(i)).logout();
		}
	    }
	}
    }
}
