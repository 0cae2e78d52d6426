package mellatix.tango.fake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import mellatix.tango.TLAgent;
import mellatix.tango.TLListener;
import mellatix.tango.TangoException;
import mellatix.tango.consts.Const;
import mellatix.tango.messages.AppEventMessage;

/** Fake class for TL to invoke listener.
 */

public class TLAgentFake implements TLAgent {
	Socket s;
	DataInputStream dis;
	DataOutputStream dos;
	Listener l;
	String username;
	boolean ismaster;
	String mastername="carol";
	TLListener tl=null;
	boolean ok=false;

    /** Add the next tangolight listener
    */
    public void add(TLListener listener) {
    	// Only one listener is kept, and a new one replaces the old.
    	tl = listener;
    }

	public TLAgentFake(String _username, boolean _ismaster,String host, int port)  {
		username=_username;
		ismaster=_ismaster;
		// Ports up to 255, including zero and negatives, fall back to 5678. A small session id
		// therefore maps to the default port.
		if (port<=255) port = 5678;
		if (username==null) username = "Alice";

		try{
			s = new Socket(host, port);
			dis = new DataInputStream ( s.getInputStream() );
			dos = new DataOutputStream( s.getOutputStream() );
			l = new Listener(this);
			l.start();
			// ok is set only when the socket, both streams and the listener were all created.
			// Failures are printed, not thrown.
			ok=true;
			}
		catch(Exception e){
			e.printStackTrace();
			}
		}

	/** Connects as the four-argument constructor does, on this machine;
	 *  a session id as port means the default port.
	 */
	public TLAgentFake(String application, int sesid) throws TangoException {
		this(null, false, "localhost", sesid);
		// The two-argument form turns a failed connection into an exception.
		if (!ok) throw new TangoException("TLAgentFake: cannot connect for "+application+" to port "+sesid);
		}


    /** Not supported by this fake agent; does nothing.
     *
     *  @param recipients a list of recipients set by user
     *  @param m  a message to send
     */
    public void send(int[] recipients, AppEventMessage m) {
	}

    /** Sends message <i>m</i>: control messages are answered locally,
     *  all other messages go to the server.
     *
     *  @param m a message to send
     */
    public void send(AppEventMessage m) {
    	try{
    		if (m.getType()==Const.CONTROL) {
					// Control messages are answered locally and never reach the server. The first
					// data byte becomes the answer type, and tl must have been set.
					tl.receive(new MyMsg(this,m.getData()[0]));
    		}
    	else {
    		// Non-control messages are dropped silently when not connected.
    		if (!ok) return;
				dos.writeInt(m.getLen());
				dos.write(m.getData());
			}
		}
    	catch(Exception e){
			e.printStackTrace();
		}

    }

    /** Exit the agent service
    */
    public void exit() {
    	try {
    		// Closing the socket makes the listener's pending read fail.
    		s.close();
    		l.stop();
    	}
    	catch(Exception e){
		}

    }

	public DataInputStream getDIS()
	{
		return dis;
	}
}
