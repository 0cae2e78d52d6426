package mellatix.tango.protocols;

import java.util.Date;
import java.util.Vector;

import mellatix.tango.consts.Const;
import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.FinishMessage;
import mellatix.tango.messages.GroupEventMessage;
import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JaskMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.LogaccMessage;
import mellatix.tango.messages.LoginMessage;
import mellatix.tango.messages.LogoutMessage;
import mellatix.tango.messages.MansMessage;
import mellatix.tango.messages.MaskMessage;
import mellatix.tango.messages.MasterMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.PingMessage;
import mellatix.tango.messages.RansMessage;
import mellatix.tango.messages.RaskMessage;
import mellatix.tango.messages.RjoinMessage;
import mellatix.tango.messages.StartedMessage;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.structures.Applications;
import mellatix.tango.structures.DbSessions;
import mellatix.tango.threads.ComThread;
import mellatix.tango.threads.DbThread;
import mellatix.tango.threads.ThreadOut;
import mellatix.tango.threads.Timeout;

/**
 * Protocol for server part. Handles all messages from client.
 */
public class ServerProtocol extends Protocol {

    private static final String CL = "ServerProtocol";

    
    protected ThreadOut out;
    protected ComThread c;
    protected DbThread d;
    protected Timeout _t;

    
    protected int UID;
    private boolean logged_in;


    
    public ServerProtocol(ThreadOut out, ComThread c, DbThread d, Timeout _t) {
	super();
	this.out = out;
	this.c = c;
	this.d = d;
	this._t = _t;
	UID = 0;
	logged_in = false;
    }
    
    
    /*
     * handlers for incoming messages
     */

    /** 
     * Handle JOIN request from a participant.
     * 1) user not logged in and sends request -> END
     * 2) user logged in but not in session -> create session,
     *                                         add applications,
     *                                         send command EMPTY;
     * 3) user logged in, asks for joining a session with SID -> 
     *                   send JASK to master of SID;
     */
    public void handleJOIN(JoinMessage msg) {
	System.out.println("ServerProtocol."+UID+".handleJOIN(" + msg +
						   ")");
	int SID = msg.getSID();
	int AT = msg.getAT();

	//user not logged: error
	if(!logged_in) {
	    System.err.println("ServerProtocol." + UID + 
			       ".handleJOIN(): user not logged!");
	    return;
	}
	   
	// Every handler that reads and then changes the applications or sessions tables locks the same
	// d object. This keeps a check (such as "not in session") and the update that follows atomic
	// across connections.
	synchronized(d) {
	    //if not in session
	    if (!d.getApplications().inSession(SID, UID)) {
		
		/** not in session: create new session if SID=0 */
		if (SID == 0) {
		    
		    //assign new SID
		    SID = assignSID();
		    
		    //add session to sessions db
		    d.getSessions().addSession(SID, AT, UID);
		    c.getSessionTable().addSession(SID);
		    System.out.println("ServerProtocol." + UID + 
				       ".handleJOIN(): new SID=" + SID + ", type="+d.getSessions().getType(SID));

		    //assign new AID and add it to Applications
		    int AID = assignAID();
		    // The application starts disabled. It is enabled only when the applet answers with
		    // STARTED.
		    d.getApplications().addApplication(AID, SID, UID);
		    System.out.println("ServerProtocol." + UID + ".handleJOIN(): added AID="+AID+" to SID="+SID+" and disabled");
		    
		    //send command EMPTY with SID&AID to client
		    CommandMessage comm = new CommandMessage(AT, "EMPTY", AID, SID);
		    out.putMessage(comm);
		    
		} else { //SID > 0
		    
		    // getMaster returning -1 is how every handler tests that a session exists.
		    int master = d.getSessions().getMaster(SID);
		    //session not found 
		    if (master == -1) {
			System.err.println("ServerProtocol." + UID + ".handleJOIN()"+
					   ": SID="+SID+" does not exist!");
			return;
		    }
		    //session found: get master's UID and send JASK
		    ThreadOut mt = c.getThread(master);
		    // The JASK carries the requester's UID, so the master's JANS can say whom to admit.
		    JaskMessage jask = new JaskMessage(AT, SID, UID);
		    mt.putMessage(jask);
		}
	    }  else {
		System.err.println("ServerProtocol." + UID + 
				   ".handleJOIN(): user already in session!");
	    }
	}
	 
	//logging

	d.getApplications().list();
	d.getSessions().list();
	
	return;

    }


