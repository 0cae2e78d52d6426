package mellatix.tango.threads;

import java.io.IOException;

import mellatix.tango.messages.Message;
import mellatix.tango.messages.Net;
import mellatix.tango.protocols.Protocol;

/**
 * reads the messages of one connection and hands them to its protocol
 */
public class ThreadIn extends Thread {

    private static final String CL = "ThreadIn";

    private Net n;
    private Protocol protocol;

    public ThreadIn(Net n, Protocol protocol) {
	this.n = n;
	this.protocol = protocol;
    }

    public void run() {
	try {
	    while (true) {
		Message m = n.receive();
		if (m != null)
		    protocol.handle(m);
	    }
	} catch (IOException e) {
	    System.out.println(CL+".run(): "+n+": connection closed: "+e);
	}
	protocol.stop();
	n.close();
    }

    public String toString() {
	return CL+"["+n+"]";
    }
}
