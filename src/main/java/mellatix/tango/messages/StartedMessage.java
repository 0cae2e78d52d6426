package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

/**
 * Wire form is the STARTED type int, then AID, then SID, 12 bytes in all.
 */
public class StartedMessage extends Message {

    private static final String CL="StartedMessage";
    private int AID, SID;

    /**
     * @param AID - client's ID, which started seminar
     */
    public StartedMessage(int AID, int SID) {
	this.AID=AID; this.SID=SID; 
	type=Const.STARTED;
    }

    /**
     * create StartedMessage by reading data from DataInputStream
     */
    StartedMessage(DataInputStream in) throws IOException {
	// Read AID before SID, as send() writes them. The type int was consumed by Net.receive().
	AID=in.readInt(); SID=in.readInt(); type=Const.STARTED;
    }

    /**
     * sending the contents to network
     */
    void send(DataOutputStream out)throws IOException {
	out.writeInt(Const.STARTED); out.writeInt(AID); out.writeInt(SID);
	out.flush();
    }

    /**
     * return initiator's AID
     */
    public int getAID() {    return AID;  }
    /**
     * return seminar's SID
     */
    public int getSID() {    return SID;  }

    public String toString() {
	return("StartedMessage[AID="+AID+",SID="+SID+"]");
    }
}