    /**
     * Handle JANS message from master
     */
    public void handleJANS(JansMessage msg) {
	// Runs on the master's connection. UID is the master, and uid is the user who asked to join.
	System.out.println("ServerProtocol." + UID + 
			   ".handleJANS(" + msg + ")");
	int AT = msg.getAT();
	int SID = msg.getSID();
	int uid = msg.getUID();
	int answer = msg.getAnswer();

	//session error: nobody logged in
	if(!logged_in) {
	    System.err.println("ServerProtocol." + UID + 
			       ".handleJANS(): user not logged!");
	    return;
	}
	   
	synchronized(d) {
	    //user not logged in
	    if (!d.getParticipants().isLoggedIn(uid)){
		System.err.println("ServerProtocol." + UID + ".handleJANS():"+
				   " UID=" + uid + " not logged in!");
		return;
	    }
	    

	    //master does not agree for joining his session (negative answer)
	    if (answer == Const.NO) {
		
		System.out.println("ServerProtocol." + UID + 
				   ".handleJANS(): master does not agree");

		//send the answer back to user
		ThreadOut uthread = c.getThread(uid);
		if(uthread != null) {
		    uthread.putMessage(msg);
		} else {
		    System.err.println("ServerProtocol." + UID +
				       ".handleJANS(): UID=" + uid + 
				       " not logged in");
		}
		return;
	    }
	    
	    //session does not exists
	    int master = d.getSessions().getMaster(SID);
	    if(master == -1) {
		System.err.println("ServerProtocol." + UID + 
				   ".handleJANS(): SID=" + SID + 
				   " does not exist!");
		return;
	    }

	    //only the master answers for his session
	    if (master != UID) {
		System.err.println("ServerProtocol." + UID + 
				   ".handleJANS(): not master of SID=" + SID);
		return;
	    }
	    
	    //user already in session
	    if (d.getApplications().inSession(SID, uid)) {
		System.err.println("ServerProtocol." + UID + 
				   ".handleJANS(): UID=" + uid 
				   + " already in SID="+SID);
		return;
	    }
	    
	    //if AT wrong -> error
	    if (AT != d.getSessions().getType(SID)) {
		System.err.println("ServerProtocol." + UID + 
				   ".handleJANS(): wrong AT!");
		return;
	    }
	    
	    //create new application
	    int AID = assignAID();
	    // The new application belongs to the requester, not to this connection, so EMPTY goes to
	    // the requester's thread.
	    ThreadOut uthread = c.getThread(uid);
	    d.getApplications().addApplication(AID, SID, uid);
	    System.out.println("ServerProtocol." + UID + ".handleJANS(): AID" + AID + " added to SID=" + SID + " and disabled");

	    //send back command EMPTY
	    CommandMessage comm = new CommandMessage(AT, "EMPTY", AID,
						     SID);
	    uthread.putMessage(comm);
	    
	}
    }


