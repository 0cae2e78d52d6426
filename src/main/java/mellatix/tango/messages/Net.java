package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import mellatix.tango.consts.Const;

/** 
 * This class is used for all network communication, no matter if it is client or server 
 */
public class Net {

    private static final String CL="Net";
    Socket s;
    DataInputStream in;
    DataOutputStream out;

    String host;
    String IP;

    /**
    * creates channel for sending and receiving messages
    * @param s    socket, which provides the connection
    */
    public Net(Socket s) {
	this.s=s;
	// Any failure here ends the whole JVM with exit code 1 instead of throwing.
	try {
	    in=new DataInputStream(this.s.getInputStream());
	    out=new DataOutputStream(this.s.getOutputStream());
	    host=new String(this.s.getInetAddress().getHostName());
	    IP=new String(this.s.getInetAddress().getHostAddress());
	} catch(Exception e) { System.err.println("Net exception!: "+e);  e.printStackTrace(); System.exit(1);
	}
    }

    /**
    * This method sends a message <br>
    * At the moment every network message must have a type (int), so in order to
    * decide the type of message class to accomplish the send, we send the type 
    * of message as first value.
    * @param msg    message to be send
    */
    public void send(Message msg) throws IOException {	msg.send(out);	}

    /**
    * This method receives a message from network and returns it 
    */
    public Message receive() throws IOException {
	// Every message starts with its type int, which selects the class that reads the rest of the
	// payload.
	int messageType=in.readInt();
	Message msg=null;

	// Each case must match the type written by that class's send(). For an unknown type an error
	// is printed and null is returned without reading any payload bytes, so callers must handle
	// null.
	switch(messageType){
	case Const.EVENT:	msg=new EventMessage(in);	break;
	// PING carries no payload, so nothing more is read.
	case Const.PING:	msg=new PingMessage();	break;
	case Const.COMMAND:	msg=new CommandMessage(in);	break;
	case Const.FINISH:	msg=new FinishMessage(in);	break;
	case Const.GROUP_EVENT:	msg=new GroupEventMessage(in);	break;
	case Const.JOIN:	msg=new JoinMessage(in);	break;
	case Const.RJOIN:	msg=new RjoinMessage(in);	break;
	case Const.RASK:	msg=new RaskMessage(in);		break;
	case Const.RANS:	msg=new RansMessage(in);		break;
	case Const.SUPD:	msg=new SupdMessage(in);		break;
	case Const.JASK:	msg=new JaskMessage(in);	break;
	case Const.JANS:	msg=new JansMessage(in);		break;
	case Const.MASTER:	msg=new MasterMessage(in);		break;
	case Const.MASK:	msg=new MaskMessage(in);		break;
	case Const.MANS:	msg=new MansMessage(in);		break;
	case Const.LOGIN:	msg=new LoginMessage(in);		break;
	case Const.LOGACC: msg=new LogaccMessage(in);              break;
	case Const.LOGOUT: msg=new LogoutMessage(in);              break;
	case Const.STARTED:
	    msg=new StartedMessage(in);              break;
	default:	System.err.println("Net.receive(): type not implemented!: "+messageType);
	}
	return(msg);
    }

    /**
    * send message with local UID
    */
    public void sendUID(IntUID lUID,Message msg) throws IOException {
	// The UID int comes before the message's own type int, so the peer must read with
	// receiveUID(), not receive().
	out.writeInt(lUID.getUID());
	msg.send(out);
    }

    /**
    * receive message with local UID
    */
    public Message receiveUID(IntUID lUID) throws IOException {
	// The leading UID goes into lUID, then the message is read as usual.
	lUID.setUID(in.readInt());
	return(receive());
    }


    /**
    * returns the hostname as string
    */
    public String getHost(){  return host;  }

    /**
    * returns the IP as string
    */
    public String getIP(){  return IP;  }

    /**
    * close the channel
    */
    public void close() {
	try {
	    // Buffered output is flushed before the streams and socket close. Exceptions are printed,
	    // not thrown.
	    out.flush();
	    in.close();
	    out.close();
	    s.close();
	} catch(Exception e) {	    System.err.println("Net.close(): exception!: "+e);	    e.printStackTrace();	}
    }

    public String toString() {  return("Net[socket="+s+"]");  }	

}
