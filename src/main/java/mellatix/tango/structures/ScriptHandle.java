package mellatix.tango.structures;

import netscape.javascript.JSObject;

import mellatix.tango.consts.CAConsts;
import mellatix.tango.consts.Const;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppAnswerEventMessage;
import mellatix.tango.messages.CAppRequestEventMessage;
import mellatix.tango.messages.Message;

/** see ApplicationHandle for method description
 **/
public class ScriptHandle implements Handle, Runnable
{

    private static final String CL = "ScriptHandle";

    private JSObject script;

    private int AID;

    private LocalApplications lapps;

    private MessageQueue q;

    private boolean exit;

    private Thread th;

    /**
     * Length of the one-byte tag that starts every data payload. A tag of -128 marks a plain
     * message, 0 to 127 a byte array of that type, and -1 to -127 a string whose type is the
     * negated tag.
     */
    static final int DATA = 1;

    static final int CONTROL = 0;

    public ScriptHandle(JSObject script, int AID, LocalApplications lapps)
    {
        this.script = script;
	this.AID = AID;
	this.lapps = lapps;
        this.q = new MessageQueue();

        th = new Thread(this);
        exit = false;
        th.start();
    }

    public void run()
    {
        Message msg;
        Object[] args = new Object[2];

        while(!exit)
        {
            msg = q.getMessage();
            // remove() sets exit before unblocking the queue, so a wake-up caused by removal is
            // not processed as a message.
            if (!exit)
            {

                // Only ISMASTER answers are acted on; other control answers are ignored.
                if (msg.getType() == Const.CONTROL)
                {
            	    CAppAnswerEventMessage caae = (CAppAnswerEventMessage)msg;
	            if (caae.getAnswerType() == CAConsts.ISMASTER)
		    {
		        if (caae.isMaster())
        	        { 
	        	    script.call("Tango_setMaster", null);
	        	}
	        	else
	        	{
		            script.call("Tango_setSlave", null);
	        	}
	   	    }
                }
                else // data message
                {
            	    byte[] tmp = ((AppEventMessage)msg).getData();
                    // The payload must hold at least the tag byte.
                    byte extra = tmp[0];
                    int lt = tmp.length - DATA;
            	    if (extra == -128)
                    { // Message
                	// The high byte of each char is 0, so each byte maps to one char from 0 to
                	// 255.
                	String s = new String(tmp, 0, DATA, lt);
                	args[0] = s;
                	script.call("Tango_receive", args);
                    }
                    else
                    if (extra >= 0)
                    { // ByteArray
                	String s = String.valueOf(extra);
                	byte[] b = new byte[lt];
                	for(int i = 0; i < lt; i++)
                	{
                	    b[i] = tmp[DATA+i];
                	}
                	args[0] = s;
                	args[1] = b;
                	script.call("Tango_receiveBytes", args);
                    }
                    else
                    { // String
                	String s = String.valueOf(-extra);
                	String ss = new String(tmp, 0, DATA, lt);
                	args[0] = s;
                	args[1] = ss;
                	script.call("Tango_receiveString", args);
		    }
		}
	    }
	}
    }

    /**
     * handles data that should be send to remote applications
     * via posted string
     * @param msgType - type of message -
     * or simple even content will be populated to remote
     * ApplicationHandle should not add any additonal field to it
     * @param msgContent - content of the event
     */
    public void putBytesMessage(String msgType, byte [] msgContent)
    {

	// The type must be 0 to 127 to be read back as a byte array; 200, for example, casts to -56
	// and would arrive as string type 56.
	int type = Integer.valueOf(msgType).intValue();

	int tlen = msgContent.length;
	byte[] data = new byte[DATA+tlen];

        data[0] = (byte)type;
	for(int i = 0; i < tlen; i++)
            data[DATA+i] = msgContent[i];

        lapps.sendAppToOther(AID,
        	new AppEventMessage(Const.DATA, data));

    }

    /**
     * handles data that should be send to remote applications
     * via posted string
     * @param msgType - type of message -
     * or simple even content will be populated to remote
     * ApplicationHandle should not add any additonal field to it
     * @param msgContent - content of the event
     */
    public void putStringMessage(String msgType, String msgContent)
    {

	// Types 1 to 127 arrive as strings: "5" with "hi" sends {-5,'h','i'}. Type 0 would arrive as a
	// byte array and 128 as a plain message.
	int type = -Integer.valueOf(msgType).intValue();


	int tlen = msgContent.length();
	byte[] data = new byte[DATA+tlen];

        data[0] = (byte)type;
        // Only the low 8 bits of each char are sent.
        msgContent.getBytes(0,tlen,data,DATA);

        lapps.sendAppToOther(AID,
        	new AppEventMessage(Const.DATA, data));
    }

    /**
     * handles data that should be send to remote applications
     * via posted string
     * @param msgContent - content of the event
     */
    public void putMessage(String msgContent)
    {

	int tlen = msgContent.length();

	byte[] data = new byte[DATA+tlen];
	data[0] = -128;
	msgContent.getBytes(0,tlen,data,DATA);

	lapps.sendAppToOther(
		 AID,new AppEventMessage(Const.DATA, data));
    }

    public void askMaster()
    {
	// The answer comes back through sendLAToApp as a control message and ends in Tango_setMaster
	// or Tango_setSlave.
	byte[] data = new byte[1];
	data[0] = CAConsts.ISMASTER;
	CAppRequestEventMessage msg =
	    new CAppRequestEventMessage(data);
	lapps.sendAppToOther(AID, msg);
    }

    public void sendLAToApp(Message msg)
    {
	q.putMessage(msg);
    }

    public void finish()
    {
	script.call("Tango_finish", null);
    }

    public void remove()
    {
        // exit must be set before unblock so the woken thread leaves its loop.
        exit = true;
        q.unblock();
	lapps.terminated(AID);
    }

    public void setFocus()
    {
	script.eval("focus();");
    }

    public String toString()
    { 
	return "ScriptHandle[aid="+AID+",scr="+script+"]";
    }

}
