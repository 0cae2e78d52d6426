package mellatix.tango.structures;

import java.util.Vector;

/**
 * Keeps three parallel lists; the UID, host and IP of one participant always sit at the same index
 * in each, so every add and remove must touch all three together.
 */
public class Participants 
{

    private Vector UIDVector;
    private Vector HostVector;
    private Vector IPVector;
     

    public Participants()
    {
	UIDVector = new Vector();
	HostVector = new Vector();
	IPVector = new Vector();
    }
    
    /**
     * adds a participant to the conference
     * param	uid			the participant's uid
     * param	host		the participant's host name
     * param	ip			the participant's IP address
     */
    public synchronized void addParticipant(int uid, String host, String ip)
    {
	Integer  ui = new Integer(uid);

	// check if this user is already logged in 
	int n = UIDVector.indexOf(ui);
	// A UID appears at most once; a second login is refused and the first host and IP are kept.
	if (n != -1)
	{
	    System.out.println("Participants: user " + uid+
		" already logged in from host "+
	       	(String)HostVector.elementAt(n)+" , cannot add");
	    return;
        }

        UIDVector.addElement(ui);
	HostVector.addElement(host);
        IPVector.addElement(ip);
    }
    
    /**
     * delete participant from conference
     * param	uid			the participant's uid
     */    
    public synchronized void deleteParticipant(int uid)
    {

	Integer  ui = new Integer(uid);
	int n = UIDVector.indexOf(ui);
	if (n != -1)
	{
	    // Removing the same index from all three lists keeps them aligned.
	    UIDVector.removeElementAt(n);
	    HostVector.removeElementAt(n);
	    IPVector.removeElementAt(n);
	}
	else
	    System.out.println("Participants: user " + uid
				+ " is not logged in, cannot remove");
    }

    /**
     * get the host name from a uid
     * param  uid  the user id
     * return  the host name or null if not found
     */
    public synchronized String getHost(int uid)
    {
	String host = null;

	Integer  ui = new Integer(uid);
	int n = UIDVector.indexOf(ui);
	if (n != -1)
	    host = (String)HostVector.elementAt(n);
	else
	    System.out.println("Participants: user " + uid
			    + " is not logged in, cannot get host");
	return host;
    }
    
    /**
     * get the IP address from a uid
     * param  uid  the user id
     * return  the IP or null if not found
     */
    public synchronized String getIP(int uid)
    {
	String ip = null;

	Integer  ui = new Integer(uid);
	int n = UIDVector.indexOf(ui);
	if (n != -1)
	    ip = (String)IPVector.elementAt(n);
	else
	    System.out.println("Participants: user " + uid
			    + " is not logged in, cannot get ip");
	return ip;
    }
    
    /**
     * Returns the live UID list, not a copy; callers must not modify it, since the host and IP
     * lists are matched to it by index.
     */
    public synchronized Vector getUsers()
    {
	return UIDVector;
    }
	
    public synchronized boolean isLoggedIn(int uid)
    {
	Integer  ui = new Integer(uid);
	return (UIDVector.contains(ui));
    }

    public synchronized void list()
    {
	System.out.println("Participants ****************");
	for (int i=0; i < UIDVector.size(); i++)
	{
	    Integer  ui = (Integer)UIDVector.elementAt(i);
	    String  host = (String)HostVector.elementAt(i);
	    System.out.println("User "+ui+" host "+host);
	}

    }

}
