package mellatix.tango.structures;

import java.util.Vector;

public class Users
{

    private static final String CL = "Users";

    private Vector UIDVector = new Vector();
    private Vector NameVector = new Vector();
    private Vector PasswdVector = new Vector();
    private Vector PrivVector = new Vector();

    private int currentUID = 1;

    /**
     * creates the new user with given parameter
     * @param user 		username
     * @param pass 		password
     * @param priv		user privilege
     */
    public synchronized void addUser(String user, String pass, String priv)
    {
	int uid = newUID();

	Integer  ui = new Integer(uid);

	// add everything to vectors;
	UIDVector.addElement(ui);
	NameVector.addElement(user);
	PasswdVector.addElement(pass);
	PrivVector.addElement(priv);

	System.out.println(CL + "addUser(" + user + "): UID=" + uid);
    }
    
    /**
     * remove user from vector
     * @param uid 	user id
     */
    public synchronized void removeUser(int uid)
    {
	Integer  ui = new Integer(uid);
	int idpos = UIDVector.indexOf(ui);
	if (idpos == -1)
	{
	    System.err.println("Users.removeUser(" + uid + "): no such user!");
	    return;
	}

	// remove everything from vectors;
	UIDVector.removeElementAt(idpos);
	NameVector.removeElementAt(idpos);
	PasswdVector.removeElementAt(idpos);
	PrivVector.removeElementAt(idpos);

	System.out.println("Users.removeUser(" + uid + "): OK");
    }

    /**
     * looks if user is listed and returns the password
     * @param	user	user name
     * @return	correct password or null if not on listed
     */
    public synchronized String getPasswd(String user)
    {
	String passwd = null;
	int namepos = NameVector.indexOf(user);
	if (namepos == -1)
	    System.err.println("Users.getPasswd(): user " + user
	      			+ " does not have an account!");
	else
	    passwd = (String)PasswdVector.elementAt(namepos);

	return passwd;
    }

    /**
     * returns the username from user id
     * @param 	uid		user id
     * @return	username
     */
    public synchronized String getName(int uid)
    {
	String user = null;
	Integer  ui = new Integer(uid);
	int idpos = UIDVector.indexOf(ui);
	if (idpos == -1)
	    System.out.println("Users.getName(): user " + uid
			        + " does not have an account!");
	else
	    user = (String)NameVector.elementAt(idpos);

	return user;
    }

    /** returns the privilege of the given user, or null if not listed
     */
    public synchronized String getPriv(int uid)
    {
	String priv = null;
	Integer ui = new Integer(uid);
	int idpos = UIDVector.indexOf(ui);
	if (idpos == -1)
	    System.err.println("Users.getPriv(): user " + uid
			        + " does not have an account!");
	else
	    priv = (String)PrivVector.elementAt(idpos);

        return priv;
    }

    public synchronized int getUID(String uname)
    {
	int uid = -1;
	int idpos = NameVector.indexOf(uname);
	if (idpos == -1)
	    System.err.println("Users.getUID(): user " + uname
			    + " does not have an account!");
	else
	{
	    uid = ((Integer)UIDVector.elementAt(idpos)).intValue();
	}
	return uid;
    }

    /** returns the user's UID if the password matches, 0 otherwise
     **/
    public synchronized int checkPasswd(String user,String passwd)
    {
	int uid = 0;
	String correctPasswd = getPasswd(user);
	if (correctPasswd != null)
	{
	    if (correctPasswd.equals(passwd))
		uid = getUID(user);
	}
        return uid;
    }

    private int newUID()
    {
	int newUID = currentUID;
	currentUID++;
	return newUID;
    }

}
