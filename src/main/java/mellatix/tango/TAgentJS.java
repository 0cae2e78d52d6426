/*
 * Adapts a TAgent for page scripts: methods ending in JS take or return JSObject values and call
 * the inherited agent methods. The agent registers itself as its own data and control listener and
 * relays each event to the script objects registered with it. Most events are relayed by
 * evaluating a setTimeout call to a global Tango_ function in each listener, so the script handler
 * runs after the Java callback returns. Audio requests are the exception and call the function
 * directly. Text crosses the boundary as UTF-8 bytes, and each string placed into generated
 * JavaScript source first goes through jsEscape.
 */
package mellatix.tango;

import java.util.Vector;

import netscape.javascript.JSObject;

import mellatix.tango.fake.TLAgentFake;

/**
 * The class <code>TAgentJS</code> is an extension of the class
 * TAgent for JavaScript programmers. For this purpose, this classes
 * adds an instance of <code>JSObject</code> to the control
 * variables of the abstract class TAgent.
 * Another differences from TAgent is the method public void
 * setTLAgentJS(TLAgent lowlevel), which allows to switch instance off between
 * TLAgentApplet and TLAgentFake.
 *
 */

public final class TAgentJS extends TAgent implements TDataListener, TControlListener {
    
    private final static String CL = "TAgentJS";
    
    // *** control variables ***********************************************
    
    protected JSObject script; 
    
    /**
     * Script listener lists; each listener appears at most once because the add methods remove it
     * before appending.
     */
    protected Vector dataListScr = new Vector();
    protected Vector contListScr = new Vector();
    /**
     * Gates only the diagnostic printing; setDbgModeJS itself prints regardless.
     */
    private boolean dbgFlag=false;
    
    // *** internal methods (non-javadoc) **********************************
    
    TAgentJS(JSObject s) {
        // This constructor sets no low-level agent; one is supplied later through setTLAgentJS.
        script   = s;
    }
    
    public void setTLAgentJS(TLAgent ll) {
        if(dbgFlag)	System.out.println(CL+".setTLAgentJS("+ll+")");
        setTLAgent(ll);
    }
    
    private TAgentJS(TLAgent ll, JSObject s) {
        super(ll);
        script = s;
    }

public void     setDbgModeJS(Boolean dbg) {
	dbgFlag = dbg.booleanValue();
        System.out.println(CL+".setDbgModeJS("+dbgFlag+")");
}
public void     exitJS() {
	if(dbgFlag)	System.out.println(CL+".exitJS()");
	exit();
    }
 
   public void     addTDataListenerJS(JSObject js_listener) {
	if(dbgFlag)	System.out.println(CL+".addTDataListenerJS("+js_listener+")");
    // Removing first keeps the listener unique and moves a re-added listener to the end, which
    // sets its turn in receive.
    dataListScr.removeElement(js_listener);
    dataListScr.addElement(js_listener);
    // The agent itself is the one Java listener standing for all script data listeners.
    addTDataListener(this);
    }
    public void     removeTDataListenerJS(JSObject js_listener) {
	if(dbgFlag)	System.out.println(CL+".removeTDataListenerJS("+js_listener+")");
    dataListScr.removeElement(js_listener);
    // The Java-side registration is dropped only when the last script listener leaves.
    if (dataListScr.size()==0) removeTDataListener(this);
    }
    public void      addTControlListenerJS(JSObject js_listener) {
	if(dbgFlag)	System.out.println(CL+".addTControlListenerJS("+js_listener+")");
    contListScr.removeElement(js_listener);
    contListScr.addElement(js_listener);
    addTControlListener(this);
    }
    public void      removeTControlListenerJS(JSObject js_listener) {
	if(dbgFlag)	System.out.println(CL+".removeTControlListenerJS("+js_listener+")");
    contListScr.removeElement(js_listener);
    if (contListScr.size()==0) removeTControlListener(this);
    }
    
    

public void     sendJS(String text) {
	if(dbgFlag)	System.out.println(CL+".sendJS("+text+")");
    send(stringToBytes(text));
}
public void     selectiveSendJS(JSObject participants, String text) {
    // Reads the JavaScript array through its length member and indexed slots, casting each element
    // to String, so a non-string entry fails with ClassCastException.
    int len = ((Number)participants.getMember("length")).intValue();
    String names[] = new String[len];
    for (int i=0; i<len; i++) {
        names[i] = (String)participants.getSlot(i);
    }
    
    if(dbgFlag)	System.out.println(CL+".selectiveSendJS("+
        arrayToString(names)+","+text+")");
    
    selectiveSend(names, stringToBytes(text));
}    
    
    // *** 'implements' TDataListener (non-javadoc) ************************
    
    public void     receive(byte[] byte_text)
    {
        for (int i=0; i<dataListScr.size(); i++) {
            ((JSObject)dataListScr.elementAt(i)).eval(
            "setTimeout('"+"Tango_receive"+"(\""+
            jsEscape(bytesToString(byte_text), "\\\\")+"\")',0);");
        }    
    }
    
    // *** 'implements' TControlListener (non-javadoc) *********************
    
    public void     masterChanged(boolean proMaster, String participantName) {
        for (int i=0; i<contListScr.size(); i++) {
            ((JSObject)contListScr.elementAt(i)).eval(
                "setTimeout('"+"Tango_masterChanged"+"("+
                (proMaster ? "true" : "false")+",\""+jsEscape(participantName, "\\\\")+"\")',0);"
            );
        }
    }
    
    public void     participantJoined(String participantName) {
        for (int i=0; i<contListScr.size(); i++) {
            ((JSObject)contListScr.elementAt(i)).eval(   "setTimeout('"+
            "Tango_participantJoined"+"(\""+jsEscape(participantName, "\\\\")+"\")',0);");
        }
    }
    