    /**
     * Handle STARTED message from applet
     *   - enable applet & its session
     *	 - send SUPD to all users
     */
    public void handleSTARTED(StartedMessage msg) {
	System.out.println("ServerProtocol." + UID + 
			   ".handleSTARTED(" + msg + ")");
	int AID = msg.getAID();
	int SID = msg.getSID();
	SupdMessage supd;
	
	//session error: nobody logged in
	if(!logged_in) {
	    System.err.println("ServerProtocol." + UID + 
			       ".handleSTARTED(): user not logged!");
	    return;
	}
	   	
	synchronized(d) {
	    
	    //enable the application if it exists and is the user's
	    int session = d.getApplications().getSession(AID);
	    // Only the owner of an existing application can enable it. Any other AID falls through to
	    // the REMOVEUPDATE reply below.
	    if(session != -1 && d.getApplications().getUser(AID) == UID) {
		d.getApplications().enableApp(AID);
		// The first application started in a session also enables the session.
		if (!d.getSessions().isEnabled(session))
		    d.getSessions().enableSession(session);

		c.getSessionTable().addApplication(session, out, AID);

		System.out.println("ServerProtocol." + UID + 
				   ".handleSTARTED(): AID=" + AID + 
				   " enabled");

		//send SUPD message to all users
		String pname = d.getUsers().getName(UID);
		int at = d.getSessions().getType(session);

		//is master?
		if (d.getSessions().getMaster(session) == UID) {
		    System.out.println("ServerProtocol." + UID + 
				   ".handleSTARTED(): AID=" + AID + 
				   " is master");
		    // For a master, ADDUPDATE is broadcast before MASTERUPDATE, so clients learn of the
		    // member before they mark it as master.
		    supd = new SupdMessage(Const.ADDUPDATE, 
					      session, at, UID, pname);
		    SupdMessage m = new SupdMessage(Const.MASTERUPDATE, 
					      session, at, UID, pname);
		    sendToAll(supd);
		    sendToAll(m);
		    

		} else {
		    System.out.println("ServerProtocol." + UID + 
				   ".handleSTARTED(): AID=" + AID + 
				   " is not master");

		    supd = new SupdMessage(Const.ADDUPDATE, 
					   session, at, UID, pname);

		    sendToAll(supd);
		}
		return;
	    }

	    //application does not exists (or is another user's)
	    System.err.println("ServerProtocol." + UID + 
			       ".handleSTARTED(): AID=" + AID + 
			       " does not exists!");
	    
	    //send info back to applet
	    supd = new SupdMessage(Const.REMOVEUPDATE, 
				       SID, 0, 0, "");
	    out.putMessage(supd);
	}
    }

    
    /**
     * handles FINISH message
     * - finish application
     * if not UID not master OR(XOR) it is last application in session
     *   - close session if master
     *   - remove all applications if last is this
     * else remove only the application
     */
    public void handleFINISH(FinishMessage msg) {
	System.out.println("ServerProtocol." + UID + 
			   ".handleFINISH(" + msg + ")");
	int AID = msg.getAID();
	
	//session error: nobody logged in
	if(!logged_in) {
	    System.err.println("ServerProtocol." + UID + 
			       ".handleFINISH(): user not logged!");
	    return;
	}
	   	
	synchronized(d) {
	    
	    int user = d.getApplications().getUser(AID);
	    //user does not stand behind applet
	    if (user != UID) {
		if (user == -1) 
		    System.err.println("ServerProtocol." + UID + 
				   ".handleFINISH(): AID=" + AID +
				   " does not exist!");
		else
			System.err.println("ServerProtocol." + UID + 
						   ".handleFINISH(): wrong UID!");

		return;
		
	    }
	    finish(AID);
	}
	
	//logging

	d.getApplications().list();
	d.getSessions().list();
	
	
	return;
    }


    /**
     * Handle EVENT from applet:
     *   - send it to cooperation thread
     */
    public void handleEVENT(EventMessage msg) {

	//session error: nobody logged in
	if(!logged_in) {
	    System.err.println("ServerProtocol." + UID + 
			       ".handleEVENT(): user not logged!");
	    return;
	}
	
	//is it a servlet message (AID -7)?
	
	if (msg.getAID() == Const.CRLAID) 
	    sendControl(msg);
	else 
	    c.putMessage(msg);
    }
    

