package mellatix.tango.protocols;

import mellatix.tango.consts.Const;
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
	case Const.JOIN: handleJOIN((JoinMessage)msg);		break;
	case Const.JANS: handleJANS((JansMessage)msg);		break;
	case Const.STARTED: handleSTARTED((StartedMessage)msg);	break;
	case Const.FINISH: handleFINISH((FinishMessage)msg);	break;
	case Const.EVENT: handleEVENT((EventMessage)msg);	break;
	case Const.RJOIN: handleRJOIN((RjoinMessage)msg);	break;
	case Const.RANS: handleRANS((RansMessage)msg);		break;
	case Const.MASTER: handleMASTER((MasterMessage)msg);	break;
	case Const.MANS: handleMANS((MansMessage)msg);		break;
	case Const.LOGIN: handleLOGIN((LoginMessage)msg);	break;
	case Const.LOGOUT: handleLOGOUT((LogoutMessage)msg);	break;
	case Const.PING: handlePING((PingMessage)msg);		break;
	case Const.GROUP_EVENT: handleGROUP_EVENT((GroupEventMessage)msg);	break;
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
