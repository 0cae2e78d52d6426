/*
 * Applet contract: accept event messages and expose the browser's JavaScript window object.
 */
package mellatix.tango.interfaces;

import netscape.javascript.JSObject;

import mellatix.tango.messages.AppEventMessage;

public interface AppletBaseInterf {
    public void receive(AppEventMessage msg);
    public JSObject getJSWindow();
}
