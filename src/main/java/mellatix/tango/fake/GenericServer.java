/*
 * Starts a server by creating a ConnectionManager on a port and starting it; main takes the port
 * from the first argument.
 */
package mellatix.tango.fake;

class GenericServer {

   private static final int DEFAULT_PORT = 5678;
   private ConnectionManager cm;

   public GenericServer(int port) {
      System.out.println("Server is initializing to port " + port);

      cm = new ConnectionManager(port);
      cm.start();
	}

  public static void main(String[] args) {

    int port = DEFAULT_PORT;

    // A missing or non-numeric first argument throws here, leaving port at 5678.
    try {
      port = Integer.parseInt(args[0], 10);
      }
    catch(Exception e) {
      System.out.println("Defaulting to port " + port);
      }
    // create the server and start it...
    new GenericServer(port);
    }

}
