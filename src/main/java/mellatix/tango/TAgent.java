package mellatix.tango;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.consts.CAConsts;
import mellatix.tango.consts.Const;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppAnswerEventMessage;

/**
 * comsumer carried local part of demon demultiplexing support, this is just
 * gluing around lAgent, maps special messages from demon to appropriate listener
 * methods;
 * one instance per local part or sessions
 *
 */
public class TAgent implements TLListener {
  private final static String CL="TAgent";
  //
  // FIXME: should be in protocol
  private static final byte PARTIPUID     = 125;
  private static final byte AUDIO_OFF     = 121;
  private static final byte AUDIO_ON      = 123;
  //
  /**
   * FIXME: in derived classes, there are data...Listeners getting hold of this...
   * WARNING!. removal of elements must be performed also in super class?
   * anyway, sufficient side effects, I'd say
   */
  protected java.util.Vector dataList, contList;
  /**
   * lazily initialised variables, some always static, some dynamic,
   * esp. uname, mname, isMaster must always be queried via methods to ensure
   * no null's will be returned which are used in compares e.g.
   */
  protected String userName, masterName;
  /**
   * cached master status, lazily requested from the demon
   */
  protected Boolean isMaster;
  /**
   * the host the demon runs on
   */
  protected String hostName;
  /**
   * whether audio will be delivered or not, switched by audio on/off
   * control messages
   */
  private boolean isAudioAvailable=true;
  /**
   * demon ids of participants, keyed by user name
   */
  private Hashtable partipuids = new Hashtable();
  //
  /**
   * semaphores for accessing some informative values,
   * answers to these values always LAZILY FETCHED AND CACHED:
   * includes rather static vallues like userName but also locally cached such
   * like masterName, isMaster; others like participants always
   * retrieved from demon
   * TODO: cache some other values as well?,
   * like partipuids, participants,... to detect changes after the inital
   * load of them?
   */
  private Semo s_isMaster, s_masterName, s_userName, s_hostName,
               s_participants, s_partipuid, s_activeUsers, s_localApps;
  /**
   * agent taking over processing of control reception,
   * runs in its in thread
   */
  private TControlSheduler tScheduler;
  /**
   * low level agent, application level or local, who processes messages from
   * demon inbound and outbound
   */
  private TLAgent lAgent;
  /**
   * need for local state change recognition and forwarding :-))))))
   */
  private boolean v_isMaster;
  private Vector v_participants;
  /**
   * constructor initialises lower level agent,
   * runs scheduler and adds itself as listener of the lower level agent
   */
  public TAgent(TLAgent lAgent) {
    this();
    setTLAgent(lAgent);
  }
  /**
   * runs the scheduler; the lower level agent is bound by setTLAgent()
   */
  protected TAgent() {
    dataList = new java.util.Vector();
    contList = new java.util.Vector();
    tScheduler = new TControlSheduler(this);
    s_isMaster     = new Semo(this, CAConsts.ISMASTER);
    s_masterName   = new Semo(this, CAConsts.MASTERNAME);
    s_userName     = new Semo(this, CAConsts.USERNAME);
    s_hostName     = new Semo(this, CAConsts.HOSTNAME);
    s_participants = new Semo(this, CAConsts.PARTICIPANTS);
    s_partipuid    = new Semo(this, PARTIPUID);
    s_activeUsers  = new Semo(this, CAConsts.ACTIVEUSERS);
    s_localApps    = new Semo(this, CAConsts.LOCALAPPS);
    new Thread(tScheduler).start();
  }
  /**
   * binds the lower level agent and adds itself as its listener
   */
  protected void setTLAgent(TLAgent lAgent) {
    this.lAgent = lAgent;
    this.lAgent.add(this);
  }

  /**
   * delegates exit to lAgent.
   */
  public void exit() {
    tScheduler.stop();
    lAgent.exit();
  }

  /**
   * agent client -> demux
   */
  public void addTDataListener(TDataListener l) {
    dataList.removeElement(l);
    dataList.addElement(l);
  }

  public void removeTDataListener(TDataListener l) {
    dataList.removeElement(l);
  }

  /**
   * agent client -> demux
   */
  public void addTControlListener(TControlListener l) {
    contList.removeElement(l);
    contList.addElement(l);
  }

  public void removeTControlListener(TControlListener l) {
    contList.removeElement(l);
  }

  //
  // TLListener methods
  //

