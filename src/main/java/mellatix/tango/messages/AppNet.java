/*
 * Wraps a socket in data streams so messages can be sent and AppEventMessages read over it. A
 * failure while setting up the streams ends the process, and close() shuts both streams and then
 * the socket.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class AppNet {

    private static final String _cl="AppNet";
    Socket s;
    DataInputStream in;
    DataOutputStream out;

    public AppNet(Socket s){
	this.s=s;
	try {
	    in=new DataInputStream(this.s.getInputStream());
	    out=new DataOutputStream(this.s.getOutputStream());
	}
	catch (Exception e) {
	    System.err.println(_cl+".AppNet(): "+e);
	    System.exit(1);
	}
    }

    public void send(Message msg) throws IOException {
	msg.send(out);
    }

    public AppEventMessage receive() throws IOException {
	// Blocks until a full message, or only its type int when the type is unsupported, has been
	// read.
	return new AppEventMessage(in);
    }

    public int getData() throws IOException {
	int i=0;
	try {
	    i=in.readInt();
	}
        catch (IOException e) {
	    System.err.println(_cl+".getData(): "+e);
	    throw e;
	}
	return i;
    }


    public void close(){
	try{
	    out.flush();
	    out.close();
	    in.close();
	    s.close();
	}
        catch (IOException e) {
	    // An IOException is logged, not rethrown, and skips any closes after the one that failed.
	    System.err.println(_cl+".close(): ignoring exception: "+e);
	}
    }

    public String toString(){
	return _cl+"[socket="+s+"]";
    }
}