    /**
     * Handle inviting message from master to local user
     *
     */
    public void handleRJOIN(RjoinMessage msg) {
	// Runs on the master's connection and invites remote_UID. The RASK carries the master's UID.
	System.out.println("ServerProtocol." + UID + 
			   ".handleRJOIN(" + msg + ")");
	int AT = msg.getAT();
	int SID = msg.getSID();
	int remote_UID = msg.getRemoteUID();

	//not logged in: error
	if(!logged_in) {
	    System.err.println("ServerProtocol." + UID + 
			       ".handleRJOIN(): user not logged!");
	    return;
	}

	//invite 
	synchronized(d) {
	    
	    //session not found
	    int master = d.getSessions().getMaster(SID);
	    if(master == -1) {
		System.err.println("ServerProtocol." + UID + 
				   ".handleRJOIN(): SID=" +SID + 
				   " does not exist!");
		return;
	    }
	    
	    //invitation message send not by master
	    if (master != UID)  {
		System.err.println("ServerProtocol." + UID + ".handleRJOIN(): RJOIN message send by non-master user!");
		return;
	    }
	    
	    //remote user does not exists
	    if (!d.getParticipants().isLoggedIn(remote_UID)){
		System.err.println("ServerProtocol." + UID + ".handleRJOIN(): rUID=" + remote_UID + " not logged in!");
		return;
	    }

	    //remote user already in SID
	    if (d.getApplications().inSession(SID, remote_UID)) {
		System.out.println("ServerProtocol." + UID + ".handleRJOIN(): rUID=" + remote_UID + " already in SID=" + SID);
		return;
	    }
	    
	    //wrong AT: ignoring
	    if (AT != d.getSessions().getType(SID)) {
		System.err.println("ServerProtocol." + UID + 
				   ".handleRJOIN(): wrong AT!");
		return;
	    }
	    RaskMessage rask = new RaskMessage(AT, SID, UID);
	    ThreadOut rthread = c.getThread(remote_UID);
	    rthread.putMessage(rask);

	}
	
	
    }

    

    /**
     * Handle RANS message from remote user
     */

    public void handleRANS(RansMessage msg) {
	// Runs on the invited user's connection. UID is the invited user, and lUID is the master who
	// sent the invitation.
	System.out.println("ServerProtocol." + UID + ".handleRANS("
			   + msg + ")");
	int AT = msg.getAT();
	int SID = msg.getSID();
	int answer = msg.getAnswer();
	int rUID = msg.getRemoteUID();
	int lUID = msg.getLocalUID();
	
	//not logged in: error
	if(!logged_in) {
	    System.err.println("ServerProtocol." + UID + ".handleRANS()"
			       + ": user not logged!");
	    return;
	}
	
	synchronized(d) {
	    //session does not exists
	    int master = d.getSessions().getMaster(SID);
	    if(master == -1) {
		System.err.println("ServerProtocol." + UID + ".handleRANS()"
			       + ": SID=" + SID + " does not exist!");
		return;
	    }
	    
	    //local user does not exist
	    if (!d.getParticipants().isLoggedIn(lUID)){
		System.err.println("ServerProtocol." + UID + ".handleRANS()"
			       + ": UID="+lUID+" not logged in!");
		return;
	    }
	    
	    //RANS not send by master
	    if (d.getSessions().getMaster(SID) != lUID) {
		System.err.println("ServerProtocol." + UID + ".handleRANS()"
			       + ": RANS message send by non-master user!");
		return;
	    }
	    
	    //not the right rUID
	    if (rUID != UID) {
		System.err.println("ServerProtocol." + UID + ".handleRANS()"
				   +": rUID!=UID");
		return;
	    }

	    //user doesn't agree to join (negative answer)
	    if (answer == Const.NO) {
		System.out.println("ServerProtocol." + UID + ".handleRANS()"
				 + ": user does not agree for joining session");
		ThreadOut lthread = c.getThread(lUID);
		if (lthread != null) lthread.putMessage(msg);
		else System.err.println("ServerProtocol." + UID + ".handleRANS()"
					+ ": UID="+lUID+" not logged in!");
		return;
	    }

	    //user already in SID
	    if (d.getApplications().inSession(SID, UID)) {
		System.err.println("ServerProtocol." + UID + ".handleRANS(): "
				   +"UID="+UID+" already in SID="+SID);
		return;
	    }

	    //wrong AT
	    if (AT != d.getSessions().getType(SID)) {
		System.err.println("ServerProtocol." + UID + ".handleRANS()"
				   + ": wrong AT!");
		return;
	    }
	    // The application is created for this connection's user, and EMPTY goes back on its own
	    // thread.
	    int AID = assignAID();
	    d.getApplications().addApplication(AID, SID, UID);
	    System.out.println("ServerProtocol." + UID + ".handleRANS()"
			       + ": AID=" + AID + " added to SID="+SID);
	    CommandMessage comm = new CommandMessage(AT, "EMPTY", AID, SID);

	    //send back command EMPTY
	    out.putMessage(comm);
	    
	}
    }
    