    public void     participantLeft(String participantName)
    {
        for (int i=0; i<contListScr.size(); i++) {
            ((JSObject)contListScr.elementAt(i)).eval(
            "setTimeout('"+"Tango_participantLeft"+"(\""+
            jsEscape(participantName, "\\\\")+"\")',0);");
        }
    }
    
    public void     audioRequested(boolean granted)
    {
        for (int i=0; i<contListScr.size(); i++) {
            Object args[] = new Object[1];
            // A fresh JavaScript Boolean is built through the page script for each listener and
            // passed by a direct, synchronous call rather than setTimeout.
            args[0] = script.eval(
               "new Boolean("+(granted ? "1" : "0")+");"
            );
            
            ((JSObject)contListScr.elementAt(i)).call(
                "Tango_audioRequested", args);
        }
    }
    
    /* get informations (methods non-javadoc) */
    
    public JSObject getUserNameJS() {
        String sUserName = getUserName();
        if( dbgFlag )	System.out.println(CL+".getUserNameJS()="+sUserName);
        // One backslash suffices here because the literal is evaluated only once.
        return (JSObject) script.eval("new String('"+jsEscape(sUserName, "\\")+"');");
    }
    public JSObject getParticipantNamesJS() {
        String sPartNames[] = getParticipantNames();
        if( dbgFlag )
	        System.out.println(CL+".getParticipantNamesJS()="+
                            arrayToString(sPartNames));
        String sQuotedNames[] = null;
        if( sPartNames != null ) {
            sQuotedNames = new String[sPartNames.length];
            for (int i=0; i<sPartNames.length; i++) {
                sQuotedNames[i] = jsEscape(sPartNames[i], "\\");
            }
        }
        // Escaped names are quoted and comma-joined, so ann and bo become new Array('ann','bo'); a
        // null or empty list yields new Array().
        return (JSObject) script.eval(
            "new Array("+(sQuotedNames == null || sQuotedNames.length == 0 ? "" :
                          arrayToString(sQuotedNames, "'", "','", "'"))+");");
    }
    public JSObject getMasterNameJS() {
        String sPartNames = getMasterName();
        if( dbgFlag )
	        System.out.println(CL+".getMasterNameJS()="+sPartNames);
        return (JSObject) script.eval(
            "new String('"+jsEscape(sPartNames, "\\")+"');");
    }
    public JSObject isMasterJS() {
        boolean bMaster = isMaster();
        if( dbgFlag )
	        System.out.println(CL+".isMasterJS()="+bMaster);
        return (JSObject) script.eval(
            "new Boolean("+(bMaster ? "1" : "0")+");");
    }
    public JSObject isAudioAvailableJS() {
        boolean bAvail = isAudioAvailable();
        if( dbgFlag )
	        System.out.println(CL+".isAudioAvailableJS()="+bAvail);
        return (JSObject) script.eval(
            "new Boolean("+(bAvail ? "1" : "0")+");");
    }
    
    // *** back modification of objects (non-javadoc) **********************
    
    private String bytesToString(byte in[]) {
        // Decodes as UTF-8, matching stringToBytes on the sending side.
        return new String(in, java.nio.charset.StandardCharsets.UTF_8);
    }
    
    private byte[] stringToBytes(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
    
    // Writes every character except ASCII letters and digits as a JavaScript
    // unicode escape sequence, preceded by the given backslashes.
    private static String jsEscape(Object value, String backslashes) {
        // String.valueOf turns a null value into the text null, which is then escaped like any
        // other text.
        String text = String.valueOf(value);
        StringBuffer strb = new StringBuffer(text.length()*2);
        for (int i=0; i<text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                strb.append(c);
            } else {
                // OR-ing with 0x10000 forces five hex digits and substring(1) drops the leading 1,
                // giving exactly four. For example, '-' (0x2d) becomes 1002d and then 002d.
                strb.append(backslashes).append('u').append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return strb.toString();
    }
    
    private static String arrayToString(Object arr[]) {
        return arrayToString(arr, "{", ",", "}");
    }
    /**
     * Joins the elements' toString results between open and close, with delim between neighbours;
     * a null array yields only open followed by close.
     */
    private static String arrayToString(Object arr[], String open,
                                        String delim, String close) {
        int nCount = (arr != null ? arr.length : 6);
        StringBuffer strb = new StringBuffer(nCount*10);
        if( open  != null ) strb.append(open);
	
        if( arr != null ) {
                for (int i=0; i<nCount; i++) {
                    strb.append(arr[i].toString());
                    if( i < nCount-1 ) {
                        strb.append(delim);
                    }
                }
        }
        if( close != null ) strb.append(close);
        return strb.toString();
    }
    
   // *** public static methods to allow communication from JS ************

    
    /**
     * To be visible from JavaScript.
     */
 
     public static TAgentJS createTAgentJS(JSObject scr)  {
     try {
            // The static factories wire the low-level agent in at construction and return null
            // instead of throwing when registration fails, so script callers must test for null.
            return new TAgentJS(new TLAgentScript(scr), scr);
        } catch (TangoException exc) {
            return null;
        }
    }

    public static TAgentJS createTAgentFakeJS(JSObject s, String application, 
                                              Number sesid) {
        try {
            return new TAgentJS(new TLAgentFake(application,sesid.intValue()), s);
        } catch (TangoException exc) {
            return null;
        }
    }  
  
        
// *** service ******************************************************

    public String toString() {
        return "TAgentJS["+super.toString()+"]";
    }
    
}

/* end of class TAgentJS */
