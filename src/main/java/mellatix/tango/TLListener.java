package mellatix.tango;

import mellatix.tango.messages.AppEventMessage;

/**
 * listener of a low level agent (TLAgent): receives every event message
 * (data or control) coming from the demon
 *
 */
public interface TLListener {
  void receive(AppEventMessage mes);
}
