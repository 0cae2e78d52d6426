/*
 * Holds a single License built from the first line of a file named "license" and the local host
 * address, and passes the license queries through to it. init must run before getInstance, which
 * otherwise returns null.
 */
package mellatix.tango.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.GregorianCalendar;

public class LicenseManager {

    /**
     * Stays null until init is called, and is replaced each time init runs.
     */
    private static LicenseManager instance = null;

	private License license;
	
    /**
     * Throws IOException if the license file cannot be opened or the local host cannot be
     * resolved.
     */
    public static void init() throws IOException {
        instance = new LicenseManager();
    }

    public static LicenseManager getInstance() {
        return instance;
    }
		
    private LicenseManager() throws IOException {

	    // The local address becomes part of the IP-bound keys, so a license issued for one host's
	    // address matches only there.
	    license = new License(readLicense(),InetAddress.getLocalHost().getHostAddress());
	    
    }

    public final GregorianCalendar getExpirationDate() {

		return license.getExpirationDate();
    }

    public final int getAllowedUsers() {

        return license.getAllowedUsers();
    }

    public final int getLicenseType() {

		return license.getLicenseType();
    }

    public final boolean isValid() {

    		return license.isValid();

    }

	/**
	* Reads the license string from file "license".
	*/

	private String readLicense() throws IOException {

        	String s = null;
        	
            // The relative path resolves against the process's working directory.
            File file = new File("license");
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);

		try {
	        	// Only the first line is read; s stays null if the file is empty or the read
	        	// throws, because the exception is swallowed.
	        	s = br.readLine();
            	}
            	catch (Exception e)
            	{
            	}

	     	return s;
    	}
}
