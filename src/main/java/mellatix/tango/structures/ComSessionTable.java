package mellatix.tango.structures;

import java.util.Enumeration;
import java.util.Hashtable;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.threads.ThreadOut;

/*
        Description: Method of controlling a set of com sessions
*/

public class ComSessionTable {
   private static final String CL="ComSessionTable";
   private Hashtable SessionTable,AppTable;

   public ComSessionTable() {
     SessionTable = new Hashtable();
     AppTable = new Hashtable();
   }

   /*
	Description: adds a new session to the table of sessions
	@param session: the new session id
	@return: void
  */
   public void addSession(int session) {
     ComSession cs= new ComSession();
     Integer sessionInteger= new Integer(session);
     if(SessionTable.containsKey(sessionInteger) == false) {
       try {
         SessionTable.put(sessionInteger,cs);
       } catch (Exception e) {
         System.err.println("ComSessionTable.addSession(): session parameter invalid, cannot add"+e);e.printStackTrace();
       }
     } else {
       System.err.println("ComSessionTable.addSession(): session "+sessionInteger+" already exist, cannot add");
     }
   }

   /*
	Description: adds a new application to the table of sessions
	@param session: the session id that the new application belongs to
	@param out: the out thread of the com channel that manages the application
	@param application: the new application id
	@return: void
  */

   public void addApplication(int session,ThreadOut out,int application) {
     Integer sessionInteger= new Integer(session);
     Integer applicationInteger = new Integer(application);
     ComSession cs = (ComSession)SessionTable.get(sessionInteger);
     if(cs != null) {
       System.out.println("ComSessionTable.addApplication(): application "+application+"added to session "+session);
       cs.addApplication(out,application);
       if(AppTable.containsKey(applicationInteger) == false) {
         AppTable.put(applicationInteger ,sessionInteger);
       }

     } else {
       System.err.println("ComSessionTable.addApplication(): session "+session+" does not exist, cannot add");
     }
   }

   /*
	Description: return the ComSession object that manages that application
	@param application: an application id
	@return ComSession: returns the res ComSession, null if not found
  */

   private ComSession findSession(int application) {
     ComSession cs;
     Integer applicationInteger = new Integer(application);
     Integer sessionInteger = (Integer)AppTable.get(applicationInteger);
     if (sessionInteger != null) {
       cs = (ComSession)SessionTable.get(sessionInteger);
     } else {
       System.err.println("ComSessionTable.findSession(): application "+application+" does not exist, cannot find session");
       cs = null;
     }
     return cs;
   }

   /*
	Description: Removes an application from the corresponding session
	@param application: an application id
	@return: void
  */

   public void removeApplication (int application) {
     Integer applicationInteger = new Integer(application);
     ComSession cs = findSession(application);
     if (cs != null) {
       cs.removeApplication(application);
       AppTable.remove(applicationInteger);
     } else {
       System.err.println("ComSessionTable.removeApplication(): application "+application+" does not exist");
     }
   }

   /*
  	Description: Removes a session from the table of sessions
  	@param session: the session id
  	@return: void
    */

   public void removeSession (int session) {
     Integer sessionInteger= new Integer(session);
     ComSession cs = (ComSession)SessionTable.remove(sessionInteger);
     if (cs != null) {
       Enumeration apps = cs.getApps();
       while (apps.hasMoreElements()) {
         AppTable.remove(apps.nextElement());
       }
     } else {
       System.out.println("ComSessionTable.removeSession(): sesion "+session+" does not exist!");
     }
   }

   /*
	Description: puts a new control message in the session table to be distributed to its application
	@param message: a Control, MasterControl or GroupControl message
	@return: void
  */

   public synchronized void putMessage(Message message) {
     int application=((EventMessage)message).getAID();
     ComSession cs;
     cs = findSession(application);
     if (cs!=null) {
       cs.send(message);
     }  else {
       System.err.println("ComSessionTable.putMessage(): application "+application+" does not exist!");
     }
   }

   public void list() {
     Enumeration keys= SessionTable.keys();
     Enumeration elements=SessionTable.elements();
     System.out.println("ComSessionTable: Table of sessions:");
     while(keys.hasMoreElements()) {
       System.out.println("Sesssion "+keys.nextElement()+" *****************");
       ((ComSession)elements.nextElement()).list();
     }

   }

}
