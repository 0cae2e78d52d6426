package mellatix.tango.structures;

import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.threads.ThreadIn;

/** This is the "conversion" table from the TCP
 ** connection (represented by an object that
 ** implements the ThreadIn class) to a User ID.
 ** The passage is done through a connected/added
 ** mechanism.
 ** When connected, the ThreadIn is added to a
 ** "connected" Vector. It will be removed from
 ** the Vector when added to the Hashtable,
 ** that associates a User ID to the TCP conn.
 **/
public class UserRegistry
{

    private static final String CL = "UserRegistry";

    private Hashtable users;

    private Vector connected;

    public UserRegistry()
    {
	users = new Hashtable();
	connected = new Vector();
    }

    public synchronized void connect(ThreadIn tin)
    {
	connected.addElement(tin);
	System.out.println("UserRegistry user added to connected");
    }

    public synchronized void addUser(int uid, ThreadIn tin)
    {
	Integer h_uid = new Integer(uid);
	connected.removeElement(tin);

	System.out.println("UserRegistry user removed from connected");

	users.put(h_uid, tin);

	System.out.println("UserRegistry user added to users");
    }

    public synchronized void removeUser(int uid, ThreadIn tin)
    {
	Integer h_uid = new Integer(uid);
	Object res2 = users.remove(h_uid);
	System.out.println("UserRegistry user removed from users "+res2);
	boolean res1 = connected.removeElement(tin);
	System.out.println("UserRegistry user removed from connected "+res1);
    }

}
