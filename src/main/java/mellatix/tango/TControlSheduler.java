package mellatix.tango;

import java.util.Vector;

import mellatix.tango.messages.CAppAnswerEventMessage;

/**
 * agent processing control data separatly in a blocking threaded way,
 * used by TAgent
 *
 *
 */
class TControlSheduler implements Runnable {
  private static final String CL="TControlSheduler";
  /** queue of control messages */
  java.util.Vector q;
  /** parent agent for handling one-by-one those events */
  TAgent agent;
  /** true while the scheduler loop runs */
  boolean isRunning=false;
  //
  TControlSheduler(TAgent agent) {
    q = new java.util.Vector();
    this.agent = agent;
  }
  /**
   * queues a control message and wakes up the scheduler
   */
  void add(CAppAnswerEventMessage m) {
    synchronized(q) {
      q.addElement(m);
      q.notify();
    }
  }
  /**
   * fetch one by one of q and run
   */
  public void run() {
    isRunning = true;
    while (isRunning) {
      CAppAnswerEventMessage currmes = null;
      try {
        synchronized(q) {
          while (q.size() == 0 && isRunning) q.wait();
          if (!isRunning) break;
          currmes = (CAppAnswerEventMessage)q.elementAt(0);
          q.removeElementAt(0);
        }
        agent.handleControl(currmes);
      } catch (InterruptedException e) {
        System.err.println(CL+": exception in processing control message!: "+currmes);
        e.printStackTrace();
      }
    }
  }
  /**
   * stops the scheduler loop
   */
  void stop() {
    isRunning = false;
    synchronized(q) {
      q.notify();
    }
  }
}
