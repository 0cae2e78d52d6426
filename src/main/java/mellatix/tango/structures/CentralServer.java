package mellatix.tango.structures;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.consts.Const;
import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.LogaccMessage;
import mellatix.tango.messages.LogoutMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.Net;
import mellatix.tango.messages.PingMessage;
import mellatix.tango.messages.StartedMessage;

/*
        Description: the connection of the local base to the central server
*/
public class CentralServer implements Runnable {
   private final static String CL="CentralServer";
   private String host;
   private Net n;
   private ControlApplication ca;
   private LocalApplications apps;
   private Thread th;
   private int UID;

   public CentralServer(String host,int port) {
     this.host=host;
     try {
       n= new Net(new Socket(host,port));
     } catch (IOException e) {
       System.err.println(CL+".CentralServer(): "+host+":"+port+": "+e);
       n=null;
     }
   }

   public void initAssociations(ControlApplication ca,LocalApplications apps) {
     this.ca=ca;
     this.apps=apps;
     if(n==null) {
       ca.errorServer(Const.UNABLETOCONNECT);
       return;
     }
     th= new Thread(this);
     th.start();
   }

   //methods from ControlApplication
   public void sendCAToCS(Message m) {
     send(m);
   }

   public void logout() {
     send(new LogoutMessage(UID));
   }

   public String getServerHost() {
     return host;
   }

   //methods from LocalApplications
   public void sendLAToCS(Message m) {
     send(m);
   }

   public void started(int AID,int SID) {
     send(new StartedMessage(AID,SID));
   }

   private synchronized void send(Message m) {
     if(n==null) {
       System.err.println(CL+".send("+m+"): not connected!");//debug
       return;
     }
     try {
       n.send(m);
     } catch (IOException e) {
       System.err.println(CL+".send("+m+"): "+e);
     }
   }

   //****thread that receives the messages of the central server
   public void run() {
     Message m;
     try {
       while(true) {
         m=n.receive();
         if(m==null)
           continue;
         switch(m.getType()) {
           case Const.PING:
             send(new PingMessage());
             break;
           case Const.EVENT:
             if(((EventMessage)m).getAID()!=Const.CRLAID) {
               apps.sendCSToApp((EventMessage)m);
               break;
             }
             ca.sendCSToCAB(m);
             break;
           case Const.LOGACC:
             UID=((LogaccMessage)m).getUID();
             ca.sendCSToCAB(m);
             break;
           default:
             ca.sendCSToCAB(m);
         }
       }
     } catch (IOException e) {
       System.out.println(CL+".run(): "+e);
     }
     n.close();
     ca.errorServer(Const.CONNBROKEN);
   }

   public String toString() {
     return CL+"["+host+"]";
   }
}
