package mellatix.tango.server;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import mellatix.tango.messages.*;

/** The central server as TangoServer wires it, over real sockets with Net clients. */
public class TangoServerTest {

    int port;

    @Before
    public void startServer() throws Exception {
        port = serve(60000);
    }

    static int serve(long pingPeriod) throws Exception {
        ServerSocket ss = new ServerSocket(0);
        Thread t = new Thread(new TangoServer(ss, pingPeriod));
        t.setDaemon(true);
        t.start();
        return ss.getLocalPort();
    }

    /** a participant's connection; answers pings unless told not to */
    static class Client {
        final Net n;
        final LinkedBlockingQueue<Message> q = new LinkedBlockingQueue<Message>();
        volatile boolean answerPings = true;
        int uid;

        Client(int port, String name) throws Exception {
            n = new Net(new Socket("127.0.0.1", port));
            Thread t = new Thread(() -> {
                try {
                    while (true) {
                        Message m = n.receive();
                        if (m instanceof PingMessage) {
                            if (answerPings) n.send(new PingMessage());
                        } else q.add(m);
                    }
                } catch (Exception e) { }
            });
            t.setDaemon(true);
            t.start();
            if (name != null) {
                send(new LoginMessage(name, "pw"));
                LogaccMessage acc = next(LogaccMessage.class);
                assertEquals(name, acc.getUsername());
                uid = acc.getUID();
            }
        }

        void send(Message m) throws Exception { n.send(m); }

        /** the next message of that class, skipping others */
        <T extends Message> T next(Class<T> c) throws Exception {
            while (true) {
                Message m = q.poll(5, TimeUnit.SECONDS);
                assertNotNull("no " + c.getSimpleName(), m);
                if (c.isInstance(m)) return c.cast(m);
            }
        }

        SupdMessage supd(int param) throws Exception {
            while (true) {
                SupdMessage s = next(SupdMessage.class);
                if (s.getPARAM() == param) return s;
            }
        }

        /** opens a new session of type at and starts its application: {AID, SID} */
        int[] open(int at) throws Exception {
            send(new JoinMessage(at, 0));
            CommandMessage c = next(CommandMessage.class);
            assertEquals("EMPTY", c.getCommand());
            assertEquals(at, c.getAT());
            send(new StartedMessage(c.getAID(), c.getSID()));
            return new int[] {c.getAID(), c.getSID()};
        }

        /** asks to join session sid; the master answers; the joiner starts: its AID */
        int join(Client master, int at, int sid) throws Exception {
            send(new JoinMessage(at, sid));
            JaskMessage ask = master.next(JaskMessage.class);
            assertEquals(uid, ask.getUID());
            assertEquals(sid, ask.getSID());
            master.send(new JansMessage(at, sid, uid, 28));
            CommandMessage c = next(CommandMessage.class);
            assertEquals(sid, c.getSID());
            send(new StartedMessage(c.getAID(), sid));
            return c.getAID();
        }
    }

    @Test
    public void loginTellsOthersAndRefusesATakenName() throws Exception {
        Client a = new Client(port, "ann");
        Client b = new Client(port, "ben");
        assertEquals(a.uid, a.supd(26).getUID()); // to all, itself too
        SupdMessage s = a.supd(26);
        assertEquals(b.uid, s.getUID());
        assertTrue(s.getName().startsWith("ben#"));
        assertEquals(a.uid, b.supd(26).getUID());

        Client c = new Client(port, null);
        c.send(new LoginMessage("ann", "x"));
        assertEquals("DENIED", c.next(LogaccMessage.class).getPrivileges());
        assertEquals("LoginMessage[ann]", new LoginMessage("ann", "x").toString()); // logged without its password
    }

    @Test
    public void onlyTheMasterLetsInAndOnlyTheOwnerStarts() throws Exception {
        Client m = new Client(port, "meg");
        Client j = new Client(port, "jim");
        Client o = new Client(port, "oz");
        int[] ms = m.open(7);
        // another user's yes to jim's request does nothing; the master's no reaches jim after it
        j.send(new JoinMessage(7, ms[1]));
        m.next(JaskMessage.class);
        o.send(new JansMessage(7, ms[1], j.uid, 28));
        o.send(new JoinMessage(7, ms[1]));
        assertEquals(o.uid, m.next(JaskMessage.class).getUID()); // oz's answer was handled before
        m.send(new JansMessage(7, ms[1], j.uid, 29));
        for (Message x; !((x = j.next(Message.class)) instanceof JansMessage); )
            assertFalse("let in by oz", x instanceof CommandMessage);

        // the master's yes; oz cannot start jim's application, jim can
        j.send(new JoinMessage(7, ms[1]));
        m.next(JaskMessage.class);
        m.send(new JansMessage(7, ms[1], j.uid, 28));
        int ja = j.next(CommandMessage.class).getAID();
        o.send(new StartedMessage(ja, ms[1]));
        assertEquals(ms[1], o.supd(24).getSID()); // refused
        j.send(new StartedMessage(ja, ms[1]));
        assertEquals(j.uid, m.supd(23).getUID());
        m.send(new EventMessage(ms[0], new byte[] {1}));
        assertEquals(ja, j.next(EventMessage.class).getAID());
    }

