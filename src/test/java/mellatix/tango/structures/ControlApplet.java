package mellatix.tango.structures;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import mellatix.tango.interfaces.ControlAppletBase;
import mellatix.tango.messages.*;

/**
 * The tests' control applet (see Browser). It records what the daemon gives it, starts a SessionApplet on COMMAND EMPTY,
 * says yes to JASK and answers control requests (ISMASTER: yes). With the parameter
 * user it registers and logs in by itself; with join=yes it joins the sessions it hears of.
 */
public class ControlApplet extends ControlAppletBase {

    public final List<Object> got = new CopyOnWriteArrayList<>();
    public static String applet = SessionApplet.class.getName();   // the applet class it starts on COMMAND EMPTY

    public void init() {
        String user = getParameter("user");
        if (user != null) {
            register();
            sendServer(new LoginMessage(user, "pw"));
        }
    }

    public void receiveServer(Message m) {
        got.add(m);
        if (m instanceof CommandMessage c && c.getCommand().equals("EMPTY"))
            startApplet(applet, c.getAID(), c.getSID(), c.getAT(), "100", "200");
        if (m instanceof JaskMessage j)
            sendServer(new JansMessage(j.getAT(), j.getSID(), j.getUID(), 28));
        if (m instanceof SupdMessage s && s.getPARAM() == 25 && "yes".equals(getParameter("join")))
            sendServer(new JoinMessage(s.getAT(), s.getSID()));
    }

    public void receiveApp(int aid, Message m) {
        got.add("app " + aid + " " + ((AppEventMessage) m).getData()[0]);
        sendApp(aid, new CAppAnswerEventMessage(new byte[] {1, 10}));
    }

    public void addApplication(int aid, int sid, int at) { got.add("add " + aid + " " + sid + " " + at); }

    public void removeApplication(int aid) { got.add("remove " + aid); }

    public void error(int status) { got.add("error " + status); }

    public String getApplicationPath(int at) { return null; }

    public <T> T await(Class<T> c, Predicate<T> p) throws InterruptedException { return Browser.await(got, c, p); }
}
