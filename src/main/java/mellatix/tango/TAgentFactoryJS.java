package mellatix.tango;

import java.applet.Applet;

import netscape.javascript.JSObject;

import mellatix.tango.fake.TLAgentFake;

/**
 * The class <code>TAgentFactoryJS</code> is an invisible Applet
 * that lets JavaScript code in a page create Tango agents.
 * When started, it calls the JavaScript function named by the
 * <code>readyCallback</code> parameter, passing itself.
 */

public final class TAgentFactoryJS extends Applet {

private static final String CL = "TAgentFactoryJS";

public static String PARAM_READYCBK = "readyCallback";

private JSObject jsWindow;
private String   readyCbk;


    // *** override public methods from Applet (non-javadoc) ***************

    public void init() {
	super.init();
        jsWindow = JSObject.getWindow(this);
    }

    public void start() {
	super.start();
	appletReady();
    }

    // *** internal methods (non-javadoc) **********************************
    
    private void appletReady() {
	if (readyCbk == null) {
	    readyCbk = getParameter(PARAM_READYCBK);
	    if (readyCbk == null) readyCbk = "";
	}
	System.out.println("TAgentFactoryJS.appletReady(): readyCbk="+readyCbk);
	if (jsWindow != null && readyCbk.length() != 0) {
	    Object args[] = new Object[1];
	    args[0] = this;
	    jsWindow.call(readyCbk, args);
        }        
    }


    // *** public methods to allow communication from JS *******************

    /**
     * To be visible from JavaScript.
     */
    public TAgent createTAgentJS(JSObject scr) {
        System.out.println("TAgentFactoryJS.createTLAgentJS(scr)");
        return new TAgentJS(scr);
    }    
    public TLAgent createTLAgentJS(JSObject scr) {
        System.out.println("TAgentFactoryJS.createTLAgentJS(scr)");
        try {
            return new TLAgentScript(scr);
        } catch (TangoException exc) {
            return null;
        }
    }    


    public static TLAgent createTLAgentFakeJS(String application, Number sesid) {
        try {
            return new TLAgentFake(application, sesid.intValue());
        } catch (TangoException exc) {
            return null;
        }
    }    
   


public String toString() {
    return "TAgentFactoryJS["+hashCode()+"]";
}

}

/* end of class TAgentFactoryJS */
