package mellatix.tango.object;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import mellatix.tango.TLAgent;
import mellatix.tango.TLListener;
import mellatix.tango.consts.Const;
import mellatix.tango.messages.AppEventMessage;

/**
 * holds the shared objects of one participant and keeps them in step with the
 * same objects of the other participants over a TLAgent.
 * A data message is: boolean new object, String object id, for a new object
 * its class name, then what the object wrote.
 */
public class TNode implements TLListener {
  private static final String CL="TNode";
  //
  private TLAgent agent;
  private ClassLoader loader;
  /** objects by id (a name, or an id made by add(TObject)) */
  private Hashtable objects = new Hashtable();
  /** ids by object */
  private Hashtable ids = new Hashtable();
  /** start of the ids this node makes, and their count */
  private String prefix = Long.toString(new Random().nextLong(), 36)+"/";
  private int count;
  /** messages received before start() */
  private Vector held;
  private boolean disposed;

  /**
   * a node on the agent; new objects from other participants are created with
   * classes of the loader
   */
  public TNode(TLAgent agent, ClassLoader loader) {
    this.agent = agent;
    this.loader = loader;
  }

  /**
   * adds a named object: each participant adds its own under the same name
   */
  public void add(String name, TObject o) {
    objects.put(name, o);
    ids.put(o, name);
  }

  /**
   * adds a new object and sends it to the other participants
   */
  public void add(TObject o) {
    String id = prefix+(++count);
    objects.put(id, o);
    ids.put(o, id);
    try {
      MessageOutputStream mos = getMOS(o, true);
      o.writeTo(mos);
      mos.send();
    } catch (Exception e) {
      System.err.println(CL+".add(): "+e);
    }
  }

  public TObject getTObject(String name) {
    return (TObject)objects.get(name);
  }

  /**
   * a stream for a message to the object at the other participants;
   * isNew: the message makes the object there (add(TObject) uses it)
   */
  public MessageOutputStream getMOS(TObject o, boolean isNew) throws IOException {
    MessageOutputStream mos = new MessageOutputStream(agent);
    mos.writeBoolean(isNew);
    mos.writeUTF((String)ids.get(o));
    if (isNew) mos.writeUTF(o.getClass().getName());
    return mos;
  }

  /**
   * the node begins to receive from the agent; messages wait for start()
   */
  public synchronized void init() {
    held = new Vector();
    agent.add(this);
  }

  /**
   * delivers the messages received so far and each one that follows
   */
  public synchronized void start() {
    Vector v = held;
    held = null;
    for (int i = 0; v != null && i < v.size(); i++) handle((AppEventMessage)v.elementAt(i));
  }

  /**
   * disposes every object; later messages are dropped
   */
  public synchronized void dispose() {
    disposed = true;
    for (Enumeration e = objects.elements(); e.hasMoreElements();) ((TObject)e.nextElement()).dispose();
    objects.clear();
    ids.clear();
  }

  /**
   * TLListener: data messages from the agent
   */
  public synchronized void receive(AppEventMessage mes) {
    if (disposed || mes.getType() != Const.DATA) return;
    if (held != null) held.addElement(mes);
    else handle(mes);
  }

  private void handle(AppEventMessage mes) {
    try {
      DataInputStream dis = new DataInputStream(new ByteArrayInputStream(mes.getData()));
      boolean isNew = dis.readBoolean();
      String id = dis.readUTF();
      if (isNew) {
        String cname = dis.readUTF();
        Class c = loader != null ? loader.loadClass(cname) : Class.forName(cname);
        Object o = c.getConstructor(new Class[] {TNode.class, DataInputStream.class})
                    .newInstance(new Object[] {this, dis});
        objects.put(id, o);
        ids.put(o, id);
      } else {
        TObject o = (TObject)objects.get(id);
        if (o != null) o.receive(dis);
        else System.err.println(CL+".receive(): no object "+id);
      }
    } catch (Exception e) {
      System.err.println(CL+".receive(): "+e);
      e.printStackTrace();
    }
  }
}
