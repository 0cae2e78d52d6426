package mellatix.tango.structures;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import mellatix.tango.interfaces.ControlAppletBase;
import mellatix.tango.messages.*;

/**
 * The tests' control applet (see Browser). It records what the daemon gives it; on COMMAND EMPTY it starts by AT a
 * SessionApplet (up to 5; or the class in applet), a SessionProgram (6, startApplication) or a page (7 script, 8 JavaScript agent: Browser.page).
 * It says yes to JASK and MASK, keeps each session's master and participants from SUPD, answers its applications'
 * control requests from them and tells its application of changes; FINISH to the server when an application ends.
 * With the parameter user it registers and logs in by itself; with join=yes it joins the sessions it hears of.
 */
public class ControlApplet extends ControlAppletBase {

    public final List<Object> got = new CopyOnWriteArrayList<>();
    public static String applet = SessionApplet.class.getName();   // the applet class it starts on COMMAND EMPTY (AT up to 5)
    String user;
    final Map<Integer, Integer> aids = new ConcurrentHashMap<>(), sids = new ConcurrentHashMap<>(); // SID <-> own AID
    final Map<Integer, String> masters = new ConcurrentHashMap<>();
    final Map<Integer, Map<Integer, String>> people = new ConcurrentHashMap<>(); // SID -> UID -> name

    public void init() {
        String user = getParameter("user");
        if (user != null) {
            register();
            sendServer(new LoginMessage(user, "pw"));
        }
    }

    public void receiveServer(Message m) {
        got.add(m);
        if (m instanceof LogaccMessage l) user = l.getUsername();
        if (m instanceof CommandMessage c && c.getCommand().equals("EMPTY")) {
            aids.put(c.getSID(), c.getAID());
            sids.put(c.getAID(), c.getSID());
            masters.putIfAbsent(c.getSID(), user);
            if (c.getAT() == 6) startApplication(c.getAID(), c.getSID(), 6);
            else if (c.getAT() > 6) got.add(Browser.page("win" + c.getAID() + "_" + c.getSID() + "_" + c.getAT()));
            else startApplet(applet, c.getAID(), c.getSID(), c.getAT(), "100", "200");
        }
        if (m instanceof JaskMessage j)
            sendServer(new JansMessage(j.getAT(), j.getSID(), j.getUID(), 28));
        if (m instanceof MaskMessage k)
            sendServer(new MansMessage(k.getSID(), k.getUID(), 28));
        if (m instanceof SupdMessage s && s.getSID() != 0) {
            Map<Integer, String> p = people.computeIfAbsent(s.getSID(), k -> new TreeMap<>());
            Integer aid = aids.get(s.getSID());
            if (s.getPARAM() == 23) p.put(s.getUID(), s.getName());
            if (s.getPARAM() == 24) p.remove(s.getUID());
            if (s.getPARAM() != 25 && aid != null) sendApp(aid, answer(aid, 5));
            if (s.getPARAM() == 25 && !s.getName().equals(masters.put(s.getSID(), s.getName())) && aid != null)
                sendApp(aid, answer(aid, 1));
            if (s.getPARAM() == 25 && aid == null && "yes".equals(getParameter("join")))
                sendServer(new JoinMessage(s.getAT(), s.getSID()));
        }
    }

    /** the answer to a control request (CAConsts) of the application aid */
    CAppAnswerEventMessage answer(int aid, int code) {
        int sid = sids.get(aid);
        String master = masters.get(sid);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        b.write(code);
        try {
            if (code == 1) b.write(user.equals(master) ? 10 : 11);
            if (code == 2) b.write(user.getBytes());
            if (code == 3) b.write(master.getBytes());
            for (Map.Entry<Integer, String> e : people.getOrDefault(sid, Map.of()).entrySet()) {
                if (code == 5) { b.write(e.getValue().length()); b.write(e.getValue().getBytes()); }
                if (code == 125) { d.writeInt(e.getKey()); d.writeUTF(e.getValue()); }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new CAppAnswerEventMessage(b.toByteArray());
    }

    public void receiveApp(int aid, Message m) {
        byte code = ((AppEventMessage) m).getData()[0];
        got.add("app " + aid + " " + code);
        sendApp(aid, answer(aid, code));
    }

    public void addApplication(int aid, int sid, int at) { got.add("add " + aid + " " + sid + " " + at); }

    public void removeApplication(int aid) {
        got.add("remove " + aid);
        sendServer(new FinishMessage(aid));
    }

    public void error(int status) { got.add("error " + status); }

    /** the command line of the program for AT 6: SessionProgram, its output in target/program-USER.log */
    public String getApplicationPath(int at) {
        return System.getProperty("java.home") + "/bin/java --limit-modules java.se -cp '" + System.getProperty("java.class.path")
                + "' " + SessionProgram.class.getName() + " > target/program-" + user + ".log 2>&1";
    }

    public <T> T await(Class<T> c, Predicate<T> p) throws InterruptedException { return Browser.await(got, c, p); }
}
