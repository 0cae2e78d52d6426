package mellatix.tango.fake;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/**
 * Server side of one connection. Each message is a 4-byte length followed by that many bytes, and
 * it is relayed unchanged to every other client in the shared vector.
 */
class ClientThread extends Thread
{
  private final static String CL = "ClientThread";

  private final static String CL2 = "FTS";

  private String host;

  private int port;

  Vector clients;

  DataInputStream inStream;

  DataOutputStream outStream;

  Socket socket;

  /* Constructor
   */
  public ClientThread(Vector clients, Socket s) throws IOException
  {
    this.clients = clients;
    this.socket = s;
    this.host = socket.getInetAddress().getHostName();
    this.port = socket.getPort();
    inStream = new DataInputStream(socket.getInputStream());
    outStream = new DataOutputStream(socket.getOutputStream());
    System.out.println(CL2+"."+this+": accepted");
  }

  /* Receiver: reads messages from the client socket; (synchronously)
   * distributes messages to other clients in the session (round-robin);
   * if it goes wrong on one of the recipients - removes that client.
   */
  public void run()
  {
    int len;
    byte[] data;
    while (true) {

      try{
	// End of stream before or during a message raises EOFException, which is treated as an
	// ordinary disconnect.
	len = inStream.readInt();
	data = readMessage(inStream, len);
      } 
      catch (EOFException eofe)  {
	// if the client closes the connection, it will end here...
	System.err.println(CL2+"."+this+": disconnecting");
	// The removal is done under the clients lock because other threads walk the same vector in
	// their relay loops.
	synchronized (clients) {
	  clients.removeElement(this);
	}
	stop2();
	return;
      }
      catch (IOException ioe) {
	// a reset connection or a broken message: the client is lost too
	System.err.println(CL2+"."+this+": disconnecting: "+ioe);
	synchronized (clients) {
	  clients.removeElement(this);
	}
	stop2();
	return;
      }

      // round-robin distribution of the received message
      synchronized (clients) {
	// The lock is held for the whole pass, so no client joins or leaves mid-loop, and relays from
	// different senders never interleave on one stream.
	for (int i=0; i<clients.size(); i++) {
	  ClientThread ct = (ClientThread) clients.elementAt(i);
	  if (ct == this) continue; // do not send msg back to its originator
	  try {
	    DataOutputStream os = ct.outStream;
	    os.writeInt(len);
	    os.write(data);
	    os.flush();
	  } catch (IOException ioe) {
	    System.err.println(CL2+"."+this+": disconnecting "+ct);
	    ct.stop2();
	    clients.removeElement(ct);
	    // Removal shifts the next client into slot i, so i is stepped back to avoid skipping it.
	    i--; // since the size of v has been decremented
	  }
	}
      } // synchronized
    }
  }

  /* Reads a message body of the given length, growing the buffer
   * only as data actually arrives.
   */
  private static byte[] readMessage(DataInputStream in, int len) throws IOException
  {
    // A negative length ends the connection through the IOException handler in run().
    if (len < 0) throw new IOException("invalid message length: " + len);
    // The initial capacity is capped, so a declared length of 100000 starts with an 8192-byte
    // buffer and grows only as bytes arrive.
    ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
    byte[] chunk = new byte[8192];
    int remaining = len;
    while (remaining > 0) {
      // A read may return fewer bytes than asked, so the loop repeats until the whole length is
      // read. A length of 0 gives an empty array.
      int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
      if (n < 0) throw new EOFException();
      buf.write(chunk, 0, n);
      remaining -= n;
    }
    return buf.toByteArray();
  }

  /* Stops this Clientthread (and the connection to it).
   */
  public void stop2()
  {
    // Close errors are ignored. stop() also ends this thread when another thread calls this for a
    // failed recipient.
    try {
      inStream.close();
      outStream.close();
      socket.close();
    }
    catch (IOException ioe) {
    }
    stop();
  }

  /* A convenient representation of the client socket informaton
   */
  public String toString()
  {
    return "["+host+":"+port+"]";
  }

  /* Get a String representation of this socket
   */
  public static String socketToString(Socket s)
  {
    return "["+s.getInetAddress().getHostName()+":"+s.getPort()+"]";
  }
}
