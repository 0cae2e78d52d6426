package mellatix.tango.threads;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.messages.AppNet;
import mellatix.tango.messages.Message;
import mellatix.tango.structures.MessageQueue;

/**
 * sends the queued messages to a local program
 */
public class AppThreadOut implements Runnable {

    private static final String CL = "AppThreadOut";

    private AppNet n;
    private MessageQueue q = new MessageQueue();
    private boolean stopped = false;

    public AppThreadOut(Socket s) {
	n = new AppNet(s);
	new Thread(this, CL).start();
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
	    if (stopped)
		return;
	    try {
		n.send(m);
	    } catch (IOException e) {
		System.err.println(CL+".run(): "+n+": "+e+": stopping");
		return;
	    }
	}
    }

    /**
     * closes the connection
     */
    public void stop() {
	stopped = true;
	q.unblock();
	n.close();
    }

    public String toString() {
	return CL+"["+n+"]";
    }
}
