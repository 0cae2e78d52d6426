/*
 * Netscape plugin that reads the server host, server port and local port through native methods
 * when it is built. It then creates the ControlApplication and the Registrar and records itself as
 * the latest instance. connect() must follow construction to create LocalApplications and
 * CentralServer and give each component its references to the others. destroy() asks the
 * ControlApplication to shut everything down.
 */
package mellatix.tango.structures;

import java.util.StringTokenizer;

import netscape.javascript.JSObject;
import netscape.plugin.Plugin;
import netscape.security.PrivilegeManager;

/*
        Description: Class used as an interface between the IC (ControlApplet) and the ICs (ControlledApplications)
*/
public class LocalBase extends Plugin {
  private final static String CL="LocalBase";
  private static String compilationDate="*Build: "+"Fri Oct  9 14:09:10 EDT 1998"+"*";
  private String serverHost;
  private int serverPort, localPort;
  private ControlApplication ca;
  public Registrar reg;
  private static LocalBase localBase=null;//the last created LocalBase plugin

  public LocalBase() {
    // StringTokenizer skips the leading '*', so the first token is the text between the two
    // asterisks.
    StringTokenizer st = new StringTokenizer(compilationDate,"*");
    System.out.println(CL+": TANGO Interactive Plugin, "+st.nextToken());

    serverHost=getServerHost();
    // Each check throws Error, so construction stops before any component is created with an
    // unusable address or port.
    if(serverHost==null)
      throw new Error("serverHost=null");
    if(serverHost.equals("*"))
      throw new Error("serverHost=\"*\" (invalid)");
    serverPort=getServerPort();
    if(serverPort==-1)
      throw new Error("serverPort=-1");

    localPort=getLocalPort();
    if(localPort==-1)
      throw new Error("localPort=-1");

    System.out.println(CL+".LocalBase():"+" server="+serverHost+":"+serverPort+" localPort="+localPort);//debug
    ca= new ControlApplication();
    reg= new Registrar(localPort,this,ca);
    // Each new instance replaces the static reference; getLocalBase returns null until one is
    // built.
    localBase=this;
  }

  public static LocalBase getLocalBase() {
  	return localBase;
  }

  public void init() {
     System.out.println(CL+".init()");
  }

  public void destroy() {
     System.out.println(CL+".destroy()");//debug
     // terminated() finishes the local applications, ends the registrar and unblocks the
     // ControlApplication's queue thread so it can exit.
     ca.terminated();//send to CA the message to terminate
     ca=null;
     reg=null;
  }

  public synchronized void connect() {
     System.out.println(CL+".connect()");//debug
     // The privilege is requested before the components below are created.
     PrivilegeManager.enablePrivilege("30Capabilities");
     LocalApplications apps = new LocalApplications();
     reg.initAssociations(apps);
     CentralServer cs = new CentralServer(serverHost,serverPort);
     // Every component has its references set here, while the ControlApplication's message thread
     // starts only later, through its init.
     ca.initAssociations(this,cs,apps,reg);
     cs.initAssociations(ca,apps);
     apps.initAssociations(ca,cs);
     System.out.println(CL+".connect(): end");//debug
  }

  public synchronized void startApplication(String doc,int aid,int sid,int at,int port) {
    runApplication(doc,aid,sid,at,port);
  }

  public ScriptHandle addScript(JSObject js,String sAID,String sSID,String sAppType) {
     return reg.registerScript(js,sAID,sSID,sAppType);
  }
  /**
   * Implemented outside Java by the plugin's native library.
   */
  private native int runApplication(String doc,int aid,int sid,int at,int port);
  private native String getServerHost();
  private native int getServerPort();
  private native int getLocalPort();
}
