package mellatix.tango.structures;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import mellatix.tango.interfaces.AppletBase;
import mellatix.tango.messages.AppEventMessage;

/** The tests' application applet: registers (AppletBase), then sends "ping";
 *  answers "ping" with "pong" and "pong" with "done"; records what reaches it. */
public class SessionApplet extends AppletBase {

    public static final LinkedBlockingQueue<SessionApplet> opened = new LinkedBlockingQueue<>();
    public final List<AppEventMessage> got = new CopyOnWriteArrayList<>();

    public void init() {
        register();
        opened.add(this);
        say("ping");
    }

    public void receive(AppEventMessage m) {
        got.add(m);
        String s = m.getType() == 31 ? new String(m.getData()) : "";
        if (s.equals("ping")) say("pong");
        if (s.equals("pong")) say("done");
    }

    void say(String s) { send(new AppEventMessage(31, s.getBytes())); }
}
