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

    public int register() {
	LocalBase lb = LocalBase.getLocalBase();
	if (lb == null) {
	    System.err.println(_cl+".register(): plugin not found!");
	    destroy();
	    return Const.OK;
	} else {
        ca=lb.reg.registerCA(this);
        if  (ca == null)
            throw new Error("null ca");
	}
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

    abstract public void addApplication(int uid, int u1, int u2);

    public void finish(int status) {
	ca.finish(status);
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

    public void startApplet(String name, int x, int y, int priority, String codebase, String url){
	ca.startApplet(name, x, y, priority, codebase, url);
    }

    public void startAppletInFrame(String name, int x, int y, int priority){
	ca.startAppletInFrame(name, x, y, priority);
    }

    public void startApplication(int x, int y, int exittype) {
	String path = getApplicationPath(exittype);
	ca.startApplication(path, x, y, exittype);
    }
    abstract public String getApplicationPath(int exittype);

    abstract public void error(int status);

    public void setFocus(int focus){
	ca.setFocus(focus);
    }
    
    public JSObject getJSWindow() {
	   return JSObject.getWindow(this);
    }


    public String toString(){
        return "JControlAppletBase";
    }

}
