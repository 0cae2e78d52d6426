package mellatix.tango.structures;

import java.util.Enumeration;
import java.util.Hashtable;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.threads.ThreadOut;

/*
        Description: the applications of one session with the out thread
        of the com channel that manages each of them
*/

public class ComSession {
   private static final String CL="ComSession";
   private Hashtable apps = new Hashtable(); // AID -> ThreadOut

   public synchronized void addApplication(ThreadOut out,int application) {
     apps.put(new Integer(application),out);
   }

   public synchronized void removeApplication(int application) {
     apps.remove(new Integer(application));
   }

   /*
	Description: the application ids (Integer) of the session
   */
   public synchronized Enumeration getApps() {
     return ((Hashtable)apps.clone()).keys();
   }

   /*
	Description: sends an event to every other application of the session,
	addressed to that application
   */
   public synchronized void send(Message message) {
     EventMessage em = (EventMessage)message;
     Enumeration keys = apps.keys();
     while (keys.hasMoreElements()) {
       Integer aid = (Integer)keys.nextElement();
       if (aid.intValue() != em.getAID())
         ((ThreadOut)apps.get(aid)).putMessage(new EventMessage(aid.intValue(),em.getData()));
     }
   }

   public synchronized void list() {
     Enumeration keys = apps.keys();
     while (keys.hasMoreElements()) {
       System.out.println(" AID="+keys.nextElement());
     }
   }
}
