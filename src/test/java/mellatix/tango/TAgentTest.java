package mellatix.tango;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppAnswerEventMessage;

/** TAgent's handling of the demon's control answers. */
public class TAgentTest {

  static CAppAnswerEventMessage answer(int code, String... names) {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    o.write(code);
    for (String n : names) { o.write(n.length()); o.writeBytes(n.getBytes()); }
    return new CAppAnswerEventMessage(o.toByteArray());
  }

  /** a demon that answers the master name request with "ann" */
  static class Demon implements TLAgent {
    TLListener l;
    boolean exited;
    public void send(AppEventMessage m) {
      if (m.getType() == 30 && m.getData()[0] == 5) l.receive(answer(5));
      if (m.getType() == 30 && m.getData()[0] == 3) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(3); o.writeBytes("ann".getBytes());
        l.receive(new CAppAnswerEventMessage(o.toByteArray()));
      }
    }
    public void send(int[] uids, AppEventMessage m) { }
    public void add(TLListener l) { this.l = l; }
    public void exit() { exited = true; }
  }

  @Test public void controlAnswersReachControlListeners() throws Exception {
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    Demon d = new Demon();
    TAgent a = new TAgent(d);
    Set<Thread> scheduler = new HashSet<>(Thread.getAllStackTraces().keySet());
    scheduler.removeAll(before);
    assertEquals(1, scheduler.size());
    BlockingQueue<String> ev = new LinkedBlockingQueue<>();
    a.addTControlListener(new TControlListener() {
      public void masterChanged(boolean m, String n) { ev.add("master " + m + " " + n); }
      public void participantJoined(String n) { ev.add("joined " + n); }
      public void participantLeft(String n) { ev.add("left " + n); }
      public void audioRequested(boolean mute) { ev.add("mute " + mute); }
    });
    d.l.receive(answer(5, "alice", "bob"));   // first list: no change reported
    d.l.receive(answer(5, "bob", "carol"));
    Set<String> changes = new HashSet<>();
    changes.add(ev.poll(5, TimeUnit.SECONDS));
    changes.add(ev.poll(5, TimeUnit.SECONDS));
    assertEquals(new HashSet<>(Arrays.asList("joined carol", "left alice")), changes);
    d.l.receive(new CAppAnswerEventMessage(new byte[] {1, 0x0a}));
    assertEquals("master true ann", ev.poll(5, TimeUnit.SECONDS));
    d.l.receive(new CAppAnswerEventMessage(new byte[] {1, 0x0a})); // unchanged
    d.l.receive(new CAppAnswerEventMessage(new byte[] {121}));
    assertEquals("mute true", ev.poll(5, TimeUnit.SECONDS));
    assertFalse(a.isAudioAvailable());
    d.l.receive(new CAppAnswerEventMessage(new byte[] {123}));
    assertEquals("mute false", ev.poll(5, TimeUnit.SECONDS));
    assertTrue(a.isAudioAvailable());
    assertTrue(ev.isEmpty());
    a.exit();
    assertTrue(d.exited);
    for (Thread t : scheduler) { t.join(5000); assertFalse(t.isAlive()); }
  }

  @Test public void noParticipantsAreAnEmptyJavaScriptArray() throws Exception {
    TAgentJS t = new TAgentJS(new navigator.Window("page"));
    t.setTLAgentJS(new Demon());
    assertEquals(0, ((Number) t.getParticipantNamesJS().getMember("length")).intValue());
    t.exit();
  }
}
