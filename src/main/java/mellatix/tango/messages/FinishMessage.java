package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FinishMessage extends Message {

  private static final String CL="FinishMessage";
  private int AID=0;
  
  public FinishMessage(int AID){  this.AID=AID;  type=2;  }

  /**
  * create FinishMessage by reading data from DataInputStream
  */
  FinishMessage(DataInputStream in) throws IOException {
    AID=in.readInt();  type=2;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(2);
    out.writeInt(AID);
    out.flush();
  }

  /**
  * return AID of the finishing application
  */
  public int getAID() {    return(AID);  }

  public String toString() {    return("FinishMessage[AID="+AID+"]");  }

}
