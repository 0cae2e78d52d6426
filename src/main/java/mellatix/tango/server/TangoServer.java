package mellatix.tango.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import mellatix.tango.messages.Net;
import mellatix.tango.protocols.ServerProtocol;
import mellatix.tango.threads.ComThread;
import mellatix.tango.threads.DbThread;
import mellatix.tango.threads.ThreadIn;
import mellatix.tango.threads.ThreadOut;
import mellatix.tango.threads.Timeout;

/**
 * The central server: starts only with a valid licence, then serves
 * every connection with its own protocol, in and out threads.
 */
public class TangoServer implements Runnable {

    private static final String CL = "TangoServer";

    /** period of the keep alive pings, in milliseconds */
    static final int PING_PERIOD = 30000;

    private ServerSocket ss;
    private ComThread c = new ComThread();
    private DbThread d = new DbThread();
    private Timeout t;

    /**
     * the serving part: cooperation and timeout threads on the given socket
     */
    public TangoServer(ServerSocket ss, long pingPeriod) {
	this.ss = ss;
	t = new Timeout(c, d, pingPeriod);
	c.setDaemon(true);
	t.setDaemon(true);
	c.start();
	t.start();
    }

    /**
     * accepts the connections until the server socket is closed
     */
    public void run() {
	System.out.println(CL+": serving on port "+ss.getLocalPort());
	while (true) {
	    Socket s;
	    try {
		s = ss.accept();
	    } catch (IOException e) {
		System.out.println(CL+".run(): "+e+": stopping");
		return;
	    }
	    Net n = new Net(s);
	    ThreadOut out = new ThreadOut(n);
	    ServerProtocol p = new ServerProtocol(out, c, d, t);
	    p.setNet(n);
	    out.start();
	    new ThreadIn(n, p).start();
	    System.out.println(CL+".run(): connection from "+n.getHost());
	}
    }

    public static void main(String[] args) {
	int port = 0;
	try {
	    port = Integer.parseInt(args[0]);
	} catch (Exception e) {
	    System.err.println(CL+".main(): Usage: TangoServer port");
	    System.exit(2);
	}
	try {
	    LicenseManager.init();
	} catch (Exception e) {
	    System.err.println(CL+".main(): cannot read the licence: "+e);
	}
	if (LicenseManager.getInstance() == null || !LicenseManager.getInstance().isValid()) {
	    System.err.println(CL+".main(): no valid licence: refusing to start");
	    System.exit(1);
	}
	try {
	    new TangoServer(new ServerSocket(port), PING_PERIOD).run();
	} catch (IOException e) {
	    System.err.println(CL+".main(): cannot listen on port "+port+": "+e);
	    System.exit(1);
	}
    }
}
