/*
 * Part of the stand-in for Netscape Navigator: the applet host. It runs an
 * Applet class in a window (navigator.Window) with an AppletStub (parameters,
 * code base) and, where a display exists, a Frame showing it. Its main is the
 * command for applets; it runs until stopped:
 *
 *   java --limit-modules java.se -Djava.library.path=target -cp 'target/classes:target/lib/*' \
 *        navigator.AppletHost [-plugin PLUGINCLASS] APPLETCLASS [name=value ...]
 *
 * -plugin first embeds a plug-in, as Navigator does for a page embedding it:
 * mellatix.tango.structures.LocalBase, whose settings are the system properties
 * tango.serverHost, tango.serverPort and tango.localPort (read by liblocalbase.so).
 */
package navigator;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netscape.plugin.Plugin;

public class AppletHost implements AppletStub {

    static {
        // Applet() refuses to be made in a headless JVM; where no display
        // exists the browser stand-in makes its applets all the same, in no Frame
        if (System.getProperty("java.awt.headless") == null)
            System.setProperty("java.awt.headless", "false");
    }

    private Hashtable params;
    private boolean active;

    /** creates a plug-in, as a page embedding it makes Navigator do */
    public static Plugin embed(String pluginClass) throws Exception {
        Plugin p = (Plugin) Class.forName(pluginClass).getDeclaredConstructor().newInstance();
        p.init();
        return p;
    }

    /** creates the applet in the window, inits and starts it */
    public static Applet start(Window w, Class c, Hashtable params, String features) throws Exception {
        AppletHost h = new AppletHost();
        h.params = params;
        Applet a = (Applet) c.getDeclaredConstructor().newInstance();
        a.setStub(h);
        w.applet = a;
        Window.applets.put(a, w);
        if (System.getenv("DISPLAY") != null) {
            w.frame = new Frame(w.name);
            w.frame.add(a);
            w.frame.setSize(size(features, "width", 400), size(features, "height", 300));
            w.frame.setVisible(true);
        }
        a.init();
        if (w.frame != null)
            w.frame.validate(); // lays out what init added, as a browser does
        h.active = true;
        a.start();
        return a;
    }

    /** loads the applet in the window in a thread of its own, as a page loads */
    static void load(final Window w, final Class c, final String features) {
        new Thread("load " + c.getName()) {
            public void run() {
                try {
                    AppletHost.start(w, c, new Hashtable(), features);
                } catch (Exception e) {
                    System.err.println("AppletHost.load(): " + c.getName() + ": " + e);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    static int size(String features, String key, int def) {
        Matcher m = Pattern.compile(key + "=(\\d+)").matcher(features);
        return m.find() ? Integer.parseInt(m.group(1)) : def;
    }

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            return new File(System.getProperty("user.dir")).toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getParameter(String name) {
        return (String) params.get(name);
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }

    public static void main(String[] args) throws Exception {
        int i = 0;
        if (args.length > 1 && args[0].equals("-plugin")) {
            embed(args[1]);
            i = 2;
        }
        if (i >= args.length) {
            System.err.println("usage: AppletHost [-plugin PLUGINCLASS] APPLETCLASS [name=value ...]");
            System.exit(2);
        }
        Hashtable p = new Hashtable();
        for (int j = i + 1; j < args.length; j++) {
            int e = args[j].indexOf('=');
            if (e > 0)
                p.put(args[j].substring(0, e), args[j].substring(e + 1));
        }
        start(new Window(""), Class.forName(args[i]), p, "");
        Thread.currentThread().join(); // the browser runs until it is stopped
    }
}
