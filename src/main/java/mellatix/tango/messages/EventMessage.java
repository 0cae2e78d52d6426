package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class EventMessage extends Message {

  private static final String CL="EventMessage";
  private int AID=0;
  private byte[] data;
  
  public EventMessage(int AID,byte[] data){  this.AID=AID;  this.data=data;  type=Const.EVENT;  }

  /**
  * create EventMessage by reading data from DataInputStream
  */
  EventMessage(DataInputStream in) throws IOException {
    AID=in.readInt();  data=new byte[in.readInt()];  in.readFully(data);  type=Const.EVENT;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.EVENT);
    out.writeInt(AID);  out.writeInt(data.length);  out.write(data);
    out.flush();
  }

  /**
  * return the AID of the application the event is addressed to or comes from
  */
  public int getAID() {    return(AID);  }
  /**
  * return the contents of the event
  */
  public byte[] getData() {    return(data);  }

  public String toString() {    return("EventMessage[AID="+AID+",byte["+data.length+"]]");  }

}
