/*
 * Abstract Swing applet base that creates a TLAgentApplet in register, adds itself to it as a
 * listener, sends an initial request, forwards every send to that agent and exits the agent on
 * destroy; subclasses supply receive.
 */
package mellatix.tango.interfaces;

import javax.swing.JApplet;

import mellatix.tango.TLAgentApplet;
import mellatix.tango.TLListener;
import mellatix.tango.TangoException;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppRequestEventMessage;

public abstract class JAppletBase extends JApplet implements TLListener {
    private static final String _cl = "JAppletBase";
    private TLAgentApplet agent;

    /**
     * Must run before send, because agent stays null until this succeeds; a TangoException becomes
     * an unchecked RuntimeException.
     */
    public void register(){
        try {
            agent = new TLAgentApplet(this);
            agent.add(this);
        } catch (TangoException tex) {
            System.err.println(_cl + ".register(): not in Tango!");
            throw new RuntimeException("not in Tango!");
         }
        // initial request with code 1
        byte[] rda = new byte[1];
        rda[0] = 1;
        CAppRequestEventMessage msg = new CAppRequestEventMessage(rda);
        send(msg);
    }

    public void send(AppEventMessage msg){
        agent.send(msg);
    }

    abstract public void receive(AppEventMessage msg);

    public void destroy() {
        // agent is null when register never ran.
        if (agent != null)
            agent.exit();
        super.destroy();
    }
}
