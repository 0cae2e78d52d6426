package mellatix.tango.messages;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class CAppAnswerEventMessage extends AppEventMessage {

    private static final String _cl="CAppAnswerEventMessage";


    public  CAppAnswerEventMessage(byte[] data){
	super(30,data);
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
        if (super.getData()[0] == 1) {
	    byte[] data=super.getData();
	    if (data[1] == 0x0a)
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
        if (super.getData()[0] == 3) {
            byte[] data=super.getData();
            int len=super.getLen();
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
        if (super.getData()[0] == 2) {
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
        if (super.getData()[0] == 4) {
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
        if (super.getData()[0] == 8) {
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
        if (super.getData()[0] == 8) {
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
        if (super.getData()[0] == 5) {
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
        if (super.getData()[0] == 6) {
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
        if (super.getData()[0] == 7) {
            ret=processData();
	}
        return ret;
    }

    public String toString(){
        return _cl+"@"+hashCode()+"["+getAnswerType()+"]";
    }

}
