package mellatix.tango;

import java.applet.Applet;

import netscape.javascript.JSObject;
import netscape.security.PrivilegeManager;

import mellatix.tango.interfaces.AppletBaseInterf;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.structures.AppletHandle;
import mellatix.tango.structures.LocalBase;

/**
 * The lowest level agent class with applet functionality
 *
 *
 */
public final class TLAgentApplet implements TLAgent, AppletBaseInterf {
  private static final String CL="TLAgentApplet";
  //
  private Applet applet;
  private AppletHandle handle;
  private TLListener lowlList;
  //
  /**
   * registers Applet as non-script applet.
   */
  public TLAgentApplet(Applet applet) throws TangoException {
    if (applet == null) throw new IllegalArgumentException("null applet");
    this.applet = applet;
    try {
      handle = register(this);
    } catch (UnsatisfiedLinkError e) {
      throw new TangoException("Not in Netscape");
    } catch (NoClassDefFoundError e) {
      throw new TangoException("Not in Netscape");
    }
    if (handle == null) throw new TangoException("Tango demon not found");
  }

  public void exit() {
    if (handle != null) {
      handle.remove();
      handle = null;
    }
  }
  //
  // TLAgent methods
  //

  /**
   * sets the one listener receiving all events from the demon
   */
  public void add(TLListener mes) {
    this.lowlList = mes;
  }

  /**
   * send event message directly to demon through handle
   */
  public final void send(AppEventMessage mes) { handle.sendAppToOther(mes); }
  public void send(int[] uids, AppEventMessage mes) { handle.sendAppToOther(uids, mes); }
  /**
   * listener for AppletHandle: forwards to the registered listener
   */
  public void receive(AppEventMessage mes) {
    if (lowlList != null) lowlList.receive(mes);
  }


  //
  // JavaScript window access
  //

  /**
   * top window of the applet, or null if not accessible
   */
  public JSObject getJSWindow() {
    try {
      return (JSObject)JSObject.getWindow(applet).getMember("top");
    } catch (Exception e) {
      return null;
    }
  }
  //
  // static methods
  //

  /**
   * lookup extracts from name of applet window AID/SID and retrieves
   * reference to communication handle
   */
  static AppletHandle register(AppletBaseInterf applet) {
    PrivilegeManager.enablePrivilege("UniversalBrowserAccess");
    // TODO!!!!! must be parsed for local copies
    JSObject win = applet.getJSWindow();
    String aname = (win == null) ? null : (String)win.getMember("name");
    if (aname == null || aname.length() == 0) {
      System.err.println(CL+".register(): corrupted window name!");
      return null;
    }
    int     aid, sid, aty;
    int x1, x2;
    try {
      x1  = aname.indexOf('_');
      x2  = aname.indexOf('_', x1+1);
      aid = Integer.parseInt(aname.substring(3, x1));
      sid = Integer.parseInt(aname.substring(x1+1, x2));
      aty = Integer.parseInt(aname.substring(x2+1));
      System.out.println(CL+".register(): AID="+aid+",SID="+sid+",AT="+aty);
    } catch (Exception e) {
      System.err.println(CL+".register(): corrupted window name!: "+e);
      return null;
    }
    try {
      return LocalBase.getLocalBase().reg.registerApplet(applet, aid, sid, aty);
    } catch (Exception e) {
      System.err.println(CL+".register(): plugin not found!");
      return null;
    }
  }

  /**
   * registers a script or applet agent: AID/SID/AT from the name of the top
   * window of js, in a frame or not
   */
  static AppletHandle register(AppletBaseInterf applet, JSObject js, TLAgentASType ast) throws TangoException {
    RegParam rp = new RegParam(js);
    if (rp.aid == -1) return null;
    ast.setInFrame(rp.inf);
    try {
      if (rp.inf)
        return LocalBase.getLocalBase().reg.registerFrameApplet(applet, rp.aid, rp.sid, rp.at, rp.pre);
      return LocalBase.getLocalBase().reg.registerApplet(applet, rp.aid, rp.sid, rp.at);
    } catch (Exception e) {
      System.err.println(CL+".register(): plugin not found!");
      return null;
    }
  }

  /**
   * string rendering
   */
  public String toString() {
    return CL+"[applet="+applet+",handle="+handle+"]";
  }
}
