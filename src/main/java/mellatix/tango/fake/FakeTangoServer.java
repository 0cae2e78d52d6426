package mellatix.tango.fake;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/** Fake Tango server: to test local client modules
 *
 */

public class FakeTangoServer
{
  private final static String CL = "FakeTangoServer";

  private final static String CL2 = "FTS";

  /* our server socket
   */
  ServerSocket server;

  /* maximum number of clients
   */
  final static int MAX_CLIENTS=10;

  /* our Vector of clients
   */
  Vector clients = new Vector(MAX_CLIENTS,1);

  /* Constructor
   */
  public FakeTangoServer(int port) throws IOException
  {
    server = new ServerSocket(port);
    System.out.println(CL2+": started on port "+server.getLocalPort());
  }

  /* This method keeps listening for a client
   */
  public void run() throws IOException
  {
    Socket s;
    Thread r;

    while (true) {
      // Just listen for incoming connections;
      s = server.accept();
      // Only registered clients are counted. A connection over the limit is accepted and then
      // closed at once.
      if (clients.size() >= MAX_CLIENTS) {
	System.err.println(CL2+
		": rejecting client "+ClientThread.socketToString(s));
	s.close();
	continue;
      }
      r = new ClientThread(clients, s);
      // Client threads run one priority step above the accepting thread.
      r.setPriority(Thread.currentThread().getPriority() + 1);
      synchronized (clients) {
	// The thread is started and added inside the same lock, so its removal on a quick disconnect
	// waits until it has been added.
	r.start();
	clients.addElement(r);
      }
    }
  }

  /* A convenient representation
   */
  public String toString()
  {
    return "FakeTangoServer[#="+clients.size()+"]";
  }

  /* Main for standalone server
   */
  public static void main(String args[])
  {
    int port=-1;

    try {
      port = Integer.valueOf(args[0]).intValue();
    }
    catch (NumberFormatException nfe) {
      System.err.println(CL+".main(): Usage: main(port)");
      // Exit code 2 means bad usage, and 1 means the server could not start or accept.
      System.exit(2);
    }

    FakeTangoServer s=null;
    try {
      s = new FakeTangoServer(port);
    }
    catch (IOException ioe) {
      System.err.println(CL+".main(): Cannot start server at port "+
	  port+": "+ioe);
      System.exit(1);
    }
    try {
      s.run();
    }
    catch (IOException ioe) {
      System.err.println(CL+".main(): I/O error: "+ioe);
      System.exit(1);
    }
    
  }

}
