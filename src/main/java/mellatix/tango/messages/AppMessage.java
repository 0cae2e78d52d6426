/*
 * Abstract base for application messages: a type code, -1 unless a subclass sets it, and a stream
 * serializer.
 */
package mellatix.tango.messages;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class AppMessage {
    protected int type=-1;
    
    AppMessage(){
    }

    public int getType(){
	return type;
    }
    
    abstract void send(DataOutputStream out) throws IOException;
}
