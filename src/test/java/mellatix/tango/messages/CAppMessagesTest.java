package mellatix.tango.messages;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** The decoding of the demon's control answers and requests. */
public class CAppMessagesTest {

  static CAppAnswerEventMessage m(int code, String s) {
    byte[] b = new byte[s.length() + 1];
    b[0] = (byte) code;
    System.arraycopy(s.getBytes(), 0, b, 1, s.length());
    return new CAppAnswerEventMessage(b);
  }

  @Test public void answersDecodeByType() {
    assertTrue(new CAppAnswerEventMessage(new byte[] {1, 0x0a}).isMaster());
    assertFalse(new CAppAnswerEventMessage(new byte[] {1, 0}).isMaster());
    assertFalse(new CAppAnswerEventMessage(new byte[] {3, 0x0a}).isMaster());
    assertEquals("ann", m(3, "ann").getMastername());
    assertEquals("bob", m(2, "bob").getUsername());
    assertEquals("h.example", m(4, "h.example").getHostname());
    assertNull(m(2, "bob").getMastername());
    assertNull(m(3, "ann").getUsername());
    assertEquals(125, m(125, "").getAnswerType() & 0xff);
    String names = "\u0005alice\u0003bob";
    assertEquals(Arrays.asList("alice", "bob"), m(5, names).getParticipants());
    assertEquals(Arrays.asList("alice", "bob"), m(6, names).getActiveUsers());
    assertEquals(Arrays.asList("alice", "bob"), m(7, names).getLocalApps());
    assertNull(m(6, names).getParticipants());
    assertEquals("xy", new String(m(9, "xy").getData()));
  }

  @Test public void requestPathsAndSender() {
    byte[] d = CAppRequestEventMessage.prepareData("win1_2_3", "payload".getBytes());
    assertEquals(8, d[0]);
    assertEquals("win1_2_3", CAppRequestEventMessage.extractSender(d, d.length));
    assertEquals("payload", new String(CAppRequestEventMessage.extractData(d, d.length)));
    CAppAnswerEventMessage a = new CAppAnswerEventMessage(d);
    assertEquals("win1_2_3", a.getSender());
    assertEquals("payload", new String(a.getData()));
    assertNull(m(2, "bob").getSender());
    assertEquals(7, new CAppRequestEventMessage(new byte[] {7}).getData()[0]);
  }
}
