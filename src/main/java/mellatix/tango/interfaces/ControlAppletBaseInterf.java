/*
 * Declares the callbacks a control applet gives its ControlApplication: server and application
 * messages, application list changes, errors and its browser window.
 */
package mellatix.tango.interfaces;

import netscape.javascript.JSObject;

import mellatix.tango.messages.Message;

public interface ControlAppletBaseInterf {
    public void receiveServer(Message msg);
    public void receiveApp(int localuid, Message msg);
    public void addApplication(int uid, int sid, int at);
    public void removeApplication(int uid);
    public void error(int status);
    public JSObject getJSWindow();
}
