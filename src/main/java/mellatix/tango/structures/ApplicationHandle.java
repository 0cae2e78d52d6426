package mellatix.tango.structures;

import mellatix.tango.messages.Message;
import mellatix.tango.threads.AppThreadIn;
import mellatix.tango.threads.AppThreadOut;

/** the handle of a standalone program connected to the local base
 **/
public class ApplicationHandle implements Handle
{

    private static final String CL = "ApplicationHandle";

    private AppThreadIn in;

    private AppThreadOut out;

    public ApplicationHandle(AppThreadIn in, AppThreadOut out)
    {
	this.in = in;
	this.out = out;
    }

    public void sendLAToApp(Message m)
    {
	out.putMessage(m);
    }

    /** closes the connection: the program sees its end
     **/
    public void finish()
    {
	in.stop();
	out.stop();
    }

    public void setFocus()
    {
    }

    public String toString()
    {
	return CL+"["+in+"]";
    }
}
