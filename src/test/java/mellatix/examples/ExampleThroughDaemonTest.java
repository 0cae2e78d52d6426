package mellatix.examples;

import static java.util.concurrent.TimeUnit.SECONDS;
import static mellatix.examples.TangoObjectExampleTest.icon;
import static org.junit.Assert.*;

import java.awt.Point;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

import mellatix.tango.TLAgentApplet;
import mellatix.tango.messages.*;
import mellatix.tango.structures.Browser;
import mellatix.tango.structures.ControlApplet;

/** Two TangoObjectExample applets, started by the control applets of two browsers in one session, share icons over TLAgentApplet. */
public class ExampleThroughDaemonTest {

    public static class Example extends TangoObjectExample {
        static final LinkedBlockingQueue<Example> opened = new LinkedBlockingQueue<>();
        public void init() { super.init(); opened.add(this); }
    }

    /** a user's browser (the last one made holds the applets it opens) logs in and opens (sid 0) or joins a session */
    static ControlApplet browser(int port, String user, int sid) throws Exception {
        ControlApplet c = Browser.here(port);
        ControlApplet.applet = Example.class.getName();   // after here(): the applet host sets AWT up for applets first
        assertEquals(52, c.register());
        c.sendServer(new LoginMessage(user, "pw"));
        c.await(LogaccMessage.class, m -> true);
        c.sendServer(new JoinMessage(5, sid));
        return c;
    }

    @Test
    public void twoAppletsShareIconsThroughTheDaemon() throws Exception {
        int port = Browser.server();
        ControlApplet a = browser(port, "ann", 0);
        Example ann = Example.opened.poll(15, SECONDS);
        int sid = a.await(SupdMessage.class, m -> m.getPARAM() == 23).getSID();           // ann's applet is in her session
        ControlApplet b = browser(port, "bob", sid);
        Example bob = Example.opened.poll(15, SECONDS);
        int bobUid = b.await(LogaccMessage.class, m -> true).getUID();
        a.await(SupdMessage.class, m -> m.getPARAM() == 23 && m.getUID() == bobUid);  // bob's applet is in the session
        assertTrue(ann.ta instanceof TLAgentApplet && bob.ta instanceof TLAgentApplet);

        new Icon1(ann.tn, new Point(30, 40));
        Icon1 atBob = icon(bob, Icon1.class, 30, 40);
        new Icon2(bob.tn, new Point(60, 70));
        icon(ann, Icon2.class, 60, 70);
        atBob.x += 5;
        atBob.y += 7;
        atBob.send();
        icon(ann, Icon1.class, 35, 47);
    }
}
