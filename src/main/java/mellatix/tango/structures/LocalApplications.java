package mellatix.tango.structures;

import java.util.Enumeration;
import java.util.Hashtable;

import mellatix.tango.consts.Const;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.GroupEventMessage;

/*
        Description: Method that controls the managed applications.
*/
public class LocalApplications {
   private final static String CL="LocalApplications";
   private ControlApplication ca;
   private CentralServer cs;
   /**
    * Maps an Integer aid to that application's Handle.
    */
   private Hashtable HandleTable;
  
   public LocalApplications() {
     HandleTable= new Hashtable();
   }

   public void initAssociations(ControlApplication ca,CentralServer cs) {
     this.ca=ca;
     this.cs=cs;
   }

   //methods from Handle
   /*
	Description:  We add an application to the managed applications table
	@param   ha:    a handle to the application
	@param   appid: the unique identifier for the application
	@return  void
	*
   */
   public synchronized void addApplication(Handle ha,int appid,int session) {
     // An aid of 0 is rejected and never stored.
     if(appid == 0) {
       System.err.println(CL+".addApplication(): invalid aid!");//debug
       return;
     }
     Integer appidInteger = new Integer(appid);
     if(HandleTable.containsKey(appidInteger) == false) {
       try {
         // Hashtable.put throws on a null handle, which is caught and logged here.
         HandleTable.put(appidInteger,ha);//add the application
       } catch (Exception e) {
         System.err.println(CL+".addApplication(): invalid handle!: "+e);//debug
         e.printStackTrace();
       }
       // The CS is notified only the first time an aid is registered.
       cs.started(appid,session); //notifies to the CS that the application has started
     }
     else {
       System.err.println(CL+".addApplication(): application already added!");//debug
     }
   }
   /*
	Description: Called when a managed application is finished
	@param   appid: the unique identifier for the application
	@return  void
	*
   */
   public void terminated(int appid) {
     Integer appidInteger = new Integer(appid);
     // The CAB entry is removed first. Removing an aid that is not in the table does nothing.
     ca.removeApplication(appid);//trying to remove the handle from CAB
     HandleTable.remove(appidInteger);//trying to remove the handle from local applications structure
   }
   /*
	Description: Forwards  a message received from the applet to the CS or CAB
	@param   appid: the unique identifier for the application
	@param   m:     the received message
	@return  void
	*
   */
   //messages received from applications
   public void sendAppToOther(int appid,AppEventMessage m) {
     int ttd=m.getType();
     byte[] data = m.getData();
     // CONTROL messages go to the applet through the queue with their aid. DATA messages go to the
     // CS tagged with the aid. PING messages are dropped.
     switch ( ttd ) {
         case Const.CONTROL:
           ca.sendLAToCAB(appid,m);
           break;
         case Const.DATA:
           //Control message  without AID
           EventMessage m3= new EventMessage(appid,data); //fill the aid of the application to destinate
           cs.sendLAToCS(m3);
           break;
         case Const.PING:
           break;
        default:
          System.err.println(CL+".sendAppToOther(): unknown message type: "+ttd+"!");//debug
          break;
     }
   }
  /*
 	Description: Forwards  a mastercontrol message received from the applet to the CS
 	@param   master: the unique identifier for the master application
 	@param   dest:   the destination applications
 	@param   m:      the received message
 	@return  void
 	*
    */
   public void sendAppToOther(int master,int[] dest,AppEventMessage m) {
     int ttd=m.getType();
     byte[] data = m.getData();
     // Only DATA is forwarded to the CS. Every other type is dropped without a log.
     switch ( ttd ) {
         case Const.DATA:
           //Control message  without AID
           GroupEventMessage m3= new GroupEventMessage(master,dest,data); //fill the aid of the master application to destinate
           cs.sendLAToCS(m3);
           break;
     	}
   }

  	/*
	Description: Checks if an application is on the managed applications table
	@param   appid: the unique identifier for the application
	@return  true -> ok false --> not on the table
	*
     */
   public synchronized boolean appInSession(int appid) {
     Integer appidInteger = new Integer(appid);
     return HandleTable.containsKey(appidInteger);
   }

  /*
	Description: Finishes an application deleting the correspondent entry in the managed applications table
	@param   appid: the unique identifier for the application
	@return  void
	*
   */
   public synchronized void finish(int appid) {
     Integer appidInteger = new Integer(appid);
     // The entry is removed before finish() is called, so an unknown aid is only logged.
     Handle handle = (Handle)HandleTable.remove(appidInteger);
     if(handle != null) {
       handle.finish();
     } else {
       System.err.println(CL+".finish("+appid+"): no such application!");//debug
     }
   }

   /**
    * Removes and finishes every entry, so the table is empty afterwards.
    */
   public synchronized void finishAll() {
     Enumeration keys= HandleTable.keys();
     Integer appId;
     while(keys.hasMoreElements()) {
       appId=(Integer)keys.nextElement();
       ((Handle)HandleTable.remove(appId)).finish();
     }
   }
   /*
	Description: Gives the focus to the indicated application.
	@param   appid: the unique identifier for the application
	@return  void
	*
   */
   public void setFocus(int appid) {
     Integer appidInteger = new Integer(appid);
     Handle handle = (Handle)HandleTable.get(appidInteger);
     if(handle != null) {
       handle.setFocus();
     } else {
       System.err.println(CL+".setFocus("+appid+"): no such application!");//debug
     }
   }

  /*
	Description: Send a received message from CAB to the indicated application.
			       The message is not used by the CAB, just forwarded.
	@param   appid: the unique identifier for the application
	@param   m:     the received message to be send to the appid with the correspondent header
	@return  void
	*
   */
   public void sendCAToApp(int appid,AppEventMessage m) {
     Integer appidInteger = new Integer(appid);
     Handle handle = (Handle)HandleTable.get(appidInteger);
     if(handle != null) {
       handle.sendLAToApp(m);
     } else {
       System.err.println(CL+"sendCAToApp("+appid+"): no such application!");//debug
     }

   }

   /**
    * After this, HandleTable is null and any further call throws. This is why callers run
    * finishAll() first.
    */
   public void end() {
     ca=null;cs=null;HandleTable=null;
   }

   public void sendCSToApp(EventMessage m) {
     int appid = m.getAID();
     byte[] data = m.getData();
     Integer appidInteger = new Integer(appid);
     Handle handle = (Handle)HandleTable.get(appidInteger);
     if(handle != null) {
       // Data from the CS reaches the application as a DATA-typed message.
       handle.sendLAToApp(new AppEventMessage(Const.DATA,data));
     } else {
       System.err.println(CL+"sendCAToApp(): no such application: "+appid+"!");//debug
     }
   }

   public void list() {
     Enumeration keys= HandleTable.keys();
     System.out.println(CL+".list():");
     while(keys.hasMoreElements()) {
       System.out.println(" AID="+keys.nextElement());
     }
   }

}
