/*
 * Holds a typed byte payload and writes it to or reads it from a data stream as an int type, an
 * int length and that many bytes.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

/**
Low level message definition, used in TL applet.
*/

public class AppEventMessage extends Message {

    private static final String _cl="AppEventMessage";

    private int len;
    private byte[] data;

    /**
     * Copies the caller's array element by element, so later changes to that array do not reach
     * this message.
     */
    public AppEventMessage(int type, byte[] data){
	this.type=type;
	this.len=data.length;
	this.data=new byte[len];
	for (int i=0;i<len;i++)
	    this.data[i]=data[i];
    }


    /**
     * Construct the Application Message by reading it from the DataInputstream.
     * Supported types are 30, 31 and 51; any other type yields a null message.
     */

    AppEventMessage(DataInputStream in) throws IOException {
        type=in.readInt();
        // DATA, CONTROL and PING share one layout, so each branch reads the length and then
        // exactly that many bytes, blocking until all of them arrive.
        if ((type == Const.DATA) || (type == Const.CONTROL)) {
            len=in.readInt();
            data=new byte[len];
            in.readFully(data,0,len);
        } else if (type == Const.PING){
            len=in.readInt();
            data=new byte[len];
            in.readFully(data,0,len);
        } else {
            System.err.println(_cl+".AppEventMessage(): type="+type+" not supported!: creating null message");
            // For any other type nothing past the type int is read, and the message is marked by
            // type -1 and no data.
            type=-1;
            len=0;
            data=null;
        }
    }

    public void send(DataOutputStream out) throws IOException{
        out.writeInt(type);
        out.writeInt(len);
        out.write(data,0,len);
        out.flush();
    }

    public int getLen(){
	return len;
    }

    public byte[] getData(){
	return data;
    }

    public String toString(){
        return _cl+"@"+hashCode()+"[type="+type+",byte["+len+"]]";
    }

}