    /**
     * Handle "want to be master" message
     */
    public void handleMASTER(MasterMessage msg) {
	// Any member who is not already master may ask. The request is forwarded as MASK to the
	// current master.
	System.out.println("ServerProtocol." + UID + 
			   ".handleMASTER(" + msg + ")");
	int SID = msg.getSID();

	//not logged in: error
	if(!logged_in) {
	    System.err.println("ServerProtocol." + UID + 
			       ".handleMASTER(): user not logged!");
	    return;
	}
	   	
	synchronized(d) {
	    //session does not exist
	    if(d.getSessions().getMaster(SID) == -1) {
		System.err.println("ServerProtocol." + UID + 
				   ".handleMASTER(): SID=" + SID + 
				   " does not exist!");
		return;
	    }
	    
	    int master = d.getSessions().getMaster(SID);

	    //user is already the master
	    if (master==UID){
		System.err.println("ServerProtocol." + UID + 
				   ".handleMASTER(): already master of SID=" 
				   + SID + "!");
		return;
	    }

	    //user is not in this session
	    if (!d.getApplications().inSession(SID, UID)) {
		System.err.println("ServerProtocol." + UID + 
				   ".handleMASTER(): not in SID=" + SID + "!");
		return;
	    }

	    //send mask message to master
	    ThreadOut mthread = c.getThread(master);
	    MaskMessage mask = new MaskMessage(SID, UID);
	    mthread.putMessage(mask);
	}
    }


