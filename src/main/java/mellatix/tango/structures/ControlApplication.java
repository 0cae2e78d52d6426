package mellatix.tango.structures;

import netscape.javascript.JSObject;

import mellatix.tango.consts.Const;
import mellatix.tango.interfaces.ControlAppletBaseInterf;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.Message;

/*
        Description: Managing CentralServer, LocalApps and ControlApplet
*/
public class ControlApplication implements Runnable {
   /**
    * Hub that routes messages between the CentralServer, the local applications and the
    * ControlApplet through one queue and one dispatch thread.
    */
   private final static String CL="ControlApplication";
   private LocalBase lb;
   private CentralServer cs;
   private ControlAppletBaseInterf cab;
   private LocalApplications apps;
   private Registrar reg;
   private int wincounter=1;
   private Thread th;
   private MessageQueue q;
   /**
    * The dispatch loop runs while this is true. Only the three end paths clear it, and each then
    * unblocks the queue so the waiting thread sees the change.
    */
   private boolean noexit;
   /**
    * endMode starts at NONE. The first end path that finds NONE does the cleanup and the others
    * then skip it. init_status is what getStatus reports.
    */
   private int endMode,init_status;

   public ControlApplication() {
     lb=null;
     cs=null;
     cab=null;
     apps=null;
     reg=null;
     th=null;
     noexit= true;
     q = new MessageQueue();
     endMode=Const.NONE; // normal mode
     init_status=Const.OK; // initializing
   }

   //methods from LocalApplication

   public void sendLAToCAB(int aid,AppEventMessage m) {
     // The aid is attached here because run() uses it to choose the destination.
     EventMessage m1= new EventMessage(aid,m.getData());//fill the aid of the application to destinate
     q.putMessage(m1);
   }


   public void removeApplication(int aid) {
     cab.removeApplication(aid);
   }

   public void errorApplication(int aid) {

   }

   //methods from CentralServer
   public void sendCSToCAB(Message m) {
     q.putMessage(m);
   }

   public void errorServer(int code) {
     System.out.println(CL+".errorServer("+code+")");//debug
     // Only the first error while still in normal mode acts. UNABLETOCONNECT only records state,
     // so apps and reg stay alive and terminated() or logout() can still clean them up.
     if(endMode==Const.NONE) {
       switch (code) {
         case Const.UNABLETOCONNECT :
           System.out.println(CL+".errorServer("+code+"): "+"unable to connect");//debug
           endMode=Const.CONNECTIONEND;
           init_status=Const.UNABLETOCONNECT;
           break;
         case Const.CONNBROKEN :
           System.out.println(CL+".errorServer("+code+"): "+"broken connection!");//debug
           endMode=Const.CONNECTIONEND;
           cab.error(Const.CONNBROKEN);
           apps.finishAll();
           apps.end();
           reg.end();
           // Everything that uses apps, reg or cab must come before this. Once the loop stops,
           // endAll() nulls those fields.
           noexit=false;
           q.unblock(); // we have to ensure that the thread is in a waiting state
           break;
       }
     } else {

       System.out.println(CL+".errorServer("+code+"): "+"closed connection");

     }
   }

   //methods from LocalBase
   public void initAssociations(LocalBase lb,CentralServer cs,LocalApplications apps,Registrar reg) {
     this.lb=lb;
     this.cs=cs;
     this.apps=apps;
     this.reg=reg;
   }

   public void errorLocalBase(int code) {
     System.out.println(CL+".errorLocalBase("+code+")");//debug
   }
    //methods from ControlAppletBase
   public void terminated() {
     // && binds tighter than ||. This runs when no end has happened yet, or when the only earlier
     // end was a failed connect.
     if(endMode==Const.NONE || init_status==Const.UNABLETOCONNECT && endMode==Const.CONNECTIONEND) { // normal, or never connected
       endMode=Const.TERMINATEDEND;
       // This needs cs, so it must run before the dispatch thread can reach endAll().
       emergLogout();
       apps.finishAll();
       apps.end();
       reg.end();
       noexit=false;
       q.unblock() ; // we have to ensure that the thread is in a waiting state
     }
   }

   public void sendCABToCS(Message m) {
     cs.sendCAToCS(m);
   }

   public void sendCABToApp(int aid,Message message) {
     // The message must be an AppEventMessage, or the cast throws ClassCastException.
     AppEventMessage m = (AppEventMessage)message;
     apps.sendCAToApp(aid,m);
   }

