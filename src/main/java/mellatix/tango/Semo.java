package mellatix.tango;

import mellatix.tango.messages.CAppAnswerEventMessage;
import mellatix.tango.messages.CAppRequestEventMessage;

/**
 * simple wrapper class for a synchronised request-waits-for-answer fashion,
 * uses semaphores
 *
 */
class Semo {
  private static final String CL="Semo";
  //
  /**
   * reference to parent agent; needed to be able to resend the (mostly) same
   * requests again and again
   */
  TAgent agent;
  /**
   * type of request
   */
  byte code;
  /**
   * prepared embedded event request message
   */
  CAppRequestEventMessage requestMessage;
  /**
   * true if currently request actively, needed for not using synchronized object,
   * which would block the response() call
   */
  boolean waiting;
  /**
   * true if response has arrived
   */
  boolean response_available;
  /** the actual answer */
  CAppAnswerEventMessage answer;
  /**
   * the constructor here needed the agent and a request code
   */
  public Semo(TAgent agent, byte code) {
    this.code = code;
    this.agent = agent;
    requestMessage = new CAppRequestEventMessage(new byte[]{code});
    waiting = false;
    response_available = false;
  }
  /**
   * response arrived from agent via demux
   */
  public synchronized void response(CAppAnswerEventMessage answer) {
    this.answer = answer;
    response_available = true;
    notifyAll();
  }
  /**
   * this blocking call sends the request to the demon and BLOCKS until the
   * answer arrives as in response(); usually it should be very hard to swamp
   * the requests...
   */
  public CAppAnswerEventMessage request() {
    synchronized(this) {
      waiting = true;
      response_available = false;
    }
    agent.send(requestMessage);
    // it might happen that response() is called immediately after send() -> wait!
    synchronized(this) {
      try {
        while(!response_available || answer == null) {
          wait();
        }
      } catch (Exception e) {
      }
      waiting = false;
    }
    return answer;
  }

  public String toString() { return "Semo["+code+"]"; }
}
