package mellatix.tango.fake;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import mellatix.tango.consts.Const;
import mellatix.tango.messages.AppEventMessage;

/** Waiting listener
 */

class Listener extends Thread {
 /**
  * Reads length-prefixed messages from the owner's socket until any error, such as the socket
  * closing in exit(), ends the loop.
  */
 TLAgentFake owner;
	
	public Listener(TLAgentFake _owner) {
		owner = _owner;
		}

	public void run() {
		byte[] temp;
		AppEventMessage msg;

		// Listen while communication enabled
		try {
			while (true) {
			  int len=owner.getDIS().readInt();
			  temp= readMessage(owner.getDIS(), len);
			  // Every incoming message is delivered as a Const.DATA message.
			  msg = new AppEventMessage(Const.DATA,temp);
			  if (owner.tl != null) owner.tl.receive(msg); // none added yet: dropped
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return;
    }

	/** Reads a message body of the given length, growing the buffer
	 *  only as data actually arrives.
	 */
	private static byte[] readMessage(DataInputStream in, int len) throws IOException {
		// Same framing rules as the server: a negative length fails, and a short read is retried
		// until the full length arrives.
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
