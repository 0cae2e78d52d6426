package mellatix.tango.structures;

import netscape.javascript.JSObject;

import mellatix.tango.interfaces.AppletBaseInterf;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.Message;

/** the handle of an applet application: links it with the local applications;
 ** subclasses say how the applet's place is given back when it is finished
 **/
public abstract class AppletHandle implements Handle
{

    private static final String CL = "AppletHandle";

    protected AppletBaseInterf app;

    private int AID;

    private LocalApplications apps;

    public AppletHandle(AppletBaseInterf app, int AID, LocalApplications apps)
    {
	this.app = app;
	this.AID = AID;
	this.apps = apps;
    }

    /** from the applet: to the other applications of its session,
     ** or to the control applet
     **/
    public void sendAppToOther(AppEventMessage m)
    {
	apps.sendAppToOther(AID, m);
    }

    public void sendAppToOther(int[] dest, AppEventMessage m)
    {
	apps.sendAppToOther(AID, dest, m);
    }

    /** the applet has ended
     **/
    public void remove()
    {
	apps.terminated(AID);
    }

    public void sendLAToApp(Message m)
    {
	app.receive((AppEventMessage)m);
    }

    public void finish()
    {
	caTermination();
    }

    public void setFocus()
    {
	JSObject w = app.getJSWindow();
	if (w != null)
	    w.eval("focus();");
    }

    protected abstract void caTermination();

    public String toString()
    {
	return CL+"[aid="+AID+"]";
    }
}