  /**
   * TLListener, for receiving all app events (data or control)
   * from our lAgent, which has one and only add()ed TAgent as Listener;
   * data messages go to the data listeners, control messages are expected
   * to be CAppAnswerEventMessage
   */
  public final void receive(AppEventMessage mes) {
    if (mes.getType() == Const.DATA) {
      for (int i = 0; i < dataList.size(); i++) {
        ((TDataListener)dataList.elementAt(i)).receive(mes.getData());
      }
    } else
    if (mes.getType() == Const.CONTROL) {
      CAppAnswerEventMessage tmes = null;
      try {
        tmes = (CAppAnswerEventMessage)mes;
        // but handle directly owns messages, so super classes can rely no them
        // being processed by those...
        handleSyncControl(tmes);
        tScheduler.add(tmes);
      } catch (ClassCastException e) {
        System.out.println("TAgent.receive("+mes+"): "+e);
        return;
      }
    }
  }
  /**
   * basically handles syncronous reponses by calling response()
   */
  private final void handleSyncControl(CAppAnswerEventMessage tmes) {
    switch (tmes.getAnswerType()) {
      case CAConsts.ISMASTER:
        masterName = null;
        isMaster = new Boolean(tmes.isMaster());
        s_isMaster.response(tmes);
        break;
      case CAConsts.MASTERNAME:
        masterName = tmes.getMastername();
        s_masterName.response(tmes);
        break;
      case CAConsts.USERNAME:
        userName = tmes.getUsername();
        s_userName.response(tmes);
        break;
      case CAConsts.PARTICIPANTS:
        s_participants.response(tmes);
        break;
      case PARTIPUID:
        byte[] data = tmes.getData();
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        partipuids.clear();
        try {
          while (dis.available() > 0) {
            Integer i = new Integer(dis.readInt());
            String s  = dis.readUTF();
            partipuids.put(s, i);
          }
        } catch (IOException e) {
          System.err.println("TAgent: error processing PARTIPUID message!: "+e);
          e.printStackTrace();
        }
        s_partipuid.response(tmes);
        break;
      default:
        break;
    }
  }
  /**
   * performs change state maintainance and informs contList listeners,
   * except for ONLY change messages due to initial contact, when the application
   * just enters; shall not be called on s_X.response()s
   */
  final void handleControl(CAppAnswerEventMessage tmes) {
    switch (tmes.getAnswerType()) {
      case CAConsts.ISMASTER:
        if (tmes.isMaster() != v_isMaster) {
          v_isMaster = !v_isMaster;
          for (int i = 0; i < contList.size(); i++) {
            ((TControlListener)contList.elementAt(i)).masterChanged(isMaster(), getMasterName());
          }
        }
        break;
      // i.e. the return value of getParticipants() has changed
      case CAConsts.PARTICIPANTS:
        if (v_participants == null) {
          // initial change
          v_participants = tmes.getParticipants();
        } else {
          // mark names as new, gone or still present
          Integer NEW = new Integer(1);
          Integer OLD = new Integer(2);
          Integer MID = new Integer(3);
          Vector newp = tmes.getParticipants();
          Hashtable ht = new Hashtable();
          for (int i = 0; i < newp.size(); i++) ht.put(newp.elementAt(i), NEW);
          for (int i = 0; i < v_participants.size(); i++) {
            if (ht.get(v_participants.elementAt(i)) == null) ht.put(v_participants.elementAt(i), OLD);
            else ht.put(v_participants.elementAt(i), MID);
          }
          String name;
          Object val;
          for (Enumeration en = ht.keys(); en.hasMoreElements();) {
            name = (String)en.nextElement();
            val = ht.get(name);
            if (val == NEW) {
              for (int i = 0; i < contList.size(); i++) {
                ((TControlListener)contList.elementAt(i)).participantJoined(name);
              }
            } else
            if (val == OLD) {
              for (int i = 0; i < contList.size(); i++) {
                ((TControlListener)contList.elementAt(i)).participantLeft(name);
              }
            }
          }
          ht.clear();
          v_participants = newp;
        }
        break;
      // usual audio changed
      case AUDIO_ON: case AUDIO_OFF:
        isAudioAvailable = tmes.getAnswerType() == AUDIO_ON;
        for (int i = 0; i < contList.size(); i++) {
          ((TControlListener)contList.elementAt(i)).audioRequested(!isAudioAvailable);
        }
        break;
      default:
        break;
    }
  }

  //
  // TLAgent data methods
  //

  /**
   * send event message directly through lower level agent
   */
  void send(AppEventMessage mes) { lAgent.send(mes); }
  /**
   * broadcast data to all participants
   * extended TLAgent interface
   */
  public void send(byte[] data) { send(new AppEventMessage(Const.DATA, data)); }
  /**
   * extended TLAgent interface
   */
  public void selectiveSend(String[] names, byte[] data) {
    int len = names.length;
    int[] uids = new int[len];
    for (int i = 0; i < len; i++) {
      uids[i] = getUID(names[i]);
    }
    lAgent.send(uids, new AppEventMessage(Const.DATA, data));
  }

  //
  // TLAgent query methods
  //

  /**
   * demon id of a participant; requests the id table from the demon if the
   * name is not known yet, returns -1 if still unknown
   */
  private int getUID(String uname) {
    Object ret = partipuids.get(uname);
    if (ret == null) {
      s_partipuid.request();
      ret = partipuids.get(uname);
      return ret == null? -1: ((Integer)ret).intValue();
    }
    return ((Integer)ret).intValue();
  }

  public String getUserName() {
    if (userName == null) s_userName.request();
    return userName;
  }
  /**
   * blocks until the demon answers with the participants;
   * returns null for application level agents
   */
  Vector getParticipants() {
    return (lAgent instanceof TLAgentApplication) ? null : s_participants.request().getParticipants();
  }
  /**
   * SEMANTICS: user name of knights who want access to the precious
   */
  public String[] getParticipantNames() {
    return toStringArray(getParticipants());
  }
  /**
   * cached master name, requested from the demon (blocking) if unknown
   */
  public String getMasterName() {
    if (masterName == null) s_masterName.request();
    return masterName;
  }
  /**
   * SEMANTICS: is the master in fame and glory?
   *
   */
  public boolean isMaster() {
    if (isMaster == null) {
      s_isMaster.request();
    }
    return (isMaster.booleanValue());
  }
  /**
   * SEMANTICS least puzzling, guess what this would tell!
   */
  public boolean isAudioAvailable() {
    return isAudioAvailable;
  }
  /**
   * convert Vector from Tango demon to plain array to be delivered;
   * returns null if input is null
   */
  private static String[] toStringArray(Vector v) {
    if (v == null) return null;
    int len = v.size();
    String[] ret = new String[len];
    for (int i = 0; i < len; i++) ret[i] = v.elementAt(i).toString();
    return ret;
  }
  /**
   * textual rendering
   */
  public String toString() {
    return "TAgent[userName="+getUserName()+",isMaster="+isMaster()+",lAgent="+lAgent+"]";
  }
}
