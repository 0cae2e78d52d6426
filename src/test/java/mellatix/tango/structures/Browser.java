package mellatix.tango.structures;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.Predicate;

import navigator.AppletHost;
import navigator.Window;

import mellatix.tango.TAgentFactoryJS;
import mellatix.tango.server.TangoServer;

/** Stand-in browsers holding the LocalBase plug-in, with a ControlApplet; the central server; pages. */
public class Browser {

    /** the script of the tests' pages: records in got what reaches it, echoes text that doesn't start with echo,
     *  strings and bytes of type 1 as type 2; "bye" ends its agent. A window win<AID>_<SID>_7 registers with addScript
     *  (h: its ScriptHandle); ready(factory) makes a TAgentJS (agent) on TLAgentScript. */
    static final String PAGE = """
        var got = [], p = name.substring(3).split('_'), h, agent;
        function log(s) { got.push(String(s)); }
        function Tango_receive(s) {
          log(s);
          if (s == 'bye') agent.exitJS();
          else if (s.indexOf('echo') != 0) agent ? agent.sendJS('echo ' + s) : h.putMessage('echo ' + s);
        }
        function Tango_receiveString(t, s) { log(t + ' ' + s); if (t == 1) h.putStringMessage('2', s); }
        function Tango_receiveBytes(t, b) { log(t + ' ' + java.util.Arrays.toString(b)); if (t == 1) h.putBytesMessage('2', b); }
        function Tango_setMaster() { log('master'); }
        function Tango_setSlave() { log('slave'); }
        function Tango_finish() { log('finish'); }
        function Tango_masterChanged(m, n) { log('master ' + m + ' ' + n); }
        function Tango_participantJoined(n) { log('joined ' + n); }
        function Tango_participantLeft(n) { log('left ' + n); }
        function ready(f) {
          agent = f.createTAgentJS(window);
          agent.setTLAgentJS(f.createTLAgentJS(window));
          agent.addTDataListenerJS(window);
          agent.addTControlListenerJS(window);
        }
        if (p[2] == 7) h = Packages.mellatix.tango.structures.LocalBase.getLocalBase().addScript(window, p[0], p[1], p[2]);
        """;

    /** a page in a new window of that name: PAGE, and for AT 8 TAgentFactoryJS started by the applet host */
    public static Window page(String name) {
        Window w = new Window(name);
        w.eval(PAGE);
        if (name.endsWith("_8")) try {
            Hashtable p = new Hashtable();
            p.put("readyCallback", "ready");
            AppletHost.start(w, TAgentFactoryJS.class, p, "");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return w;
    }

    /** what reached the page's script */
    public static List<String> log(Window w) {
        return List.of(((String) w.eval("got.join('\\n')")).split("\n"));
    }

    /** waits until the page's script got s */
    public static void awaitLog(Window w, String s) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !log(w).contains(s); Thread.sleep(20))
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + s + " in " + log(w));
    }

    /** waits for a recorded item of class c that matches p */
    public static <T> T await(List<?> got, Class<T> c, Predicate<T> p) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20))
            for (Object o : got)
                if (c.isInstance(o) && p.test(c.cast(o))) return c.cast(o);
        throw new AssertionError("no such " + c.getSimpleName() + " in " + got);
    }

    /** the central server's serving part, as its tests start it: its port */
    public static int server() throws Exception {
        ServerSocket ss = new ServerSocket(0);
        Thread t = new Thread(new TangoServer(ss, 60000));
        t.setDaemon(true);
        t.start();
        return ss.getLocalPort();
    }

    static String[] settings(int serverPort) throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return new String[] {"tango.serverHost=127.0.0.1", "tango.serverPort=" + serverPort, "tango.localPort=" + s.getLocalPort()};
        }
    }

    /** the browser of this JVM with the plug-in for the server on serverPort; its control applet (not registered) */
    public static ControlApplet here(int serverPort) throws Exception {
        for (String s : settings(serverPort))
            System.setProperty(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        AppletHost.embed(LocalBase.class.getName());
        return (ControlApplet) AppletHost.start(new Window(""), ControlApplet.class, new Hashtable(), "");
    }

    /** a browser in a child JVM, started by the applet host command, its control applet with params */
    public static Process child(int serverPort, String user, String... params) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "--limit-modules", "java.se",
                "-Djava.library.path=" + System.getProperty("java.library.path")));
        for (String s : settings(serverPort)) cmd.add("-D" + s);
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), AppletHost.class.getName(),
                "-plugin", LocalBase.class.getName(), ControlApplet.class.getName(), "user=" + user));
        cmd.addAll(List.of(params));
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File("target/browser-" + user + ".log")).start();
    }
}
