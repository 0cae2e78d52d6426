package mellatix.tango.fake;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
*	This single worker thread is used to receive/send messages from one particular client.
* 	One server may have many such workers for different clients.
*/

class ServerConnection extends Thread {

	private Socket _mysocket;
	private DataOutputStream _output;
	private DataInputStream _input;
	private ConnectionManager _owner;

	public ServerConnection(Socket s,ConnectionManager connmanager){
		_mysocket = s;
		_owner = connmanager;
		}

	private void doServerWork(){

		// function will close only if connection dies

		int incoming;
				 byte temp[];

		try{

			while(true){
				incoming = _input.readInt();  //read message length
				if (incoming < 0) throw new IOException("invalid message length: " + incoming);

				System.out.println("Server got "+incoming);

				temp = readMessage(_input, incoming);  // read message

				_owner.distribute(this,incoming,temp);

			}

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	*	Reads a message body of the given length, growing the buffer
	*	only as data actually arrives.
	*/

	private static byte[] readMessage(DataInputStream in, int len) throws IOException {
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

	// called by ConnectionManager

	public void send(int length, byte data[]){

		try{

			_output.writeInt(length); //send message length
			_output.write(data); //send data

		}
		catch(Exception e){
			System.err.println("Exception:\n"+e);
		}
	}


	/**
	*	Load the necessary OutputStream and InputStream for future use
	*/

	public void run(){  // this is thread's starting point

		System.out.println("Connected to: "+_mysocket.getInetAddress()+":"+_mysocket.getPort());

		try{

			_output = new DataOutputStream(_mysocket.getOutputStream());
			_input = new DataInputStream(_mysocket.getInputStream());

			doServerWork();

			_mysocket.close();

			}
			catch(Exception e){
				System.err.println("Exception:\n"+e);
		}

		System.out.println("Disconnecting: "+_mysocket.getInetAddress()+":"+_mysocket.getPort());

		stop();
	}

}
