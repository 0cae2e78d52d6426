/*
 * Runs a TCP server that accepts connections on a given port in an endless loop and wraps each one
 * in a ClientThread that shares the clients vector. Once ten clients are registered, new
 * connections are turned away. main reads the port from the first argument, builds the server and
 * then calls run. Each failure prints a message and exits with status 2 or 1.
 */
package mellatix.tango.fake;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class TServerFake {
    private static final String CL = "TServerFake";
    private static final String CL2 = "FTS";

    ServerSocket server;
    final static int MAX_CLIENTS = 10;
    /**
     * Starts with room for ten entries and grows by one at a time beyond that.
     */
    Vector clients = new Vector( MAX_CLIENTS, 1 ); // of ClientThread
    ClientThread master;

    public static final byte DATA   = 17;
    public static final byte MASTER = 18;
    public static final byte SLAVE  = 19;
    
    public TServerFake( int port ) throws IOException {
        server = new ServerSocket( port );
        // Reads the bound port back, so passing port 0 reports the port the system actually chose.
        port = server.getLocalPort();
        System.out.println( CL2+": started on port "+ port );
    }

    /**
     * Accepts clients forever; each client thread forwards its events
     * to the other clients.
     */
    public void run() throws IOException {
        while( true ) {
            Socket connToClient = server.accept();

            // With ten clients registered, the eleventh connection is closed at once and the loop
            // goes back to waiting.
            if( clients.size() >= MAX_CLIENTS ) {
                System.err.println( CL2+": rejecting client "+
                                    ClientThread.socketToString( connToClient ) );
                connToClient.close();
                continue;
            }

            ClientThread t = new ClientThread( clients, connToClient );
            t.setPriority( Thread.currentThread().getPriority() + 1 );
            // Start and add happen under the vector's lock, so code that synchronizes on clients
            // sees both steps together.
            synchronized( clients ) {
                t.start();
                clients.addElement( t );
            }
        }
    }

    public String toString() {
        return "TServerFake[#="+ clients.size() +"]";
    }

    public static void main( String[] args ) {
        int port = -1;
        try {
            port = Integer.valueOf( args[0] ).intValue();
        } catch( RuntimeException nf ) { // no port, or not a number
            System.err.println( CL+".main(): Usage: main(port)" );
            System.exit(2);
        }

        TServerFake server = null;
        try {
            server = new TServerFake( port );
        } catch( IOException ioe ) {
            System.err.println( CL+".main(): Cannot start server at port "+ port
                            +": "+ ioe );
            System.exit(1);
        }

        // run returns only by throwing, because its accept loop never ends.
        try {
            server.run();
        } catch( IOException ioe ) {
            System.err.println( CL+".main(): I/O error: "+ ioe );
            System.exit(1);
        }
    }
}
