package mellatix.examples;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.function.Supplier;

import org.junit.Test;

import navigator.AppletHost;
import navigator.Window;

/** Two TangoObjectExample applets in the applet host share icons: through the fake GenericServer. */
public class TangoObjectExampleTest {

    static TangoObjectExample applet(String... params) throws Exception {
        Hashtable<String, String> p = new Hashtable<>();
        for (String s : params) p.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        return (TangoObjectExample) AppletHost.start(new Window(""), TangoObjectExample.class, p, "");
    }

    static <T> T await(Supplier<T> s) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            T t = s.get();
            if (t != null) return t;
        }
        throw new AssertionError("timed out");
    }

    /** the icon of class c at x,y on the applet's drawing panel, once there */
    static Icon1 icon(TangoObjectExample a, Class<?> c, int x, int y) throws InterruptedException {
        Container dp = (Container) a.tn.getTObject("drawpanel");
        return await(() -> {
            for (Component i : dp.getComponents())
                if (i.getClass() == c && i.getX() == x && i.getY() == y) return (Icon1) i;
            return null;
        });
    }

    @Test
    public void twoAppletsShareIconsThroughTheFakeServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        Constructor<?> gs = Class.forName("mellatix.tango.fake.GenericServer").getConstructor(int.class);
        gs.setAccessible(true);                                  // the class is package-private
        gs.newInstance(port);
        await(() -> { try { new Socket("127.0.0.1", port).close(); return true; } catch (Exception e) { return null; } });
        TangoObjectExample ann = applet("username=ann", "ismaster=true", "port=" + port);
        TangoObjectExample bob = applet("username=bob", "ismaster=false", "port=" + port);

        // what a mouse press on the panel does (a MouseEvent needs a display); bob first: his connection carries it to ann's
        new Icon1(bob.tn, new Point(30, 40));
        Icon1 atAnn = icon(ann, Icon1.class, 30, 40);
        Icon1 atBob = icon(bob, Icon1.class, 30, 40);
        new Icon2(ann.tn, new Point(60, 70));
        icon(bob, Icon2.class, 60, 70);

        atAnn.x += 5;                                             // a drag sends the new place: ann moves bob's icon at bob's
        atAnn.y += 7;
        atAnn.send();
        assertSame(atBob, icon(bob, Icon1.class, 35, 47));
        ann.destroy();
        bob.destroy();

        PrintStream out = System.out;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        System.setOut(new PrintStream(said, true));
        try { applet("username=cy"); } finally { System.setOut(out); }
        assertTrue(said.toString(), said.toString().contains("Couldn't initialize any TLAgent"));
    }
}