    @Test
    public void sessionJoinedWithTheMastersYesAndEventsExchanged() throws Exception {
        Client m = new Client(port, "mia");
        Client j = new Client(port, "joe");
        int[] ms = m.open(7);
        SupdMessage added = j.supd(23);
        assertEquals(ms[1], added.getSID());
        assertEquals(m.uid, j.supd(25).getUID());

        // master says no, then yes
        j.send(new JoinMessage(7, ms[1]));
        m.next(JaskMessage.class);
        m.send(new JansMessage(7, ms[1], j.uid, 29));
        assertEquals(29, j.next(JansMessage.class).getAnswer());
        int ja = j.join(m, 7, ms[1]);
        assertEquals(j.uid, m.supd(23).getUID());

        // an event reaches the other application under that application's AID
        j.send(new EventMessage(ja, new byte[] {1, 2, 3}));
        EventMessage e = m.next(EventMessage.class);
        assertEquals(ms[0], e.getAID());
        assertArrayEquals(new byte[] {1, 2, 3}, e.getData());
        m.send(new EventMessage(ms[0], new byte[] {4}));
        assertEquals(ja, j.next(EventMessage.class).getAID());

        // a group event goes to the listed users' applications
        m.send(new GroupEventMessage(ms[0], new int[] {j.uid}, new byte[] {9}));
        e = j.next(EventMessage.class);
        assertEquals(ja, e.getAID());
        assertArrayEquals(new byte[] {9}, e.getData());

        // a control event (AID -7) goes to every other user
        Client o = new Client(port, "oli");
        assertEquals(m.uid, o.supd(25).getUID()); // the sessions' masters, at login
        m.send(new EventMessage(-7, new byte[] {5}));
        assertEquals(-7, o.next(EventMessage.class).getAID());
        assertEquals(-7, j.next(EventMessage.class).getAID());

        // master change: MASTER asks the master (MASK), MANS no goes back, yes makes a new master
        j.send(new MasterMessage(ms[1]));
        MaskMessage mask = m.next(MaskMessage.class);
        assertEquals(j.uid, mask.getUID());
        m.send(new MansMessage(ms[1], j.uid, 29));
        assertEquals(29, j.next(MansMessage.class).getAnswer());
        j.send(new MasterMessage(ms[1]));
        m.next(MaskMessage.class);
        m.send(new MansMessage(ms[1], j.uid, 28));
        assertEquals(j.uid, o.supd(25).getUID());

        // FINISH of a non-master application removes it only; of the master's, the session
        m.send(new FinishMessage(ms[0]));
        SupdMessage rm = o.supd(24);
        assertEquals(m.uid, rm.getUID());
        j.send(new EventMessage(ja, new byte[] {6}));
        j.send(new FinishMessage(ja));
        rm = o.supd(24);
        assertEquals(0, rm.getUID());
        assertEquals(ms[1], rm.getSID());
        assertTrue("no event after the finish", m.q.stream().noneMatch(x -> x instanceof EventMessage));
    }

    @Test
    public void invitationAndLogout() throws Exception {
        Client m = new Client(port, "max");
        Client g = new Client(port, "gus");
        int[] ms = m.open(3);
        m.send(new RjoinMessage(3, ms[1], g.uid));
        RaskMessage ask = g.next(RaskMessage.class);
        assertEquals(m.uid, ask.getLocalUID());
        g.send(new RansMessage(3, m.uid, g.uid, ms[1], 29));
        assertEquals(29, m.next(RansMessage.class).getAnswer());
        m.send(new RjoinMessage(3, ms[1], g.uid));
        g.next(RaskMessage.class);
        g.send(new RansMessage(3, m.uid, g.uid, ms[1], 28));
        CommandMessage c = g.next(CommandMessage.class);
        assertEquals(ms[1], c.getSID());

        // logout closes the master's session and tells the others
        m.send(new LogoutMessage(m.uid));
        assertEquals(ms[1], g.supd(24).getSID());
        assertEquals(m.uid, g.supd(27).getUID());
        // the name is free again
        new Client(port, "max");
    }

    @Test
    public void silentUserIsLoggedOutByTheTimeout() throws Exception {
        int p = serve(150);
        Client a = new Client(p, "awake");
        Client s = new Client(p, "sleepy");
        s.answerPings = false;
        assertEquals(s.uid, a.supd(27).getUID());
        Thread.sleep(400);
        assertTrue("the answering user stays", a.q.stream().noneMatch(
            x -> x instanceof SupdMessage && ((SupdMessage) x).getPARAM() == 27));
    }

    @Test
    public void startRefusedWithoutAValidLicence() throws Exception {
        File dir = Files.createTempDirectory("tango").toFile();
        for (String key : new String[] {null, "not-a-key"}) {
            if (key != null) Files.write(new File(dir, "license").toPath(), key.getBytes());
            Process pr = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "--limit-modules", "java.se", "-cp", System.getProperty("java.class.path"),
                    "mellatix.tango.server.TangoServer", "0")
                .directory(dir).redirectErrorStream(true).start();
            assertTrue(pr.waitFor(20, TimeUnit.SECONDS));
            String out = new String(pr.getInputStream().readAllBytes());
            assertEquals(out, 1, pr.exitValue());
            assertTrue(out, out.contains("refusing to start"));
        }
    }
}
