/*
 * Low-level agent that talks to a peer over a TCP socket on the local host. Construction connects
 * to the given port and starts a receiver thread on the input stream. It then writes aid, sid and
 * at as three ints. receive sorts incoming messages by type, and send writes messages straight to
 * the output stream. One listener is kept.
 */
package mellatix.tango;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import mellatix.tango.consts.CAConsts;
import mellatix.tango.consts.Const;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppAnswerEventMessage;

final public class TLAgentApplication
    implements TLAgent
{

	private static final String CL = "TLAgentApplication";

// *** control variables **********************************************

	
	private Socket socket;

	private DataOutputStream outStream;
	private DataInputStream	inStream;
	private TLAgentApplicationReceiver receiverThread;

        private TLListener lowlList;

// *** constructor ****************************************************

	public TLAgentApplication(String args[]) throws TangoException {
		
		try {
			register(args);
		} catch (IOException ioexc) {
			// Closes the socket before reporting the failed handshake write.
			exit();
			throw new TangoException("cannot register: "+ioexc.getMessage());
		}

	}

    public TLAgentApplication(int aid, int sid, int at, int port) throws TangoException {
				
		try {
			register(aid, sid, at, port);
		} catch (IOException ioexc) {
			exit();
			throw new TangoException("cannot register: "+ioexc.getMessage());
		}
		
	}


	
// *** impementation **************************************************

	private void register(int aid, int sid, int at, int port)
		throws TangoException, IOException
	{
		InetAddress here;
		try {
			here  = InetAddress.getLocalHost();
                        socket  = new Socket(here,port);  
			outStream = new DataOutputStream( socket.getOutputStream() );
			inStream  = new DataInputStream( socket.getInputStream() );
		} catch (IOException ioexc) {
			// Connection failures become TangoException here, so the constructors' IOException
			// handlers see only failures of the handshake writes.
			throw new TangoException("port "+port+" unreachable");
		}

		String name = CL+"["+socket.getLocalPort()+"].rcvThr";
		receiverThread = new TLAgentApplicationReceiver(name,inStream,this);
		// The receiver starts before the handshake is written, so the input stream is already
		// being read when the peer answers.
		receiverThread.start();
		// Lowers the priority of the calling thread, not of the receiver.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		outStream.writeInt(aid);
		outStream.writeInt(sid);
		outStream.writeInt(at);
		outStream.flush();

	}

	private void register(String args[]) throws TangoException, IOException {

		int aid, sid, at, port;
		
		// Needs at least five entries: index 0 is ignored and indices 1 to 4 give aid, sid, at and
		// port, so {"x","1","2","3","4000"} connects to port 4000.
		if (args == null || args.length<5)
			throw new TangoException("missing arguments: "+args);

		try {
			aid  = Integer.valueOf(args[1]).intValue();
			sid  = Integer.valueOf(args[2]).intValue();
			at   = Integer.valueOf(args[3]).intValue();
			port = Integer.valueOf(args[4]).intValue();
		} catch (NumberFormatException nfexc) {
			throw new TangoException("wrong arguments: "+nfexc.getMessage());
		}
		
		register(aid, sid, at, port);

	}

	

         void receive(AppEventMessage aem) {

		if (aem.getType()==Const.DATA) 
		    {
			if (this.lowlList != null) this.lowlList.receive(aem);
		    } 
		else if (aem.getType()==Const.CONTROL) 
		    {
			AppEventMessage et=null;
			byte [] data=aem.getData();
			// Control messages whose first data byte is one of the listed answer codes are
			// rewrapped as CAppAnswerEventMessage; other control messages pass through unchanged.
			if ((data[0]==CAConsts.PARTICIPANTS)||(data[0]==125)||(data[0]==122)||(data[0]==CAConsts.ISMASTER)||(data[0]==CAConsts.MASTERNAME)||(data[0]==CAConsts.USERNAME))
			    {
				et = new CAppAnswerEventMessage(data);
			  } 
			else 
			    {
				et=aem;
			    }			
			if (this.lowlList != null) this.lowlList.receive(et);
		    }
		else if (aem.getType()==Const.PING) 
		    {
			// Pings are not given to the listener but sent straight back over the socket.
			this.send(aem);
		    }

	}

         public void send(AppEventMessage aem) {
		try {
			aem.send(outStream);
		} catch (IOException ioexc) {ioexc.printStackTrace();
		}
	}
	

         public void send(int[] ae,AppEventMessage aem) {
	    System.err.println("TLAgentApplication.send(int[],AppEventMessage): redirecting to send(AppEventMessage)");
		// The recipient array is ignored; the message goes over the single socket like any other.
		send(aem);
	}

         public void add(TLListener tl) {this.lowlList = tl;}

	
	public void exit() {
		try {
			socket.close(); // ends the receiver thread too
		} catch (IOException ioexc) {
		}
	}


	public String toString() {
		String host = socket.getInetAddress().getHostName();
		int port = socket.getPort();
		return "TLAgentApplication["+host+":"+port+"]";
	}

} 

/* end of class TLAgentApplication */
