package mellatix.tango.fake;

import java.io.DataInputStream;

import mellatix.tango.TangoClient;
import mellatix.tango.TangoMsg;

/** Fake Tango client: to test the Fake Tango server (FTS)
 *
 */

public class FakeTangoClient extends Thread implements TangoClient
{
  private final static String CL = "FakeTangoClient";

  private String serverHost;

  private int serverPort;

  public FakeTangoClient(String serverHost, int serverPort)
  {
    this.serverHost = serverHost;
    this.serverPort = serverPort;
  }

  /* Reads lines from standard input and sends them to the server
   */
  public void run()
  {
    
    // talk to the fake tango server
    try {
      // The agent connects in its constructor. A failure lands in the catch below and ends this
      // thread.
      FakeTangoAgent ta = new FakeTangoAgent(this, serverHost, serverPort);
      DataInputStream in;
      String s;
      byte[] data;

      in = new DataInputStream(System.in);

      while (true) {
	System.out.print(CL+".> "); System.out.flush();
	s = in.readLine();
	// At end of input the connection is closed and the thread ends.
	if (s == null) { // end of input
	  ta.exit();
	  return;
	}
	data = new byte[s.length()];
	// This keeps the low 8 bits of each char, giving exactly one byte per char.
	s.getBytes(0, s.length(), data, 0);

	ta.send(data);

      }

    }
      catch (Exception e) {
	System.err.println(CL+"."+"exception: "+e);
      }

  }

  /* A convenient representation
   */
  public String toString()
  {
    return "FakeTangoClient[]";
  }


  /* Receiver: receive message from the Tango Server
   */
  public void receive(byte[] msg)
  {
    // The high byte of each char is set to 0, which matches the one-byte-per-char encoding used
    // when sending.
    System.out.println(CL+".< "+new String(msg,0));
  }

  public void crossReceive(String appname, byte[] msg)
  {
  }

  public void controlReceive(TangoMsg o)
  {
  }

  /* Main for standalone mode
   */
  public static void main(String args[])
  {
    int serverPort;
    String serverHost;

    try {
      // Missing arguments or a non-numeric port are printed, and no thread is started.
      serverHost = args[0];
      serverPort = Integer.valueOf(args[1]).intValue();
      new FakeTangoClient(serverHost, serverPort).start();
    }
    catch (Exception e) {
      System.err.println(CL+"."+"exception: "+e);
    }
  }

}
