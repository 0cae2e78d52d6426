package mellatix.tango.structures;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.Predicate;

import navigator.AppletHost;
import navigator.Window;

import mellatix.tango.server.TangoServer;

/** Stand-in browsers holding the LocalBase plug-in, with a ControlApplet; the central server. */
public class Browser {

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
