package mellatix.tango.messages;

/**
 * holder of a local UID, sent before a message (Net.sendUID/receiveUID)
 */
public class IntUID {

  private static final String CL="IntUID";
  private int UID;

  public IntUID(int UID) {  this.UID=UID;  }

  public int getUID() {    return(UID);  }

  public void setUID(int UID) {  this.UID=UID;  }

  public String toString() {    return("IntUID["+UID+"]");  }

}