    /**
     * Handle MANS from curent master: if don't agree,
     * send back MANS, else change master
     */
    public void handleMANS (MansMessage msg) {
	// Runs on the current master's connection. uid is the member who asked to become master.
	System.out.println("ServerProtocol." + UID + 
			   ".handleMANS(" + msg + ")");
	int answer = msg.getAnswer();
	int SID = msg.getSID();
	int uid = msg.getUID();

	//not logged: error
	if(!logged_in) {
	    System.err.println("ServerProtocol." + UID + 
			       ".handleMANS(): user not logged!");
	    return;
	}
	   	
	synchronized(d) {
	    //session does not exist
	    if(d.getSessions().getMaster(SID) == -1) {
		System.err.println("ServerProtocol." + UID + 
				   ".handleMANS(): SID=" + SID + 
				   " does not exist!");
		return;
	    }
	    
	    //user does not exist
	    if (!d.getParticipants().isLoggedIn(uid)){
		System.err.println("ServerProtocol." + UID + ".handleMANS()" +
				   ": UID="+uid+" not logged in!");
		return;
	    }

	    //uid is not in this session
	    if (!d.getApplications().inSession(SID, uid)) {
		System.err.println("ServerProtocol." + UID + ".handleMANS()" +
				   ": UID="+uid+" not in SID="+SID);
		return;
	    }
	    
	    //send message not by master
	    int master_uid = d.getSessions().getMaster(SID);
	    if (master_uid != UID) {
		System.err.println("ServerProtocol." + UID + 
				   ".handleMANS()" +
				   ": message send by non-master !");
		return;
	    }

	    //uid is already master
	    if (master_uid == uid) {
		System.err.println("ServerProtocol." + UID + ".handleMANS()" + 
		       ": UID="+uid+" already master of SID="+SID);
		return;
	    }

	    //user does not exist
	    if (!d.getParticipants().isLoggedIn(uid)){
		System.err.println("ServerProtocol." + UID + ".handleMANS()" +
			       ": UID="+uid+" not logged in!");
		return;
	    }

	    //master did not agree for change (negative answer)
	    if(answer == Const.NO) {
		System.out.println("ServerProtocol." + UID + ".handleMANS()" +
			       ": master does not agree for change of master");
		//send MANS back to user
		ThreadOut uthread = c.getThread(uid);
		if(uthread != null)
		    uthread.putMessage(msg);
		else
		    System.out.println("ServerProtocol." + UID + ".handleMANS()" + ": UID=" +uid+" not logged in!");
		
		return;
	    }

	    //make uid master
	    d.getSessions().changeMaster(SID, uid);

	    String pname = d.getUsers().getName(uid);
	    int at = d.getSessions().getType(SID);

	    //send SUPD message to all users
	    SupdMessage supd = new SupdMessage(Const.MASTERUPDATE, 
					       SID, at, uid, pname);
	    sendToAll(supd);

	}
    }
    



    /**
     * handle login message:
     *  - if not logged and the name is not taken, add user to participants;
     *  - else send denial LOGACC to client
     */
    public void handleLOGIN(LoginMessage msg) {

	System.out.println("ServerProtocol." + UID + ".handleLOGIN(" + 
			   msg + ")");
	LogaccMessage logmsg = null;
	long time = System.currentTimeMillis();
	String name = msg.getUsername();

	// host holds the host name, a space and the login time, for example "host1 Mon Jan 01 ...".
	String host = n.getHost() + " "+(new Date(time)).toString();
	String ip = n.getIP();
	
	//already logged in
	if(logged_in) {
	    System.err.println("ServerProtocol." + UID + 
			       ".handleLOGIN(): user already logged!");
	    return;
	}

	synchronized(d) {

	    //if user already logged in - send denial for login
	    if(d.getUsers().getUID(name) != -1) {
		System.out.println("ServerProtocol." + UID + 
				   ".handleLOGIN(): user already logged!");
		// A denial carries UID 0 and "DENIED" where a granted login carries the privilege.
		logmsg = new LogaccMessage(name, 0, "DENIED");
		UID = 0;
		out.putMessage(logmsg);
		return;
	    }
	    //add user to db
	    d.getUsers().addUser(name, " ", " ");
	    UID = d.getUsers().getUID(name);
	    
	    //set state to logged and add sender to threads
	    logged_in = true;
	    c.addThread(out, UID);
		
	    
	    //send positive ack to client
	    logmsg = new LogaccMessage(name, UID, 
				       d.getUsers().getPriv(UID));
	    
	    out.putMessage(logmsg);
	    
	    System.out.println("ServerProtocol." + UID + 
			       ".handleLOGIN(): user logged in with UID="
			       + UID);
	    
	    d.getParticipants().addParticipant(UID, host, ip);
	    
	    Applications a = d.getApplications();
	    DbSessions s = d.getSessions();

	    //send to the newcome all logged and enabled applications and sessions
	    
	    Vector users = d.getParticipants().getUsers();

	    // Registers this user with the keep-alive tracker. PINGs later report to it through
	    // userResponded.
	    _t.newUser(UID, this);

	    int size = users.size();
	    for(int i=0; i < size; i++) {
		// Tells the newcomer about every other participant, with info in the form name#host#ip.
		int nuid = ((Integer)users.elementAt(i)).intValue();
		//send SUPD message for each user
		String info = d.getUsers().getName(nuid) + "#" + 
		    d.getParticipants().getHost(nuid) + "#" + 
		    d.getParticipants().getIP(nuid);

		
		if(nuid != UID) {
		    SupdMessage supd = new SupdMessage(Const.LOGINUPDATE, 0, 0, nuid, info);
		    out.putMessage(supd);
		}
	    }

	    //send the info about himself to all other participants
	    String info = d.getUsers().getName(UID) + "#" + 
		d.getParticipants().getHost(UID) + "#" + 
		d.getParticipants().getIP(UID);

	    SupdMessage supd = new SupdMessage(Const.LOGINUPDATE, 0, 0, UID, info);

	    // This connection is already registered, so the newcomer also receives its own
	    // LOGINUPDATE.
	    sendToAll(supd);
	
	    //send needed info about all started and enabled applications and sessions
	    size = a.getSize();
	    for(int i=0; i < size; i++) {
		// Only enabled applications are announced. Applications still waiting for STARTED stay
		// hidden.
		if(a.isEnabledIndex(i)) {
		    int sid = a.getSID(i);
		    int auid = a.getUID(i);
		    int at = s.getType(sid);
		    String pname = d.getUsers().getName(auid);
		    

		    //send SUPD message back to local user 
		    supd = new SupdMessage(Const.ADDUPDATE, sid, at, auid, pname);
		    out.putMessage(supd);
		}
		
	    }

	    //send JOIN messages for each session

	    size = s.getSize();
	    for(int i=0; i < size; i++) {
		int uid = s.getMasterUID(i);
		// Master UID 0 and disabled sessions are skipped.
		if (uid != 0 && s.isEnabledIndex(i)) {
		    int sid = s.getSID(i);
		    int at = s.getAT(i);
		    String uname = d.getUsers().getName(uid);

		    supd = new SupdMessage(Const.MASTERUPDATE, sid, at, uid, uname);
		    out.putMessage(supd);
		}
	    }
	}

	//logging	
	d.getParticipants().list();

	return;

    }
	

