package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class FinishMessage extends Message {

  private static final String CL="FinishMessage";
  private int AID=0;
  
  public FinishMessage(int AID){  this.AID=AID;  type=Const.FINISH;  }

  /**
  * create FinishMessage by reading data from DataInputStream
  */
  FinishMessage(DataInputStream in) throws IOException {
    AID=in.readInt();  type=Const.FINISH;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.FINISH);
    out.writeInt(AID);
    out.flush();
  }

  /**
  * return AID of the finishing application
  */
  public int getAID() {    return(AID);  }

  public String toString() {    return("FinishMessage[AID="+AID+"]");  }

}
