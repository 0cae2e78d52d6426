/*
 * Answers control requests locally: TLAgentFake.send makes the request's first data byte the
 * answer type and hands this message to its listener. The master flag and names are read from the
 * agent on each call; the host and user lists are fixed.
 */
package mellatix.tango.fake;

import java.util.Vector;

import mellatix.tango.messages.CAppAnswerEventMessage;

/** Dummy message
 */

class MyMsg extends CAppAnswerEventMessage
{
	byte type;
	TLAgentFake agent;

	MyMsg(TLAgentFake agent, byte type)
	{
		super(new byte[1]);
		this.type=type;
		this.agent = agent;
	}

	public byte getAnswerType()
	{
		return type;
	}

	public boolean isMaster()
	{
		return agent.ismaster;
	}

	public String getMastername()
	{
		return agent.mastername;
	}

	public String getUsername()
	{
		return agent.username;
	}
	
	public String getHostname()
	{
		return "host1.example";
	}
	
	public Vector getParticipants()
	{
		Vector v=new Vector();
		v.addElement("alice");
		v.addElement("bob");
		return 	v;
	}

	public Vector getActiveUsers()
	{
		return new Vector();
	}
	
	public Vector getLocalApps()
	{
		return new Vector();
	}

}
