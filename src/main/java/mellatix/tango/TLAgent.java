package mellatix.tango;

import mellatix.tango.messages.AppEventMessage;

/**
 * interface of Tango proxy communication layer
 *
 *
 */
public interface TLAgent {
  void send(AppEventMessage mes);
  void send(int[] uids, AppEventMessage mes);
  void add(TLListener l);
  void exit();
}
