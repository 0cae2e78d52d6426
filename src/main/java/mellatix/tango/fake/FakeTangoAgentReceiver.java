package mellatix.tango.fake;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import mellatix.tango.TangoClient;

/** Slave Tango Server receiver.
 *  To be run local to the Tango agent and stopped by him to listen the network.
 *
 */

class FakeTangoAgentReceiver extends Thread
{
  private final static String CL = "FakeTangoAgentReceiver";

  TangoClient client;

  DataInputStream inStream;

  /* Constructor
   */
  public FakeTangoAgentReceiver(DataInputStream inStream, TangoClient client)
  {
    this.inStream = inStream;
    this.client = client;
  }

  /* A convenient representation of the client socket informaton
   */
  public String toString()
  {
    return "FakeTangoAgentReceiver[]";
  }

  /* Receiver: reads messages from the server socket (synchronously)
   * and passes each of them to the local client.
   */
  public void run()
  {
    byte[] data;
    int len;
    
    while (true) {
      try{
	len = inStream.readInt();
	data = readMessage(inStream, len);
      } 
      catch (EOFException eofe)  { // if the server closes the connection, it will end here...
	System.err.println(CL+": Server disconnected!");
	return;
      }
      catch (IOException ioe) {
	System.err.println(CL+": "+ioe);
	return;
      }

      client.receive(data);
    }
  }

  /* Reads a message body of the given length, growing the buffer
   * only as data actually arrives.
   */
  private static byte[] readMessage(DataInputStream in, int len) throws IOException
  {
    if (len < 0) throw new IOException("invalid message length: " + len);
    ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
    byte[] chunk = new byte[8192];
    int remaining = len;
    while (remaining > 0) {
      int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
      if (n < 0) throw new EOFException();
      buf.write(chunk, 0, n);
      remaining -= n;
    }
    return buf.toByteArray();
  }
}
