package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mellatix.tango.consts.Const;

public class SupdMessage extends Message {

  private static final String CL="SupdMessage";
  private int PARAM, SID, AT, UID;
  private String name;
  
  /**
   * A null name throws NullPointerException from the String copy. The argument order PARAM, SID,
   * AT, UID, name matches the wire.
   */
  public SupdMessage(int PARAM,int SID,int AT,int UID,String name) {
      this.PARAM=PARAM; this.UID=UID;
      this.AT=AT; this.SID=SID; this.name=new String(name);  type=Const.SUPD;
  }

  /**
  * create SupdMessage by reading data from DataInputStream
  */
  SupdMessage(DataInputStream in) throws IOException {
      // Four ints come before name, so name starts at byte 16 of the payload. The read order must
      // match send().
      PARAM=in.readInt(); SID=in.readInt(); AT=in.readInt(); UID=in.readInt(); 
      name=in.readUTF(); type=Const.SUPD;
  }
	
  /**
  * sending the contents to network
  */
  void send(DataOutputStream out) throws IOException {
      out.writeInt(Const.SUPD);
      out.writeInt(PARAM); out.writeInt(SID);  out.writeInt(AT);
      // writeUTF fails with UTFDataFormatException if name encodes to more than 65535 bytes.
      out.writeInt(UID);   out.writeUTF(name);  out.flush();
  }

  /**
  * return UID of client who needs the administrator's rights
  */
  public int getUID() {    return(UID);  }
  /**
  * return SID
  */
  public int getSID() {    return(SID);  }
  /**
  * return PARAM
  */
  public int getPARAM() {    return(PARAM);  }
  /**
  * return AT
  */
  public int getAT() {    return(AT);  }
  /**
  * return domain-name of client
  */
  public String getName() {    return(new String(name));  }

  /**
   * name is not part of the text form.
   */
  public String toString() {
      return("SupdMessage["+"AT="+AT+",SID="+SID+",UID="+UID+",PARAM="+PARAM+"]");
  }

}
