/*
 * Answers application event queries for the fake agent: the answer type is the first byte of the
 * given message's data, and names are read from the agent's fields on each call, so later agent
 * changes show through.
 */
package mellatix.tango.fake;

import java.util.Vector;

import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppAnswerEventMessage;

class CAppAnswerEventMessageFake extends CAppAnswerEventMessage {
    private static final String CL = "CAppAnswerEventMessageFake";

    private byte type;
    private TLAgentFake agent;

    CAppAnswerEventMessageFake( AppEventMessage msg, TLAgentFake a ) {
        super( new byte[1] );
        // Empty message data throws ArrayIndexOutOfBoundsException here.
        type = msg.getData()[0];
        agent = a;
    }

    public byte getAnswerType() {
        return type;
    }

    public boolean isMaster() {
        // Master when both names are equal; a null master name throws NullPointerException.
        return getMastername().equals( getUsername() );
    }

    public String getMastername() {
        return agent.masterName;
    }

    public String getUsername() {
        return agent.userName;
    }

    public Vector getParticipants() {
        return agent.participantNames;
    }

    public Vector getActiveUsers() {
        return getParticipants();
    }

    public Vector getLocalApps() {
        return new Vector();
    }

    public String getHostname() {
        return "host";
    }

    public String toString() {
        return "CAppAnswerEventMessageFake[]";
    }
}
