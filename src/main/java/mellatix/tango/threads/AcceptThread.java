package mellatix.tango.threads;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

import mellatix.tango.structures.Registrar;

/**
 * accepts the connections of the local programs and hands them to the registrar
 */
public class AcceptThread implements Runnable {

    private static final String CL = "AcceptThread";

    private ServerSocket ss;
    private Registrar registrar;
    private boolean stopped = false;

    public AcceptThread(ServerSocket ss, Registrar registrar) {
	this.ss = ss;
	this.registrar = registrar;
	new Thread(this, CL).start();
    }

    public void run() {
	while (!stopped) {
	    try {
		Socket s = ss.accept();
		registrar.handleConnection(s);
	    } catch (InterruptedIOException e) {
		// accept timed out: go on waiting
	    } catch (IOException e) {
		if (!stopped)
		    System.err.println(CL+".run(): "+e+": stopping");
		return;
	    }
	}
    }

    public void stop() {
	stopped = true;
	try {
	    ss.close();
	} catch (IOException e) {
	    System.err.println(CL+".stop(): "+e);
	}
    }

    public String toString() {
	return CL+"["+ss+"]";
    }
}
