/*
 * Runs on its own thread, reading frames from the fake server stream: each starts with a type
 * byte, data frames carry an int length and that many bytes handed to the agent's receive, and
 * master or slave frames set the agent's master flag. Other type bytes are ignored without
 * consuming more input. The loop ends only on an I/O error, printing to stderr.
 */
package mellatix.tango.fake;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

class TLAgentFakeReceiver extends Thread {
    private static final String CL = "TLAgentFakeReceiver";

    DataInputStream inStream;
    TLAgentFake client;

    public TLAgentFakeReceiver( DataInputStream i, TLAgentFake c ) {
        inStream = i;
        client = c;
    }

    public void run() {
        try {
            while( true ) {
                byte payloadType = inStream.readByte();
                if( payloadType == TServerFake.DATA ) {
                    int length = inStream.readInt();
                    byte[] packet = new byte[length];
                    inStream.readFully( packet );
                    client.receive( packet );
                } else if( payloadType == TServerFake.MASTER ) {
                    System.out.println( "TLAgentFakeReceiver: < MASTER" );
                    client.setMaster( true );
                } else if( payloadType == TServerFake.SLAVE ) {
                    System.out.println( "TLAgentFakeReceiver: < SLAVE" );
                    client.setMaster( false );
                }
            }
        } catch( EOFException eofe ) {
            System.err.println( "TLAgentFakeReceiver: Server disconnected!" );
        } catch( IOException ioe ) {
            System.err.println( "TLAgentFakeReceiver: "+ ioe );
        }
    }

    public String toString() {
        return "TLAgentFakeReceiver[]";
    }
}
