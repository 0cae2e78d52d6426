/*
 * Carries a username, a UID and a privileges string under type code Const.LOGACC. send writes the
 * code, then the username and privileges in modified UTF-8 around the int UID; Net.receive strips
 * the code and hands the stream to the reading constructor.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class LogaccMessage extends Message {

  private static final String CL="LogaccMessage";
  private String username, privileges;
  private int UID=0;
  
  public LogaccMessage(String username, int UID, String privileges) {
      // new String throws NullPointerException for a null username or privileges, so neither field
      // is ever null.
      this.username=new String(username);  
      this.UID=UID;
      this.privileges=new String(privileges);  
      type=Const.LOGACC;
  }

  /**
  * create LogaccMessage by reading data from DataInputStream
  */
  LogaccMessage(DataInputStream in) throws IOException {
    username=in.readUTF();  UID=in.readInt();  privileges=in.readUTF();  type=Const.LOGACC;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.LOGACC);
    out.writeUTF(username); out.writeInt(UID); out.writeUTF(privileges);
    out.flush();
  }

  /**
  * return username
  */
  public String getUsername() {    return(new String(username));  }
  /**
  * return UID
  */
  public int getUID() {    return(UID);  }
  /**
  * return list of privileges
  */
  public String getPrivileges(){    return(new String(privileges));  }
  
  public String toString() {
      return("["+username+","+privileges+",UID="+UID+"]");
  }
  
}