   public void finish(int appid) {
     apps.finish(appid);//ask to the LocalApplications object to finish the application
   }

   public void logout() {
     //delete all the apps and windows
     if(endMode==Const.NONE || init_status==Const.UNABLETOCONNECT && endMode==Const.CONNECTIONEND) { // normal, or never connected
       System.out.println(CL+".logout()");//debug
       endMode=Const.LOGOUTEND;
       apps.finishAll();
       apps.end();
       reg.end();
       noexit=false;
       q.unblock(); // we have to ensure that the thread is in a waiting state
     }
   }

   public boolean appExists(int appid) {
     return apps.appInSession(appid);
   }

   public String getServerHost(){
     return cs.getServerHost();
   }

   public synchronized void startApplet(String doc,int aid,int sid,int at,String height,String width) {
     JSObject win = cab.getJSWindow();
     if(win==null) {
       System.err.println(CL+".startApplet(): unable to get reference to frame");
       return;
     } 
     JSObject topwin=(JSObject)win.getMember("top");
     if(topwin==null) {
       System.out.println(CL+".startApplet(): unable to get reference to top window");//debug
       return;
     }
     // Window name "win<aid>_<sid>_<at>", e.g. aid 3, sid 7, at 2 gives "win3_7_2". Opening with a
     // name that is already in use reuses that window.
     String na = new String("win"+aid+"_"+sid+"_"+at);
     // width and height go into the feature list unchecked.
     String att= new String("toolbar=no,location=no,directories=no,status=no,menubar=no,resizable=no,scrollbars=no,width="+width+",height="+height);
     topwin.call("open", new Object[] {doc, na, att});
   }

   public synchronized void startAppletInFrame(String doc,int aid,int sid,int at) {
     JSObject win = cab.getJSWindow();
     if(win==null) {
       System.err.println(CL+".startApplet(): unable to get reference to frame");
       return;
     }
  
     JSObject topwin=(JSObject)win.getMember("top");
     if(topwin==null) {
       System.out.println(CL+".startApplet(): unable to get reference to top window");//debug
       return;
     }

     String na = new String("win"+aid+"_"+sid+"_"+at);
     // No width or height is given, so the browser default size applies.
     String att=new String("toolbar=no,location=no,directories=no,status=no,menubar=no,resizable=no,scrollbars=no");
     topwin.call("open", new Object[] {doc, na, att});

   }

   public void startApplication(String doc,int aid,int sid,int at) {
     lb.startApplication(doc,aid,sid,at,reg.getLocalPort());
   }

   //methods from Registrar
   public String getDefaultContent(String frame) {
     return "about:blank"; // a frame without application is empty
   }

   public void setFocus(int appid) {
     apps.setFocus(appid);
   }

   //methods from ControlAction
   public int getStatus() {
     return init_status;
   }

   public void init(ControlAppletBaseInterf cab) {
       // cab must be set before the thread starts because run() uses it.
       this.cab=cab;
       th= new Thread(this);
       th.start();
   }

   //methods from Registrar
   public void errorRegistrar(int code) {
   }
   //methods from Registrar
   public void addApplication(int aid,int sid,int at) {
     cab.addApplication(aid,sid,at);//signal the ControlApplet to actualize the display
   }

   //methods from Runnable
   //****thread that receives the messages from the q and send them to CAB
   public void run() {
     Message message;
     while(noexit) {
       message=q.getMessage();
       // Non-EVENT messages come from the CS. EVENT messages come from local applications. CRLAID
       // events go to the applet as server messages, and all others are rewrapped as CONTROL
       // messages for their aid.
       if(message.getType() != Const.EVENT) { // received from CS
          cab.receiveServer(message);
       } else { // received from LocalApplication
         int appid= ((EventMessage)message).getAID();

         if(appid==Const.CRLAID) {
           cab.receiveServer(message);//must be like a message from the server
         } else {
           AppEventMessage appmessage = new AppEventMessage(Const.CONTROL,((EventMessage)message).getData());
           cab.receiveApp(appid,appmessage);
         }
       }
     }
     endAll();
     
   }

   /**
    * Runs on the dispatch thread after the loop ends. Afterwards, any method that uses these
    * fields throws NullPointerException.
    */
   private void endAll() {
     cs=null; apps=null; reg=null; lb=null; cab=null; q.clear(); q=null; th=null;
   }

   private void emergLogout() {
     cs.logout();// tells to the central server to delete all the sessions
   }

   public String toString() {
     return CL;
   }
}
