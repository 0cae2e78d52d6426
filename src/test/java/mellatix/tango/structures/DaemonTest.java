package mellatix.tango.structures;

import static java.util.concurrent.TimeUnit.SECONDS;
import static mellatix.tango.structures.Browser.await;
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import netscape.javascript.JSObject;

import mellatix.tango.messages.*;

/** The local daemon (LocalBase plug-in) in stand-in browsers, with the central server. */
public class DaemonTest {

    /** on COMMAND EMPTY the control applet starts SessionApplet: the applet registers in its window */
    static SessionApplet start(ControlApplet a, CommandMessage c) throws Exception {
        SessionApplet app = SessionApplet.opened.poll(15, SECONDS);
        assertEquals("win" + c.getAID() + "_" + c.getSID() + "_5", JSObject.getWindow(app).getMember("name"));
        a.await(String.class, ("add " + c.getAID() + " " + c.getSID() + " 5")::equals);
        return app;
    }

    @Test
    public void twoUsersShareASessionOfApplets() throws Exception {
        int port = Browser.server();
        ControlApplet a = Browser.here(port);
        assertEquals(52, a.register());
        a.sendServer(new LoginMessage("ann", "pw"));
        int uid = a.await(LogaccMessage.class, m -> true).getUID();
        Process bob = Browser.child(port, "bob", "join=yes");
        try {
            a.sendServer(new JoinMessage(5, 0));
            CommandMessage c = a.await(CommandMessage.class, m -> m.getCommand().equals("EMPTY"));
            SessionApplet app = start(a, c);
            a.await(SupdMessage.class, m -> m.getPARAM() == 23 && m.getUID() == uid); // STARTED reached the server

            // the applet's control request (AppletBase asks ISMASTER) and the control applet's answer
            a.await(String.class, ("app " + c.getAID() + " 1")::equals);
            assertTrue(await(app.got, CAppAnswerEventMessage.class, m -> true).isMaster());

            // bob joins (ann says yes); his applet's "ping" reaches ann's, her "pong" his, his "done" hers
            a.await(SupdMessage.class, m -> m.getPARAM() == 23 && m.getUID() != uid && m.getSID() == c.getSID());
            await(app.got, AppEventMessage.class, m -> new String(m.getData()).equals("ping"));
            await(app.got, AppEventMessage.class, m -> new String(m.getData()).equals("done"));

            // a control event (AID -7) of another user goes to the control applet
            Net n = new Net(new Socket("127.0.0.1", port));
            n.send(new LoginMessage("cid", "pw"));
            n.send(new EventMessage(-7, new byte[] {7}));
            assertEquals(7, a.await(EventMessage.class, m -> m.getAID() == -7).getData()[0]);

            // finish closes the window of an application; logout the others
            a.sendServer(new JoinMessage(5, 0));
            CommandMessage c2 = a.await(CommandMessage.class, m -> m.getSID() != c.getSID());
            SessionApplet app2 = start(a, c2);
            a.finish(c2.getAID());
            a.await(String.class, ("remove " + c2.getAID())::equals);
            assertNull(JSObject.getWindow(app2));
            a.sendServer(new LogoutMessage(uid));
            a.logout();
            a.await(String.class, ("remove " + c.getAID())::equals);
            assertNull(JSObject.getWindow(app));
        } finally {
            bob.destroy();
        }
    }

    @Test
    public void brokenAndUnreachableServer() throws Exception {
        ServerSocket cs = new ServerSocket(0);
        ControlApplet a = Browser.here(cs.getLocalPort());
        assertEquals(52, a.register());
        cs.accept().close();
        a.await(String.class, "error 43"::equals);
        cs.close();
        assertEquals(36, Browser.here(cs.getLocalPort()).register());
    }
}
