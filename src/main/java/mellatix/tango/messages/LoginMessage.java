/*
 * Carries a username and password under type code Const.LOGIN. send writes the code, then both
 * strings with writeUTF, and Net.receive consumes the code before the stream constructor reads the
 * strings back in the same order.
 */
package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class LoginMessage extends Message {

  private static final String CL="LoginMessage";
  private String username, passwd;
  public LoginMessage(String username,String passwd) {
      // A null username or password throws NullPointerException here.
      this.username=new String(username);  this.passwd=new String(passwd);
      type=Const.LOGIN;
  }

  /**
  * create LoginMessage by reading data from DataInputStream
  */
  LoginMessage(DataInputStream in) throws IOException {
    username=in.readUTF();  passwd=in.readUTF();  type=Const.LOGIN;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
    out.writeInt(Const.LOGIN);
    out.writeUTF(username); out.writeUTF(passwd);
    out.flush();
  }

  /**
  * return username
  */
  public String getUsername() {    return(new String(username));  }
  /**
  * return passwd
  */
  public String getPasswd() {    return(new String(passwd));  }

  /**
   * Only the username is printed; the password is left out of the text.
   */
  public String toString() {    return("LoginMessage["+username+"]");  }

}
