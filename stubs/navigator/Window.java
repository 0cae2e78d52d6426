/*
 * Part of the stand-in for Netscape Navigator: a browser window, a JSObject.
 * Its script runs in Rhino, in a scope of its own holding the members
 * name, top, window, open(url, name, features), close(), focus() and
 * setTimeout(code, ms). open() makes a new named window; where url names an
 * Applet class, that applet is loaded in it (navigator.AppletHost), as a
 * browser loads a page holding it. close() stops and destroys its applet.
 */
package navigator;

import java.applet.Applet;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class Window extends RhinoObject {

    static Hashtable applets = new Hashtable(); // Applet -> its Window
    static Timer timer = new Timer("setTimeout", true);

    String name;
    Applet applet;
    Frame frame;

    public Window(String name) {
        super(null);
        this.name = name;
        Context cx = Context.enter();
        try {
            Global g = new Global();
            cx.initStandardObjects(g);
            obj = g;
            g.put("name", g, name);
            g.put("top", g, g);
            g.put("window", g, g);
            String[] fs = {"open", "close", "focus", "setTimeout"};
            for (int i = 0; i < fs.length; i++)
                g.put(fs[i], g, new Builtin(fs[i]));
        } finally {
            Context.exit();
        }
    }

    /** the window holding the applet, or null */
    public static Window of(Applet applet) {
        return (Window) applets.get(applet);
    }

    public Window open(String url, String name, String features) {
        Window w = new Window(name);
        try {
            Class c = Class.forName(url, false, Window.class.getClassLoader());
            if (Applet.class.isAssignableFrom(c))
                AppletHost.load(w, c, features);
        } catch (ClassNotFoundException e) {
            System.out.println("Window.open(): " + url + ": empty window " + name);
        }
        return w;
    }

    public void close() {
        Applet a = applet;
        applet = null;
        if (a != null) {
            a.stop();
            a.destroy();
            applets.remove(a);
        }
        if (frame != null)
            frame.dispose();
    }

    public void focus() {
        if (frame != null)
            frame.toFront();
    }

    public void setTimeout(final Object code, long ms) {
        timer.schedule(new TimerTask() {
            public void run() {
                try {
                    if (code instanceof Function)
                        call0((Function) code);
                    else
                        eval(String.valueOf(code));
                } catch (RuntimeException e) {
                    System.err.println("Window.setTimeout(): " + e);
                }
            }
        }, ms);
    }

    void call0(Function f) {
        synchronized (lock) {
            Context cx = Context.enter();
            try {
                f.call(cx, obj, obj, new Object[0]);
            } finally {
                Context.exit();
            }
        }
    }

    public String toString() {
        return "Window[" + name + "]";
    }

    /** the window's scope; passed to Java, it is the Window */
    class Global extends ScriptableObject implements Wrapper {
        public String getClassName() {
            return "Window";
        }

        public Object unwrap() {
            return Window.this;
        }
    }

    class Builtin extends BaseFunction {
        String f;

        Builtin(String f) {
            this.f = f;
        }

        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            if (f.equals("open"))
                return open(arg(args, 0), arg(args, 1), arg(args, 2)).obj;
            if (f.equals("close"))
                close();
            else if (f.equals("focus"))
                focus();
            else
                setTimeout(args[0], args.length > 1 ? (long) ScriptRuntime.toNumber(args[1]) : 0);
            return Undefined.instance;
        }

        String arg(Object[] args, int i) {
            return args.length > i && !Undefined.isUndefined(args[i]) ? ScriptRuntime.toString(args[i]) : "";
        }
    }
}
