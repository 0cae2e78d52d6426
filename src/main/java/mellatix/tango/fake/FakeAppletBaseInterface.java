package mellatix.tango.fake;

import java.io.DataInputStream;

import mellatix.tango.messages.AppEventMessage;

/**
 * A templorary solution. Here the applet local environment is faked
 */
interface FakeAppletBaseInterface {

	public void receive(AppEventMessage message);
    public DataInputStream getDIS();
    
}
