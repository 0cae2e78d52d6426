package mellatix.tango.structures;

import netscape.javascript.JSObject;

import mellatix.tango.interfaces.AppletBaseInterf;

/** This class exists for the sole purpose of overriding the
 ** inherited caTermination() method, passing control to the
 ** window in which the Applet lives.
 **/
public class WindowAppletHandle extends AppletHandle
{
    
    private static final String CL = "WindowAppletHandle";

    public WindowAppletHandle(AppletBaseInterf app, 
			      int AID, LocalApplications apps)
    {
	super(app, AID, apps);
    }

    /** closes the top-level window holding the applet
     **/
    protected void caTermination()
    {
	JSObject w = app.getJSWindow();
	if (w == null)
	{
	    System.out.println(CL+".caTermination(): unable to get reference "+
			       "to window!");
	    return;
	}
	JSObject top = (JSObject)w.getMember("top");
	if (top == null)
	{
	    System.out.println(CL+".caTermination(): unable to get reference "+
			       "to \"top\"!");
	    return;
	}
	top.eval("close();");
    }
}
