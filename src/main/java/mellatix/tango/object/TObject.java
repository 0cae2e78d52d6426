package mellatix.tango.object;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * a shared object held by a TNode: a new one is sent to the other
 * participants with what writeTo writes, and is created there through its
 * class's (TNode, DataInputStream) constructor; what is written to a
 * MessageOutputStream of it reaches receive of the same object there
 */
public interface TObject {
  /** writes the object's state */
  void writeTo(DataOutputStream dos) throws Exception;
  /** reads a message sent by the same object at another participant */
  void receive(DataInputStream dis) throws Exception;
  /** reads the object's state as writeTo wrote it */
  void update(DataInputStream dis) throws Exception;
  /** the object is no longer used */
  void dispose();
}
