package mellatix.tango.structures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import mellatix.tango.TAgent;
import mellatix.tango.TLAgentApplication;

/** The tests' standalone program (ControlApplet starts it for AT 6): joins through TLAgentApplication(args), sends
 *  "ping", answers "ping" with "pong" and "pong" with "done"; after a "pong" or a "done" it prints its user name
 *  (asked of the control applet) and what it got, and ends (after a minute in any case). */
public class SessionProgram {

    public static void main(String[] args) throws Exception {
        Thread t = new Thread(() -> { try { Thread.sleep(60000); } catch (InterruptedException e) { } System.exit(1); });
        t.setDaemon(true);
        t.start();
        TAgent a = new TAgent(new TLAgentApplication(args));
        LinkedBlockingQueue<String> q = new LinkedBlockingQueue<>();
        a.addTDataListener(d -> q.add(new String(d)));
        a.send("ping".getBytes());
        List<String> got = new ArrayList<>();
        for (String s = ""; !s.equals("pong") && !s.equals("done"); ) {
            got.add(s = q.take());
            if (s.equals("ping")) a.send("pong".getBytes());
            if (s.equals("pong")) a.send("done".getBytes());
        }
        System.out.println(a.getUserName() + " got " + got);
        System.exit(0);
    }
}
