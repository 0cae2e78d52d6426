package mellatix.tango.fake;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
*	Accepts the clients of the GenericServer, one ServerConnection each,
*	and passes a message of one client on to all the others.
*/

class ConnectionManager extends Thread {

	private ServerSocket _server;
	private int _port;
	private Vector _connections = new Vector();

	public ConnectionManager(int port){
		_port = port;
		}

	public void run(){  // this is thread's starting point

		try{
			_server = new ServerSocket(_port);
			System.out.println("Server listening on port "+_server.getLocalPort());

			while(true){
				Socket s = _server.accept();
				ServerConnection c = new ServerConnection(s,this);
				c.start(); // alive before distribute() sees it
				_connections.addElement(c);
				}
			}
			catch(IOException e){
				System.err.println("Exception:\n"+e);
		}
	}

	// called by ServerConnection: sends the message to every other connection

	public synchronized void distribute(ServerConnection from, int length, byte data[]){

		for (int i = _connections.size()-1; i >= 0; i--){
			ServerConnection c = (ServerConnection)_connections.elementAt(i);
			if (!c.isAlive()) _connections.removeElementAt(i);
			else if (c != from) c.send(length,data);
			}
	}

}
