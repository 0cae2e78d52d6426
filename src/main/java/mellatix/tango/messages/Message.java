package mellatix.tango.messages;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * In order to transfer data between Client and Server you should use one of the subclasses
 * of this class. <br>
 * Some of the classes derived from Message class:
 * <pre>
 * EventMessage - the most free and frequently used message to transfer data<br>
 * JoinMessage - client wants to enter seminar<br>
 * RjoinMessage -client wants to enter seminar and is already known<br> (ie. certain 
 * 		operation performed by <strong>remote</strong> client, which requires his 
 * 		existence in Seminar)<br>
 * FinishMessage - client is going to leave seminar<br>
 * CommandMessage - special message for seminar administration (ie. starting seminar)<br>
 * GroupEventMessage - special message for managing seminar (ie. sending files between groups)
 * </pre>
 */
public abstract class Message {

  /**
  * type of the message
  */
  protected int type=-1;

  Message(){}
	
  /**
  * sending the contents to network
  */
  abstract void send(DataOutputStream out) throws IOException;
  
  /**
  * returns the type of message
  */
  public int getType() {    return(type);  }

}
