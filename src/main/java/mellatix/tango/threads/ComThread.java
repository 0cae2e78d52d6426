package mellatix.tango.threads;

import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.consts.Const;
import mellatix.tango.messages.Message;
import mellatix.tango.structures.ComSessionTable;
import mellatix.tango.structures.MessageQueue;

/**
 * cooperation thread: knows the sending thread of every logged in user
 * and passes the events of the applications to their sessions
 */
public class ComThread extends Thread {

    private static final String CL = "ComThread";

    private ComSessionTable sessions = new ComSessionTable();
    private Hashtable threads = new Hashtable(); // UID -> ThreadOut
    private Vector all = new Vector();
    private MessageQueue q = new MessageQueue();

    public ComSessionTable getSessionTable() {
	return sessions;
    }

    public synchronized void addThread(ThreadOut out, int UID) {
	threads.put(new Integer(UID), out);
	if (!all.contains(out))
	    all.addElement(out);
    }

    public synchronized void removeThread(ThreadOut out) {
	all.removeElement(out);
	java.util.Enumeration keys = threads.keys();
	while (keys.hasMoreElements()) {
	    Object uid = keys.nextElement();
	    if (threads.get(uid) == out)
		threads.remove(uid);
	}
    }

    /**
     * the sending thread of a user, null if not logged in
     */
    public synchronized ThreadOut getThread(int UID) {
	return (ThreadOut)threads.get(new Integer(UID));
    }

    /**
     * a copy of the sending threads of all logged in users
     */
    public synchronized Vector getAllThreads() {
	return (Vector)all.clone();
    }

    /**
     * queue an event to be passed to its session
     */
    public void putMessage(Message m) {
	q.putMessage(m);
    }

    public void run() {
	while (true) {
	    Message m = q.getMessage();
	    if (m.getType() == Const.EVENT)
		sessions.putMessage(m);
	    else
		System.err.println(CL+".run(): not an event: "+m);
	}
    }
}
