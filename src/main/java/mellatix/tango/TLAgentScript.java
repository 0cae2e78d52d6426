package mellatix.tango;

import netscape.javascript.JSObject;

import mellatix.tango.interfaces.AppletBaseInterf;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.structures.AppletHandle;

/**
 * The class <code>TLAgentScript</code> is a low-level agent that
 * registers with the Tango daemon through a JavaScript object
 * and forwards messages between the daemon and its listener.
 */ 

final public class TLAgentScript
    implements TLAgent, AppletBaseInterf, TLAgentASType
{

    private static final String CL = "TLAgentScript";
    
// *** control variables ***********************************************	
    private boolean inFrame = false;
    private JSObject script;
    
    private AppletHandle handle;
    
    private TLListener lowlList;
    
// *** constructor ****************************************************

    /**
     * @param js JavaScript object of the page hosting the agent
     */
    
    public TLAgentScript(JSObject js) throws TangoException {
        if (js == null) {
            throw new IllegalArgumentException("null script");
        }
        script = js;        //*** get handle ***************************************
        try {
            handle = TLAgentApplet.register(this, script, this);
        } catch (UnsatisfiedLinkError ule) {
            throw new TangoException("Not in Netscape");
        } catch (NoClassDefFoundError ncdfe) {
            throw new TangoException("Not in Netscape");
        } catch (TangoException te) {
            throw te;
        }
        
        if (handle == null) {
            throw new TangoException("Tango demon not found");
        }
    }
    
// *** impementation **************************************************

    /**
     * Application wants to close the connection.           
     */
    public void exit() {
        handle.remove();
        handle = null;
    }
    
    /**
     * Set listener to receive forwarded messages from tangoserver.
     */
    public void add(TLListener tl) {this.lowlList = tl;}

    /** 
     * Send a message to tangoserver.
     */
    public final void send(AppEventMessage msg) {
        handle.sendAppToOther(msg);
    }
    
    public void send(int[] ae,AppEventMessage aem) {
        handle.sendAppToOther(ae, aem); 
    }

    /**
     * Message received from tangoserver.
     */
    public void receive(AppEventMessage msg) {    
        if (this.lowlList != null) this.lowlList.receive(msg);
    }
    
// *** public methods from AppletBaseInterf (non-javadoc) **************

    public JSObject getJSWindow() {
        JSObject dom = script;
        if (inFrame) {
            return dom;
        }
        JSObject win = (JSObject)dom.getMember("top");
        return win;
    }
    
// *** public methods from TLAgentASType (non-javadoc) ******************
    
    public void setInFrame(boolean flag) {
        inFrame = flag;
    }    

// *** 'overrides java.lang.Object' (non-javadoc) **********************
    
    public String toString() {
        return CL+"[s="+script+",inF="+inFrame+",h="+handle+"]";
    }
    
} 

/* end of class TLAgentScript */
