package mellatix.tango.structures;

import static mellatix.tango.structures.Browser.awaitLog;
import static mellatix.tango.structures.Browser.log;
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import navigator.Window;

import mellatix.tango.TAgentJS;
import mellatix.tango.TLAgentApplication;
import mellatix.tango.TangoException;
import mellatix.tango.messages.*;

/** Programs, script pages and JavaScript agent pages of ann (this JVM) and bob (a child JVM) in sessions through the daemon. */
public class ProgramsAndPagesTest {

    static ControlApplet a;
    static Process bob;
    static int ann, bobUid;

    @BeforeClass
    public static void browsers() throws Exception {
        int port = Browser.server();
        a = Browser.here(port);
        a.register();
        a.sendServer(new LoginMessage("ann", "pw"));
        ann = a.await(LogaccMessage.class, m -> true).getUID();
        bob = Browser.child(port, "bob", "join=yes");
        bobUid = a.await(SupdMessage.class, m -> m.getPARAM() == 26 && m.getName().startsWith("bob#")).getUID();
    }

    @AfterClass
    public static void end() {
        bob.destroy();
    }

    /** ann opens a session of application type at; bob joins it: ann's COMMAND EMPTY once bob's application started */
    static CommandMessage open(int at) throws Exception {
        a.sendServer(new JoinMessage(at, 0));
        CommandMessage c = a.await(CommandMessage.class, m -> m.getAT() == at);
        a.await(SupdMessage.class, m -> m.getPARAM() == 23 && m.getSID() == c.getSID() && m.getUID() == bobUid);
        return c;
    }

    static Window page(CommandMessage c) throws Exception {
        String name = "win" + c.getAID() + "_" + c.getSID() + "_" + c.getAT();
        return a.await(Window.class, w -> name.equals(w.getMember("name")));
    }

    /** startApplication runs ann's program (LocalBase.runApplication): it and bob's exchange data, it asks its user name; its end */
    @Test
    public void programsJoinThroughTheLocalPort() throws Exception {
        Path log = Path.of("target/program-ann.log");
        Files.deleteIfExists(log);
        CommandMessage c = open(6);
        a.await(String.class, ("remove " + c.getAID())::equals);
        assertTrue(Files.readString(log).contains("ann got [ping, done]"));
    }

    /** addScript: the three kinds of messages reach bob's script and come back; askMaster; a master change; finish */
    @Test
    public void scriptPages() throws Exception {
        CommandMessage c = open(7);
        Window w = page(c);
        ScriptHandle h = (ScriptHandle) w.getMember("h");
        h.putMessage("hi");
        h.putStringMessage("1", "a string");
        h.putBytesMessage("1", new byte[] {1, 2, -3});
        h.askMaster();
        for (String s : new String[] {"echo hi", "2 a string", "2 [1, 2, -3]", "master"})
            awaitLog(w, s);
        a.sendServer(new MansMessage(c.getSID(), bobUid, 28));
        awaitLog(w, "slave");
        a.finish(c.getAID());
        awaitLog(w, "finish");
    }

    /** TAgentFactoryJS makes TAgentJS pages on TLAgentScript: text both ways, the queries, selectiveSendJS, control changes */
    @Test
    public void javaScriptAgentPages() throws Exception {
        CommandMessage c = open(8);
        Window w = page(c);
        awaitLog(w, "joined bob");
        TAgentJS t = (TAgentJS) w.getMember("agent");
        String text = "a 'b' \"c\" \\d \u00e9\u20ac\u00a0";
        t.sendJS(text);
        awaitLog(w, "echo " + text);
        assertEquals("ann ann ann,bob true",
                w.eval("[agent.getUserNameJS(), agent.getMasterNameJS(), agent.getParticipantNamesJS(), agent.isMasterJS()].join(' ')"));
        w.eval("agent.selectiveSendJS(['ann'], 'to ann'); agent.selectiveSendJS(['bob'], 'to bob')");
        awaitLog(w, "echo to bob");
        assertTrue(log(w).contains("to ann"));
        assertFalse(log(w).contains("echo to ann"));

        a.sendServer(new MansMessage(c.getSID(), bobUid, 28));
        awaitLog(w, "master false bob");
        a.got.clear();
        a.sendServer(new MasterMessage(c.getSID())); // bob gives it back
        a.await(SupdMessage.class, m -> m.getPARAM() == 25 && m.getUID() == ann);
        t.sendJS("bye"); // bob's page ends its agent
        awaitLog(w, "left bob");
    }

    /** a connection that ends before its ids leaves the daemon running; a program's exit() ends its application */
    @Test
    public void programEnds() throws Exception {
        int port = Integer.getInteger("tango.localPort");
        try (java.net.Socket s = new java.net.Socket("localhost", port)) {
            new java.io.DataOutputStream(s.getOutputStream()).writeInt(99);
        }
        new TLAgentApplication(99, 99, 6, port).exit();
        a.await(String.class, "remove 99"::equals);
    }

    /** outside a session: a window without a session's name gives no agent, a bad AID no script handle; a program
     *  without its arguments, with a wrong one, or without a daemon on the port gets a TangoException; an applet
     *  outside a browser gets one too */
    @Test
    public void outsideASession() throws Exception {
        for (String n : new String[] {"", "winx_1_8"})
            assertNull(TAgentJS.createTAgentJS(new Window(n)));
        assertNull(LocalBase.getLocalBase().addScript(new Window(""), "x", "1", "7"));
        int closed;
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        for (String[] args : new String[][] {{"p"}, {"p", "1", "x", "6", "1"}, {"p", "1", "1", "6", "" + closed}})
            assertThrows(TangoException.class, () -> new TLAgentApplication(args));
        assertThrows(TangoException.class, () -> new mellatix.tango.TLAgentApplet(new java.applet.Applet()));
    }
}
