/*
 * Blocking first-in first-out queue of messages, guarded by the queue's own lock: putMessage
 * appends and wakes one waiter, and getMessage waits for an element, then removes the head.
 */
package mellatix.tango.structures;

import java.util.Vector;

import mellatix.tango.messages.EmptyMessage;
import mellatix.tango.messages.Message;

public class MessageQueue extends Vector
{

    private static final String CL = "MessageQueue";

    public synchronized void putMessage(Message m)
    {
	addElement(m);
	notify();
    }

    public synchronized Message getMessage()
    {
	// Loops so a woken reader checks for emptiness again; an interrupt is only logged, and waiting
	// resumes.
	while (isEmpty())
	    try { wait(); }
	    catch(InterruptedException e) {
		System.err.println("MessageQueue.getMessage(): "+
				   "wait() interrupted!: "+e);
		e.printStackTrace();
	    }
	   
	Message m = (Message)firstElement();
	removeElementAt(0);
	return m;
    }

    /** used to unblock a thread blocked in getMessage()
     **/
    public synchronized void unblock()
    {
	addElement(new EmptyMessage());
	notify();
    }

    public synchronized boolean empty()
    {
	return isEmpty();
    }

    public synchronized void clear()
    {
	removeAllElements();
    }
}
