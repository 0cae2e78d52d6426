package mellatix.tango.messages;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import mellatix.tango.consts.CAConsts;
import mellatix.tango.consts.Const;

public class CAppAnswerEventMessage extends AppEventMessage {

    private static final String _cl="CAppAnswerEventMessage";


    /**
     * data[0] is the answer type code; the meaning of the remaining bytes depends on it.
     */
    public  CAppAnswerEventMessage(byte[] data){
	super(Const.CONTROL,data);
    }

    /**
     * returns the answer type code
     *
     */

    public byte getAnswerType(){
	return super.getData()[0];
    }

    /**
     * returns true, if sender is master
     *
     */

    public boolean isMaster(){
	boolean ret=false;
        // ISMASTER layout: [ISMASTER, flag]; only CAConsts.YES counts as master.
        if (super.getData()[0] == CAConsts.ISMASTER) {
	    byte[] data=super.getData();
	    if (data[1] == CAConsts.YES)
		ret=true;
        }
	return ret;
    }
    
    /**
     * return master name, if it is the master message
     *
     */

     public String getMastername(){
        String ret=null;
        if (super.getData()[0] == CAConsts.MASTERNAME) {
            byte[] data=super.getData();
            int len=super.getLen();
            // The deprecated hibyte constructor maps each byte to a char with high byte 0. For
            // example, {MASTERNAME,'a','b'} with len 3 gives "ab".
            ret=new String(data,0,1,len-1);
	}
        return ret;
   }

    /**
     * return user name, if it is the user name message
     *
     */


    public String getUsername(){
	String ret=null;
        if (super.getData()[0] == CAConsts.USERNAME) {
            byte[] data=super.getData();
            int len=super.getLen();
            ret=new String(data,0,1,len-1);
	}
	return ret;
    }


    /**
     * return host name, if it is the host name message
     *
     */

    public String getHostname(){
        String ret=null;
        if (super.getData()[0] == CAConsts.HOSTNAME) {
            byte[] data=super.getData();
            int len=super.getLen();
            ret=new String(data,0,1,len-1);
        }
        return ret;
    }
    
    /**
     * return sender path, if it is from the another participant.
     *
     */
    
    public String getSender(){
        String ret=null;
        // DATAPASS layout: [DATAPASS, pathLen, path bytes, payload]. pathLen is read as a signed
        // byte, so only 0 to 127 gives a valid range.
        if (super.getData()[0] == CAConsts.DATAPASS) {
            ByteArrayOutputStream out=new ByteArrayOutputStream();
            byte[] data=super.getData();
            int len=super.getLen();
            out.write(data,2,data[1]);
            ret=new String(out.toByteArray(),0);
        }
        return ret;
    }

    /**
     * return the event message, if it comes from another participant.
     *
     */

    public byte[] getData(){
        byte[] ret=null;
        if (super.getData()[0] == CAConsts.DATAPASS) {
            ByteArrayOutputStream out=new ByteArrayOutputStream();
            byte[] data=super.getData();
            int len=super.getLen();
            int l=data[1];
            out.write(data,2+l,len-l-2);
            ret=out.toByteArray();
        } else {
	    try {
		byte[] data=super.getData();
		byte[] rd=new byte[data.length-1];
		System.arraycopy(data,1,rd,0,data.length-1);
		ret=rd;
	    } catch (Exception e) { e.printStackTrace();}
	}
        return ret;
    }
    
    /**
     * Reads length-prefixed names after the type byte. For example, {type,2,'a','b',1,'c'} gives
     * ["ab","c"]. Each length is a signed byte.
     */
    Vector processData(){
	int start=1;
	int name_len=0;
        int end=super.getLen();
        byte[] data=super.getData();
        Vector rets=new Vector();
        while (start < end) {
            name_len=data[start];
            start++;
            rets.addElement(new String(data,0,start,name_len));
            start=start+name_len;
        }
	return rets;
    }

    /**
     * returns participants, if this message describes them.
     *
     */

    public Vector getParticipants(){
	Vector ret=null;
        if (super.getData()[0] == CAConsts.PARTICIPANTS) {
	    ret=processData();
	}
	return ret;
    }


    /**
     * returns active users, if this message describes them.
     *
     */
    
    public Vector getActiveUsers(){
	Vector ret=null;
        if (super.getData()[0] == CAConsts.ACTIVEUSERS) {
	    ret=processData();
	}
	return ret;
    }

    /**
     * returns names of local applications, if this message describes them.
     *
     */

    public Vector getLocalApps(){
        Vector ret=null;
        if (super.getData()[0] == CAConsts.LOCALAPPS) {
            ret=processData();
	}
        return ret;
    }

    public String toString(){
        return _cl+"@"+hashCode()+"["+getAnswerType()+"]";
    }

}
