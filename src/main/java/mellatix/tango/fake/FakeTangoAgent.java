package mellatix.tango.fake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import mellatix.tango.TangoAgent;
import mellatix.tango.TangoClient;
import mellatix.tango.TangoException;
import mellatix.tango.messages.AppEventMessage;


/**
 * An Applet version of an agent to Tango server. This is a client-side.
 *
 *
 */

public final class FakeTangoAgent extends TangoAgent {
    /**
     * Client side of the fake server. It uses the same length-prefixed framing as the server.
     */
    private final static String CL = "FakeTangoAgent";
    private Socket socket;
    private DataOutputStream outStream;
    private DataInputStream inStream;
    private FakeTangoAgentReceiver receiverThread;

    /**
     * Creates a fake Tango agent
     *
     * @param client The parent object (i.e. a Tango client)
     * @param serverHost The hostname of Tango server we want to connect
     * @param serverPort The port number
     *
     * @exception TangoException Communication problem
     */

    public FakeTangoAgent(TangoClient client,
			  String serverHost, int serverPort) throws TangoException {

	super(client);
	
	try {
	  socket = new Socket(serverHost, serverPort);
	  outStream = new DataOutputStream(socket.getOutputStream());
	  inStream = new DataInputStream(socket.getInputStream());
	  System.out.println(CL+": connected to: "+socketToString(socket)+
		" (localPort="+socket.getLocalPort()+")");
	}
	catch (IOException ioe) {
		// The receiver is not started when the connection fails.
		throw new TangoException(serverHost+":"+serverPort+" unreachable");
	}

	// The receiver starts only after both streams exist, and it delivers incoming messages to the
	// client passed to super.
	receiverThread = new FakeTangoAgentReceiver(inStream, this.client);
	receiverThread.start();
	// This lowers the priority of the calling thread, not of the receiver.
	Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    }	

	/**
	 * A protected method used by super class.
	 */
	protected final void send(AppEventMessage message){};

    /**
     * Sends a (byte-array) message of given len to the Tango server
     */
    public void send(byte[] d) {
	try{
	  // Write failures are only printed, so the caller cannot tell a message was lost.
	  outStream.writeInt(d.length);
	  outStream.write(d);
	  outStream.flush();
	}
	catch (IOException ioe) {
	  System.err.println(CL+".send(): "+ioe);
	}
    }

    /**
     * Exit: clean up after yourself
     */
    public void exit()
    {
	// The receiver is stopped before its stream is closed under it.
	receiverThread.stop();
	try {
	  inStream.close();
	  outStream.close();
	  socket.close();
	}
	catch (IOException ioe) {}
    }

    /**
     * Get a String representation of this socket
     */
    public static String socketToString(Socket s)
    {
      return "["+s.getInetAddress().getHostName()+":"+s.getPort()+"]";
    }
    /**
     * Converts object to its String representation
     */
    public String toString()
    {
      return "FakeTangoAgent["+socket.getInetAddress().getHostName()+":"+socket.getPort()+"]";
    }

}
