package mellatix.tango.structures;

import netscape.javascript.JSObject;

import mellatix.tango.interfaces.AppletBaseInterf;

/** the handle of an applet living in a frame: when finished,
 ** the frame gets its default content back
 **/
public class FrameAppletHandle extends AppletHandle
{

    private static final String CL = "FrameAppletHandle";

    private String defContent;

    public FrameAppletHandle(AppletBaseInterf app, int AID,
			     LocalApplications apps, String defContent)
    {
	super(app, AID, apps);
	this.defContent = defContent;
    }

    /** loads the default content in the frame holding the applet
     **/
    protected void caTermination()
    {
	JSObject w = app.getJSWindow();
	if (w == null)
	{
	    System.out.println(CL+".caTermination(): unable to get reference "+
			       "to frame!");
	    return;
	}
	w.setMember("location", defContent);
    }
}
