package mellatix.tango.structures;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import netscape.javascript.JSObject;
import netscape.security.PrivilegeManager;

import mellatix.tango.consts.Const;
import mellatix.tango.interfaces.AppletBaseInterf;
import mellatix.tango.interfaces.ControlAppletBaseInterf;
import mellatix.tango.threads.AcceptThread;
import mellatix.tango.threads.AppThreadIn;
import mellatix.tango.threads.AppThreadOut;

public class Registrar
{

    private static final String CL = "Registrar";


    private LocalApplications apps;

    private ControlApplication ca;

    private AcceptThread accth;

    private LocalBase lb;

    private int port;

    /**
     * creates a new registrar connecting applets and control application
     * param lb base to base communication entity
     * param port control application tcp port
     * param ca reference to control application
     */

    public Registrar(int port, LocalBase lb,ControlApplication ca)
    {
	this.apps=null;
	this.ca=ca;
	this.accth=null;
	this.lb=lb;
	this.port=port;
    }

    public void initAssociations(LocalApplications apps)
    {
	this.apps=apps;
    }


    /**
     * With no control application nothing is started and null is returned. A port of 0 or less
     * reports a format error, but the base connection and control application init still run.
     */
    public ControlApplication registerCA(ControlAppletBaseInterf caa)
    {
	System.out.println("Registrar.registerCA("+caa+"): ca="+ca);

	if (ca != null)
	{
	    // initSocket may move port upward, so getLocalPort reports the port actually bound.
	    if (port > 0)
		initSocket();
	    else
	    {
		port = 0;
		accth = null;
		ca.errorRegistrar(Const.FILEWRONGFORMAT);
	    }

	    lb.connect();
	    ca.init(caa);
	}
	return ca;
    }

    public int getLocalPort()
    {
	return port;
    }

    public void end()
    {
	apps = null;
	ca = null;
	// Stops the accept loop and clears references so a later registerCA starts fresh.
	if (accth != null)
	    accth.stop();
	accth = null;
	port = 0;
    }

    /**
     * initAssociations must run first; apps is null until then.
     */
    public AppletHandle registerApplet(AppletBaseInterf app,
				       int aid, int sid, int appType)
    {
	AppletHandle ah = new WindowAppletHandle(app,aid,apps);
	apps.addApplication(ah, aid, sid);
	ca.addApplication(aid, sid, appType);
	return ah;
    }

    /** this methods is called to prepare the handle for a frame applet
     **/
    public AppletHandle registerFrameApplet(AppletBaseInterf app,
				       int aid, int sid, int appType,
				       String defFrame)
    {
        String defContent = ca.getDefaultContent(defFrame);
	AppletHandle ah = new FrameAppletHandle(app, aid, apps, defContent);
	System.out.println("Registrar: new applet registered with AID"+aid+
			   " SID "+sid+" AT "+appType);
	apps.addApplication(ah,aid,sid); // add to local applications
	ca.addApplication(aid, sid, appType); // add to CA
	return ah;
    }

    /** add a JavaScript script as a Tango Application
     **/
    public ScriptHandle registerScript(JSObject script,
				       String sAID, String sSID,
				       String sAppType)
    {
	// All three numbers are parsed before anything is created, so a bad AID, SID or type registers
	// nothing and returns null.
	try {
	    int AID = Integer.parseInt(sAID);
	    int SID = Integer.parseInt(sSID);
	    int AppType = Integer.parseInt(sAppType);

	    ScriptHandle h = new ScriptHandle(script, AID, apps);
	    apps.addApplication(h, AID, SID);
	    ca.addApplication(AID, SID, AppType);

	    return h;
	} catch (Exception e) {
	    System.err.println("Registrar.registerScript("+sAID+
			       "): AID not found!");
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     *registers a new application on server
     *param in, input thread for incomming data
     *param out, output thread for outgoing data
     *param aid, application id
     *param sid, session id
     */
    public ApplicationHandle registerApplication(AppThreadIn in,
				       AppThreadOut out,
				       int aid, int sid, int appType)
    {

	ApplicationHandle ah = new ApplicationHandle(in, out);
	apps.addApplication(ah, aid, sid);
	ca.addApplication(aid, sid, appType);

	return ah;
    }

    public void errorAcc()
    {
    }

    /**
     * handle the connection to a client applications
     * param s the socket
     */
    public void handleConnection(Socket s) 
    {
	if (s != null)
	{
	   System.out.println("Registrar.handleConnection()");

	   // The output thread is built first because the input thread is handed it.
	   AppThreadOut out = new AppThreadOut(s);
	   new AppThreadIn(s, out, apps, this);
	}
    }

    private void initSocket()
    {

	PrivilegeManager.enablePrivilege("30Capabilities");
	ServerSocket ss = null;
	boolean socketOK = false;
	// try at most 100 ports starting from the configured one
	int max_port = port + 100;
	while(!socketOK && port < max_port)
	{
	    try 
	    {
		ss = new ServerSocket(port);
		socketOK=true;
		try
		{
		    // Accept waits at most 600000 ms (10 minutes); failing to set this is not fatal.
		    ss.setSoTimeout(600000);
		}
		catch(SocketException se)
		{
		    System.err.println("Registrar.initSocket(): setSoTimeout() failed! "+se+": ignoring");
		}
	    }
	    catch(IOException ioe)
	    {
		System.out.println("Registrar.initSocket(): "+ioe
				   +": trying another port");
                // Only a failed bind advances port, so on success it stays below max_port.
                port += 1;
	    }
        }
	// Reaching max_port means every candidate failed; no accept thread is created and the control
	// application is told.
	if(port == max_port)
	{
	    System.err.println("Registrar.initSocket(): no port available!");
	    ca.errorRegistrar(Const.UNABLETOLISTEN);
	    return;
	}
	accth = new AcceptThread(ss,this);
    }

    private void addApplication(int aid, int sid, int appType)
    {
	ca.addApplication(aid, sid, appType);

    }

    public String toString() { return CL; }

}
