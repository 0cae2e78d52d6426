package mellatix.tango;

public interface TLAgentASType {

    // *** flag telling where the agent runs ******************************

    void setInFrame(boolean inF); // sets flag

}

/* end of interface TLAgentASType */
