package mellatix.tango.threads;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.messages.AppNet;
import mellatix.tango.structures.LocalApplications;
import mellatix.tango.structures.Registrar;

/**
 * reads what a local program sends: first its AID, SID and AT,
 * then its messages for the others
 */
public class AppThreadIn implements Runnable {

    private static final String CL = "AppThreadIn";

    private AppNet n;
    private AppThreadOut out;
    private LocalApplications apps;
    private Registrar registrar;
    private int AID;

    public AppThreadIn(Socket s, AppThreadOut out, LocalApplications apps, Registrar registrar) {
	this.out = out;
	this.apps = apps;
	this.registrar = registrar;
	n = new AppNet(s);
	new Thread(this, CL).start();
    }

    public void run() {
	int SID, AT;
	try {
	    AID = n.getData();
	    SID = n.getData();
	    AT = n.getData();
	} catch (IOException e) {
	    System.err.println(CL+".run(): no registration: "+e);
	    out.stop(); // closes the connection
	    return;
	}
	System.out.println(CL+".run(): AID="+AID+" SID="+SID+" AT="+AT);
	registrar.registerApplication(this, out, AID, SID, AT);
	try {
	    while (true)
		apps.sendAppToOther(AID, n.receive());
	} catch (IOException e) {
	    System.out.println(CL+".run(): AID="+AID+": connection closed: "+e);
	}
	apps.terminated(AID);
	out.stop();
    }

    /**
     * closes the connection
     */
    public void stop() {
	n.close();
    }

    public String toString() {
	return CL+"[AID="+AID+","+n+"]";
    }
}