    /**
     * Handles LOGOUT message
     * - finishes all applications, delete user from db & remove thread
     */
    protected void handleLOGOUT(LogoutMessage msg) {
	System.out.println("ServerProtocol." + UID + 
			   ".handleLOGOUT(" + msg + ")");
	int userid = msg.getUID();

	//not logged in
	if(!logged_in) {
	    System.err.println("ServerProtocol." + UID + 
			       ".handleLOGOUT(): user not logged!");
	    return;
	}

	//wrong uid: only reported
	if(userid != UID) {
	    System.err.println("ServerProtocol.handleLOGOUT(): wrong UID!");
	}

	synchronized(d) {
	    logout();
	}
	
	//logging

	d.getParticipants().list();

	return;
    }

    
    /**
     * Handles keep alive messages
     */

    public void handlePING(PingMessage msg) {
	// Keep-alive only. The ping is not checked against logged_in.
	_t.userResponded(UID);
    }
    

    /**
     * Handles group event from applet.
     */
    public void handleGROUP_EVENT(GroupEventMessage msg) {
	System.out.println("ServerProtocol." + UID + 
			   ".handleGROUP_EVENT(" + msg + ")");
	byte[] data = msg.getData();
	int AID = msg.getAID();
	int[] uids = msg.getUserList();
	
	// No login check and no lock on d here. Each target receives the event under its own AID in
	// the sender's session.
	int sid = d.getApplications().getSession(AID);
	
	for(int i=0; i<uids.length; i++) {
	    int uid = uids[i];
	    int id = d.getApplications().getAID(sid, uid);
	    ThreadOut thread = c.getThread(uid);
	    EventMessage event = new EventMessage(id,data);
	    if(thread != null)
		thread.putMessage(event);
	}

    }

    
    /*
     * Other private functions
     */

