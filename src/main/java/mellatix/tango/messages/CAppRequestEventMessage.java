/*
 * Builds control-type messages and packs or unpacks a pass-through payload laid out as a DATAPASS
 * byte, a destination length byte, the destination characters and then the message bytes.
 */
package mellatix.tango.messages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import mellatix.tango.consts.CAConsts;
import mellatix.tango.consts.Const;

public class CAppRequestEventMessage extends AppEventMessage {

    private static final String _cl="CAppRequestEventMessage";


    public  CAppRequestEventMessage(byte[] data){
	super(Const.CONTROL,data);
    }

    /**
     * prepare byte[] to look like another message;
     *
     */

     static public byte[] prepareData(String destination, byte[] msg){
        int dlen=destination.length();
        byte[] oneByte=new byte[1];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(CAConsts.DATAPASS);
        out.write((byte) dlen);
        // Writes each character of destination as one byte, taking the low eight bits of each
        // character.
        for (int i=0;i < dlen;i++){
            destination.getBytes(i,i+1,oneByte,0);
            out.write(oneByte[0]);
        }
        ByteArrayInputStream mIn = new ByteArrayInputStream(msg);
        int len=mIn.available();
        for (int i=0;i < len;i++){
            out.write((byte) mIn.read());
        }
        return out.toByteArray();
    }

    /**
     * extract the real message data from data.
     *
     */


    static public byte[] extractData(byte[] data, int len){
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        int path_len=data[1];
        // Counts the bytes left after the two header bytes and the path; for example, len 7 with a
        // path length of 3 gives 2, copied from index 5.
        int rem=len-path_len-2;
        out.write(data,2+path_len,rem);
        return out.toByteArray();
    }

    /**
     * extract the sender of the message.
     *
     */

    static public String extractSender(byte[] data,int len){
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        int path_len=data[1];
        // The sender path starts at index 2 and its length is read from index 1; the String
        // constructor used here turns each byte into a character whose high byte is 0.
        out.write(data,2,path_len);
        return (new String(out.toByteArray(),0));
    }

    public String toString(){
        return _cl+"@"+hashCode()+"["+super.getData()[0]+"]";
    }

}
