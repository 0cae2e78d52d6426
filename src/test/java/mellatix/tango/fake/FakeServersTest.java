package mellatix.tango.fake;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import navigator.Window;

import mellatix.tango.TAgent;
import mellatix.tango.TAgentFactoryJS;
import mellatix.tango.TAgentJS;
import mellatix.tango.TangoClient;
import mellatix.tango.TangoException;
import mellatix.tango.TangoMsg;
import mellatix.tango.structures.Browser;

/** The three fake servers relaying between their clients. */
public class FakeServersTest {

  static class Client implements TangoClient {
    BlockingQueue<String> got = new LinkedBlockingQueue<>();
    public void receive(byte[] d) { got.add(new String(d)); }
    public void crossReceive(String n, byte[] d) { }
    public void controlReceive(TangoMsg m) { }
  }

  interface Server { void run() throws Exception; }

  /** two FakeTangoAgents on a relay: each one's lines reach the other only */
  void relay(ServerSocket ss, java.util.Vector clients, Server s) throws Exception {
    Thread t = new Thread(() -> { try { s.run(); } catch (Exception e) { } });
    t.setDaemon(true);
    t.start();
    Client ca = new Client(), cb = new Client();
    FakeTangoAgent a = new FakeTangoAgent(ca, "localhost", ss.getLocalPort());
    FakeTangoAgent b = new FakeTangoAgent(cb, "localhost", ss.getLocalPort());
    try {
      for (int i = 0; clients.size() < 2 && i < 250; i++) Thread.sleep(20); // both accepted
      a.send("hello b".getBytes());
      assertEquals("hello b", cb.got.poll(5, TimeUnit.SECONDS));
      b.send("hi a".getBytes());
      assertEquals("hi a", ca.got.poll(5, TimeUnit.SECONDS));
      assertTrue(ca.got.isEmpty() && cb.got.isEmpty());
      try (Socket r = new Socket("localhost", ss.getLocalPort())) { // a broken message: the client is dropped
        r.setSoTimeout(5000);
        new java.io.DataOutputStream(r.getOutputStream()).writeInt(-1);
        assertEquals(-1, r.getInputStream().read());
      }
    } finally {
      a.exit(); b.exit(); ss.close();
    }
  }

  @Test public void fakeTangoServerRelays() throws Exception {
    FakeTangoServer s = new FakeTangoServer(0);
    relay(s.server, s.clients, s::run);
  }

  @Test public void tServerFakeRelays() throws Exception {
    TServerFake s = new TServerFake(0);
    relay(s.server, s.clients, s::run);
  }

  static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
  }

  /** a GenericServer on port, once it accepts */
  static void generic(int port) throws Exception {
    new GenericServer(port);
    long end = System.currentTimeMillis() + 5000;
    while (true) {
      try { new Socket("localhost", port).close(); break; }
      catch (java.io.IOException e) { if (System.currentTimeMillis() > end) throw e; Thread.sleep(20); }
    }
  }

  /** TAgents over TLAgentFake on the GenericServer */
  @Test public void genericServerCarriesTAgentData() throws Exception {
    int port = freePort();
    generic(port);
    TAgent a = new TAgent(new TLAgentFake("ann", true, "localhost", port));
    TAgent b = new TAgent(new TLAgentFake("bob", false, "localhost", port));
    BlockingQueue<String> got = new LinkedBlockingQueue<>();
    b.addTDataListener(d -> got.add(new String(d)));
    try {
      String g = null; // resent until bob's connection is accepted
      for (int i = 0; g == null && i < 25; i++) {
        a.send("data for bob".getBytes());
        g = got.poll(200, TimeUnit.MILLISECONDS);
      }
      assertEquals("data for bob", g);
      assertEquals("ann", a.getUserName());
      assertEquals("bob", b.getUserName());
      assertTrue(a.isMaster());
      assertFalse(b.isMaster());
      assertEquals("carol", b.getMasterName());
      assertEquals(Arrays.asList("alice", "bob"), Arrays.asList(b.getParticipantNames()));
    } finally {
      a.exit(); b.exit();
    }
  }

  /** a TAgentJS page on createTAgentFakeJS gets a TAgent's text on createTLAgentFakeJS; both null without a server */
  @Test public void tAgentJSOnFakeAgents() throws Exception {
    int port = freePort();
    Window w = Browser.page("fake");
    assertNull(TAgentJS.createTAgentFakeJS(w, "app", port));
    assertNull(TAgentFactoryJS.createTLAgentFakeJS("app", port));
    generic(port);
    TAgentJS a = TAgentJS.createTAgentFakeJS(w, "app", port);
    TAgent b = new TAgent(TAgentFactoryJS.createTLAgentFakeJS("app", port));
    a.addTDataListenerJS(w);
    try {
      for (int i = 0; !Browser.log(w).contains("\u20ac\"") && i < 25; i++) { // resent until accepted
        b.send("\u20ac\"".getBytes(StandardCharsets.UTF_8));
        Thread.sleep(200);
      }
      assertTrue(Browser.log(w).contains("\u20ac\""));
      assertEquals("Alice", a.getUserNameJS().call("toString", null));
    } finally {
      a.exit(); b.exit();
    }
  }

  @Test(expected = TangoException.class)
  public void tlAgentFakeThrowsWithoutServer() throws Exception {
    new TLAgentFake("app", freePort());
  }
}
