package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class CommandMessage extends Message {

  private static final String CL="CommandMessage";
  private int AT=0, AID=0, SID=0;
  private String command;
  
  public CommandMessage(int AT,String command,int AID,int SID) {
      this.AT=AT;  this.command=new String(command);
      this.AID=AID;  this.SID=SID;  type=Const.COMMAND;
  }

  /**
  * create CommandMessage by reading data from DataInputStream
  */
  CommandMessage(DataInputStream in) throws IOException {
    AT=in.readInt();  command=in.readUTF();  AID=in.readInt();  SID=in.readInt();  type=Const.COMMAND;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.COMMAND);
    out.writeInt(AT);  out.writeUTF(command);  out.writeInt(AID);  out.writeInt(SID);
    out.flush();
  }

  /**
  * return application type
  */
  public int getAT() {    return(AT);  }
  /**
  * return the command (ie. "EMPTY": start the application)
  */
  public String getCommand() {    return(new String(command));  }
  /**
  * return AID of the application
  */
  public int getAID() {    return(AID);  }
  /**
  * return SID of seminar
  */
  public int getSID() {    return(SID);  }

  public String toString() {
      return("CommandMessage["+"AT="+AT+",command="+command+",AID="+AID+",SID="+SID+"]");
  }

}
