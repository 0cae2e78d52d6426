package mellatix.tango.threads;

import java.io.IOException;

import mellatix.tango.messages.Message;
import mellatix.tango.messages.Net;
import mellatix.tango.structures.MessageQueue;

/**
 * sends the queued messages of one connection
 */
public class ThreadOut extends Thread {

    private static final String CL = "ThreadOut";

    private Net n;
    private MessageQueue q = new MessageQueue();

    public ThreadOut(Net n) {
	this.n = n;
    }

    /**
     * queue a message to be sent
     */
    public void putMessage(Message m) {
	q.putMessage(m);
    }

    public void run() {
	while (true) {
	    Message m = q.getMessage();
	    try {
		n.send(m);
	    } catch (IOException e) {
		System.err.println(CL+".run(): "+n+": "+e+": stopping");
		return;
	    }
	}
    }

    public String toString() {
	return CL+"["+n+"]";
    }
}
