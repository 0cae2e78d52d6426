/*
 * Stand-in for Netscape Navigator's LiveConnect class netscape.javascript.JSObject:
 * a JavaScript object seen from Java. Here the objects are those of the windows
 * of the browser stand-in (navigator.Window), whose scripts run in Rhino.
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {

    public abstract Object call(String methodName, Object[] args);

    public abstract Object eval(String s);

    public abstract Object getMember(String name);

    public abstract void setMember(String name, Object value);

    public abstract Object getSlot(int index);

    /** the window the browser stand-in opened the applet in, or null */
    public static JSObject getWindow(Applet applet) {
        return navigator.Window.of(applet);
    }
}
