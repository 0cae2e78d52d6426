package mellatix.tango.interfaces;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

import mellatix.tango.consts.Const;
import mellatix.tango.messages.Message;
import mellatix.tango.structures.ControlApplication;
import mellatix.tango.structures.LocalBase;

/**
 * swing version of ControlApplet.
 * 
 * NOTE: it is almost the same as ControlAppletBase, except that it
 * extends Swing JApplet instead of plain Applet
 *
 */


public abstract class JControlAppletBase extends JApplet implements ControlAppletBaseInterf {
    private static final String _cl="JControlAppletBase";
    private ControlApplication ca;

    /**
     * ca stays null unless LocalBase exists and registerCA returns a value. Every method that
     * delegates to ca needs a successful register() first. With no LocalBase the applet is
     * destroyed and Const.OK is still returned, so the return value alone does not show that
     * registration happened.
     */
    public int register() {
	LocalBase lb = LocalBase.getLocalBase();
	if (lb == null) {
	    System.err.println(_cl+".register(): plugin not found!");
	    destroy();
	    return Const.OK;
	} else {
        ca=lb.reg.registerCA(this);
        // A null from registerCA is treated as fatal, not as a status code.
        if  (ca == null)
            throw new Error("null ca");
	}
    // Otherwise the status comes from the new ControlApplication.
    return ca.getStatus();
    }

    public void sendServer(Message msg) {
	ca.sendCABToCS(msg);
    }

    public void sendApp(int appuid, Message msg) {
	ca.sendCABToApp(appuid,msg);
    }

    /**
     * Informative message.
     *
     */

    abstract public void receiveServer(Message msg);

    /**
     * Informative message.
     *
     */

    abstract public void receiveApp(int localuid, Message msg);

    /**
     * new Application entering the list of the local Applications.
     *
     */

    abstract public void addApplication(int uid, int sid, int at);

    public void finish(int uid) {
	ca.finish(uid);
    }

    public void logout(){
	ca.logout();
    }

    /**
     * The server to whom the user has been logged.
     *
     */

    public String getServer(){
        return ca.getServerHost();
    }

    /**
     * test for its existence.
     *
     */

    public boolean appExists(int uid){
	return ca.appExists(uid);
    }

    /**
     * The application has stopped for some reason and has been removed.
     *
     */

    abstract public void removeApplication(int uid);

    public void startApplet(String doc, int uid, int sid, int at, String height, String width){
	ca.startApplet(doc, uid, sid, at, height, width);
    }

    public void startAppletInFrame(String doc, int uid, int sid, int at){
	ca.startAppletInFrame(doc, uid, sid, at);
    }

    /**
     * The subclass maps the application type to a path before the start request is passed on.
     */
    public void startApplication(int uid, int sid, int at) {
	String path = getApplicationPath(at);
	ca.startApplication(path, uid, sid, at);
    }
    abstract public String getApplicationPath(int at);

    abstract public void error(int status);

    public void setFocus(int uid){
	ca.setFocus(uid);
    }
    
    /**
     * Needs a browser JavaScript bridge for this applet.
     */
    public JSObject getJSWindow() {
	   return JSObject.getWindow(this);
    }


    public String toString(){
        return "JControlAppletBase";
    }

}