    /**
     * Closes the application/session: remove application from Applications
     * table, remove session if this is last application, inform all other
     *
     */
    public void finish(int AID) {
	int session = d.getApplications().getSession(AID);

	int user=d.getApplications().getUser(AID);

	d.getSessions().getMaster(session);

	// true when AID was the session's last application.
	boolean last = d.getApplications().removeApplication(AID);
	
	int new_master = d.getSessions().getMaster(session);
	SupdMessage supd;
	int at = d.getSessions().getType(session);

	// If the departing owner is the master, or nothing is left, the whole session closes.
	// Otherwise only this application goes.
	if (!last && new_master!=user) {
	    System.out.println("ServerProtocol.finish(): Application "+AID+" deleted");
	    c.getSessionTable().removeApplication(AID);
	    supd = new SupdMessage(Const.REMOVEUPDATE, 
				   session, at, UID, "");
	} else {
	    System.out.println("ServerProtocol.finish(): Session "+session+" closed");
	    //remove application & session from db
	    d.getApplications().removeFromSession(session);
	    d.getSessions().removeSession(session);
	    c.getSessionTable().removeSession(session);
	    // UID 0 in a REMOVEUPDATE tells clients the whole session is gone, not one member.
	    supd = new SupdMessage(Const.REMOVEUPDATE, 
				   session, at, 0, "");
	}
	sendToAll(supd);
	
    }


    /**
     * Close all applications of the local user, remove him from
     * participants and inform all users
     */
    public void logout() {
	// Callers must hold the lock on d. The list is taken before anything is removed.
	Vector apps = d.getApplications().getApplications(UID);

	//stop the servers thread
	c.removeThread(out);

	//finish each application
	for(int i=0; i < apps.size(); i++)
	    finish(((Integer)apps.elementAt(i)).intValue());

	_t.userRemoved(UID);

	//remove user from participants table
	d.getParticipants().deleteParticipant(UID);
	logged_in = false;
	
	// The name is read before removeUser, because it is looked up by UID.
	String name = d.getUsers().getName(UID);

	SupdMessage logout = new SupdMessage(Const.LOGOUTUPDATE, 0, 0, UID, name);
	
	sendToAll(logout);

	d.getUsers().removeUser(UID);
	
	// UID is reset last, because every step above uses it.
	UID = 0;
	
    }


    /**
     * Send given message to all users
     */
    private void sendToAll(Message m) {
	// Includes this connection's own thread while it is registered.
	Vector threads = c.getAllThreads();
	for(int i =0; i < threads.size(); i++) {
	    ((ThreadOut)threads.elementAt(i)).putMessage(m);
	}
    }


    /**
     * Send given message to all except the local user's
     */
    private void sendControl(Message m) {
	Vector threads = c.getAllThreads();
	// If this connection is not registered, for example before login or after logout, nothing is
	// sent.
	int local_no = threads.indexOf(out);
	if(local_no == -1) {
	    System.out.println("ServerProtocol.sendControl(): cannot find "+
			       "sender thread");
	    return;
	}
	
	for(int i =0; i < threads.size(); i++) {
	    if(i != local_no)
		((ThreadOut)threads.elementAt(i)).putMessage(m);
	}
    }




    
    /**
     * Counters are static, so AIDs and SIDs are unique across all connections and never reused.
     * They start at 1 because a JOIN with SID 0 means "create a new session". Past
     * Integer.MAX_VALUE the post-increment wraps to negative values.
     */
    private static int AIDno = 1;
    private static int SIDno = 1;

    /**
     * Locks the class, not d, so IDs stay unique even when called outside synchronized(d).
     */
    private static synchronized int assignAID() {
	return AIDno++;
    }
    
    private static synchronized int assignSID() {
	return SIDno++;
    }

    /**
     * Nothing to release.
     */
    public void stop() {
    }
    
}
