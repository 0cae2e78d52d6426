package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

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
	int messageType=in.readInt();
	Message msg=null;

	switch(messageType){
	case 3:	msg=new EventMessage(in);	break;
	case 51:	msg=new PingMessage();	break;
	case 1:	msg=new CommandMessage(in);	break;
	case 2:	msg=new FinishMessage(in);	break;
	case 50:	msg=new GroupEventMessage(in);	break;
	case 14:	msg=new JoinMessage(in);	break;
	case 4:	msg=new RjoinMessage(in);	break;
	case 5:	msg=new RaskMessage(in);		break;
	case 6:	msg=new RansMessage(in);		break;
	case 7:	msg=new SupdMessage(in);		break;
	case 15:	msg=new JaskMessage(in);	break;
	case 16:	msg=new JansMessage(in);		break;
	case 8:	msg=new MasterMessage(in);		break;
	case 9:	msg=new MaskMessage(in);		break;
	case 10:	msg=new MansMessage(in);		break;
	case 11:	msg=new LoginMessage(in);		break;
	case 12:     msg=new LogaccMessage(in);              break;
	case 13:      msg=new LogoutMessage(in);              break;
	case 44:
	    msg=new StartedMessage(in);              break;
	default:	System.err.println("Net.receive(): type not implemented!: "+messageType);
	}
	return(msg);
    }

    /**
    * send message with local UID
    */
    public void sendUID(IntUID lUID,Message msg) throws IOException {
	out.writeInt(lUID.getUID());
	msg.send(out);
    }

    /**
    * receive message with local UID
    */
    public Message receiveUID(IntUID lUID) throws IOException {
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
	    out.flush();
	    in.close();
	    out.close();
	    s.close();
	} catch(Exception e) {	    System.err.println("Net.close(): exception!: "+e);	    e.printStackTrace();	}
    }

    public String toString() {  return("Net[socket="+s+"]");  }	

}
