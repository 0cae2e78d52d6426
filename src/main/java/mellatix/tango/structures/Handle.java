package mellatix.tango.structures;

import mellatix.tango.messages.Message;

/*
        Description: Class used as an handle for the controled application.
*/
public interface Handle {
   public void sendLAToApp(Message m);
   public void finish();
   public void setFocus();
}
