package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class GroupEventMessage extends Message {

  private static final String CL="GroupEventMessage";
  private int AID=0;
  private int[] userList;
  private byte[] data;
  
  public GroupEventMessage(int AID,int[] userList,byte[] data) {
      this.AID=AID;  this.userList=userList;  this.data=data;  type=Const.GROUP_EVENT;
  }

  /**
  * create GroupEventMessage by reading data from DataInputStream
  */
  GroupEventMessage(DataInputStream in) throws IOException {
    AID=in.readInt();
    userList=new int[in.readInt()];
    for (int i=0; i<userList.length; i++) userList[i]=in.readInt();
    data=new byte[in.readInt()];  in.readFully(data);  type=Const.GROUP_EVENT;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.GROUP_EVENT);
    out.writeInt(AID);
    out.writeInt(userList.length);
    for (int i=0; i<userList.length; i++) out.writeInt(userList[i]);
    out.writeInt(data.length);  out.write(data);
    out.flush();
  }

  /**
  * return AID of the sending application
  */
  public int getAID() {    return(AID);  }
  /**
  * return UIDs of the users the event goes to
  */
  public int[] getUserList() {    return(userList);  }
  /**
  * return the contents of the event
  */
  public byte[] getData() {    return(data);  }

  public String toString() {
      return("GroupEventMessage[AID="+AID+",users="+userList.length+",byte["+data.length+"]]");
  }

}
