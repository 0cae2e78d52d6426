package mellatix.tango.protocols;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.FinishMessage;
import mellatix.tango.messages.GroupEventMessage;
import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.LoginMessage;
import mellatix.tango.messages.LogoutMessage;
import mellatix.tango.messages.MansMessage;
import mellatix.tango.messages.MasterMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.Net;
import mellatix.tango.messages.PingMessage;
import mellatix.tango.messages.RansMessage;
import mellatix.tango.messages.RjoinMessage;
import mellatix.tango.messages.StartedMessage;

/**
 * Base of the protocols: holds the connection and dispatches a received
 * message by its type to the handleXXX method; a message the protocol does
 * not handle is reported and ignored.
 */
public abstract class Protocol {

    private static final String CL = "Protocol";

    /** the connection the messages come from */
    protected Net n;

    public void setNet(Net n) {
	this.n = n;
    }

    /**
     * pass a received message to its handler
     */
    public void handle(Message msg) {
	switch (msg.getType()) {
	case 14: handleJOIN((JoinMessage)msg);		break;
	case 16: handleJANS((JansMessage)msg);		break;
	case 44: handleSTARTED((StartedMessage)msg);	break;
	case 2:  handleFINISH((FinishMessage)msg);	break;
	case 3:  handleEVENT((EventMessage)msg);	break;
	case 4:  handleRJOIN((RjoinMessage)msg);	break;
	case 6:  handleRANS((RansMessage)msg);		break;
	case 8:  handleMASTER((MasterMessage)msg);	break;
	case 10: handleMANS((MansMessage)msg);		break;
	case 11: handleLOGIN((LoginMessage)msg);	break;
	case 13: handleLOGOUT((LogoutMessage)msg);	break;
	case 51: handlePING((PingMessage)msg);		break;
	case 50: handleGROUP_EVENT((GroupEventMessage)msg);	break;
	default:
	    System.err.println(CL+".handle(): unexpected message: "+msg);
	}
    }

    public void handleJOIN(JoinMessage msg) { handleOther(msg); }
    public void handleJANS(JansMessage msg) { handleOther(msg); }
    public void handleSTARTED(StartedMessage msg) { handleOther(msg); }
    public void handleFINISH(FinishMessage msg) { handleOther(msg); }
    public void handleEVENT(EventMessage msg) { handleOther(msg); }
    public void handleRJOIN(RjoinMessage msg) { handleOther(msg); }
    public void handleRANS(RansMessage msg) { handleOther(msg); }
    public void handleMASTER(MasterMessage msg) { handleOther(msg); }
    public void handleMANS(MansMessage msg) { handleOther(msg); }
    public void handleLOGIN(LoginMessage msg) { handleOther(msg); }
    protected void handleLOGOUT(LogoutMessage msg) { handleOther(msg); }
    public void handlePING(PingMessage msg) { handleOther(msg); }
    public void handleGROUP_EVENT(GroupEventMessage msg) { handleOther(msg); }

    private void handleOther(Message msg) {
	System.err.println(CL+": not handled: "+msg);
    }

    /**
     * the connection is broken
     */
    public abstract void stop();

}
