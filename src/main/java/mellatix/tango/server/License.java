/*
 * Checks a license string against SHA-derived keys to find its type, user limit and expiry. The
 * constructor trims the string, sets up the digest and runs interpretLicense, which tries the
 * unlimited, commercial and general checks in turn. Each check builds candidate strings from fixed
 * text plus counters (and for some keys the local IP), turns each into a key with getTemplate, and
 * compares it with the license. The first check that matches sets type and, where it applies,
 * allowedUsers and expirationDate; the getters then report these fields.
 */
package mellatix.tango.server;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class License {

    /**
     * Shared by every getTemplate call; digest() resets it after each hash, so one candidate's
     * bytes never carry over into the next.
     */
    private MessageDigest digest;
    /**
     * Stays -1 for unlimited and invalid licenses; the commercial and general checks set it to the
     * matched counter.
     */
    private int allowedUsers = -1;
    /**
     * Only set when a general license matches.
     */
    private GregorianCalendar expirationDate= null;
    /**
     * Starts as INVALID and is overwritten only by the check that matches.
     */
    private int type = INVALID;
    private String tangoLicense;
    /**
     * Part of the IP-bound commercial and general candidates, so those keys match only on the host
     * whose address was used.
     */
    private String localIP;

    public static final int UNLIMITED = 1;
    public static final int COMMERCIAL = 2;
    public static final int INVALID = 3;
    public static final int GENERAL = 4;
    /**
     * Highest user count tried, so candidates use counts 1 to 100.
     */
    public static final int USERLIMIT = 100;
    /**
     * Highest duration in months tried by the general check, so durations run from 1 to 13.
     */
    public static final int DATELIMIT = 13;

    public License(String license, String localIP) {
            // Trimmed so that surrounding whitespace does not break the exact string comparison
            // against generated keys.
            tangoLicense = license.trim();
            this.localIP = localIP;

			try {
			  digest = MessageDigest.getInstance("SHA");
			} catch (Exception e) {
                            e.printStackTrace();
			    digest = null;
			}
            // Must run after the digest is set up, because every check hashes through getTemplate.
            interpretLicense();
    }

    public final GregorianCalendar getExpirationDate() {
	return expirationDate;
    }

    public final int getAllowedUsers() {
        return allowedUsers;
    }

    public final int getLicenseType() {
		return type;
    }

    public final boolean isValid() {

    		if (type == INVALID) return false;
    		else return true;

    }

	/**
	* Find out type of license.
	*/
	
	private void interpretLicense() {
			// Short-circuit evaluation means the first matching check wins and the later ones
			// never run or touch the fields.
			if(!isUnlimitedLicense() && !isCommercialLicense() && !isGeneralLicense()) {
				type = INVALID;
			}
	}
		
	/**
	* Check if valid unlimited license.
	*/

    private boolean isUnlimitedLicense() {

		String test = "";
		boolean retVal = false;
		String temp = "";

		test =
			temp + "sldk" +
			temp + "4874" +
			temp + "jsxa" +
			temp + "pqwd" +
			temp + "v984" +
			temp + "iedn" +
			temp + "io39" +
			temp + "8wdk" +
			temp + "fd89" +
			temp + "734k" +
			temp + "ub98" +
			temp + "34zi" +
			temp + "ha983";

		// The license is compared with the hashed form, in the dotted format from getTemplate.
		test = getTemplate(test);

		if (tangoLicense.equals(test)) {
			retVal = true;
			type = UNLIMITED;
		}

		return retVal;
    }

	/**
	* Check if valid commercial license.
	*/

    private boolean isCommercialLicense() {

		String test = "";
		boolean retVal = true;
		int i = 0;
		String nullString = "";

		// Tries IP-bound keys for user counts 1 to 100 and stops at the first match, so i is the
		// licensed count.
		do {

			i++;

			test =
    			nullString + "qpmc" + 
    			nullString + "ls39" +
    			nullString + "23ka" +
    			nullString + i +
    			nullString + "qwle" +
    			nullString + "k98c" +
    			nullString + "nmx" +
    			nullString + localIP +
    			nullString + "eiow" +
    			nullString + "knv2";

			test = getTemplate(test);

		} while ((!tangoLicense.equals(test)) && i<USERLIMIT);

		if (tangoLicense.equals(test)) {
			type = COMMERCIAL;
			allowedUsers = i;
		} 
		else retVal = false;

		// Fallback pass over keys that do not include the IP, again for counts 1 to 100.
		if (!retVal) {

			i = 0;

			// A plain while is enough here because test still holds the last failed key, so the
			// first test always enters the loop.
			while ((!tangoLicense.equals(test)) && i<USERLIMIT) {

				i++;

				test =
               		nullString + "34oi" +
           			nullString + "euql" +
           			nullString + "sjsv" +
           			nullString + "b" +
           			nullString + i +
           			nullString + "ewie" +
           			nullString + "natr" +
           			nullString + "qe98" +
           			nullString + "4lla" +
           			nullString + "d263" +
           			nullString + "mbxz" +
           			nullString + "cs";

				test = getTemplate(test);
			}
			
			if (tangoLicense.equals(test)) {
				type = COMMERCIAL;
				allowedUsers = i;
				retVal = true;
			}
		}

		return retVal;
     }

	/**
	* Check if valid general license.
	*/

    private boolean isGeneralLicense() {

		// The current date fixes which start months are accepted, so the same key stops matching
		// once its period has passed.
		Calendar cal = new GregorianCalendar();

		String test = "";
		boolean retVal = false;
		int i = 0;
		String nullString = "";

		// Calendar.MONTH is zero-based, so January is 0; n and the expiry month use the same
		// scale.
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);

		int j = 0;

		// year (p) and month (n) of the last key tested
		int p = 0;
		int n = 0;

		// keys bound to the local IP
		do {

			i++;
			j = 0;

			// j is the key's duration in months; for each j, only start months in the last j
			// months, including the current one, are tried.
			do {

				j++;

				// The first increment makes m start at month-j+1. For example, month 3 and j 2
				// tries m 2 and then 3, so the key's last valid month is never before now.
				int m = month-j;

				// months from j-1 months ago up to the current one
				do {

					m++;

					// A negative m means last year. For example, month 0 and j 3 tries m -2 and
					// -1, which become n 10 and 11 with p year-1.
					if (m < 0) {
						p = year-1;
						n = 12+m;
					} else {
						p = year;
						n = m;
					}

					test =
						nullString + "wkcm" +
						nullString + "asjl" +
						nullString + "qmgf" +
						nullString + "nwov" +
						nullString + i + 
						nullString + "rw5i" +
						nullString + "3mq5" +
						nullString + "l8ns" +
						nullString + n +
						nullString + "rr3j" +
						nullString + "7eia" +
						nullString + p +
						nullString + "r1mv" +
						nullString + "emvk" +
						nullString + j +
						nullString + "kw9z" +
						nullString + localIP +
						nullString + "m37s";
						
					test = getTemplate(test);

				} while ((!tangoLicense.equals(test)) && m != month);

			} while ((!tangoLicense.equals(test)) && j<DATELIMIT);

		} while ((!tangoLicense.equals(test)) && i<USERLIMIT);
	
    	// After the loops, i, j, n and p still hold the values of the key that matched, because
    	// each loop exits as soon as it finds a match.
    	if (tangoLicense.equals(test)) {
			type = GENERAL;

			// The expiry is the first day of month n+j, carried into later years. For example, n
			// 10 and j 3 give k 13, which becomes month 1 of year p+1, so it expires on 1 February
			// of the next year.
			int k = n+j;
			int l = p;

			while (k > 11) {
				k -= 12;
				l++;	
			} 

			expirationDate = new GregorianCalendar(l,k,1);
			allowedUsers = i;

			retVal = true;
		}

    	// Same search over keys that do not include the IP; together the two passes try up to 9100
    	// candidates each, that is 100 user counts times 91 month and duration pairs.
    	if (!retVal) {

			// keys not bound to an IP
			i = 0;

			do {

				i++;
				j = 0;

				do {

					j++;

					int m = month-j;

					do {

						m++;

						if (m < 0) {
							p = year-1;
							n = 12+m;
						} else {
							p = year;
							n = m;
						}

						test =
							nullString + "kq4b" +
							nullString + "45ge" +
							nullString + "05hw" +
							nullString + "foq8" +
							nullString + i + 
							nullString + "25ms" +
							nullString + "bwm0" +
							nullString + "2473" +
							nullString + n +
							nullString + "kwpl" +
							nullString + "43fb" +
							nullString + p +
							nullString + "yvap" +
							nullString + "js2o" +
							nullString + j +
							nullString + "4bxr" +
							nullString + "poaf";
						
						test = getTemplate(test);

					} while ((!tangoLicense.equals(test)) && m != month);

				} while ((!tangoLicense.equals(test)) && j<DATELIMIT);

			} while ((!tangoLicense.equals(test)) && i<USERLIMIT);

			if (tangoLicense.equals(test)) {
				type = GENERAL;

				// Here l is the month and k the year, the reverse of the first pass.
				int l = n+j;
				int k = p;

				while (l > 11) {
					l -= 12;
					k++;
				} 

				expirationDate = new GregorianCalendar(k,l,1);
				allowedUsers = i;

				retVal = true;
			}
		}

		return retVal;
    }

    private String getTemplate(String s) {

			// Writes the SHA bytes as signed decimals joined by dots. For example, bytes 0x1F and
			// 0xFF give "31.-1", because Java bytes range from -128 to 127.
			StringBuffer buf = new StringBuffer();

			digest.update(s.getBytes());
			byte b[] = digest.digest();

			int x = 0;

			int len = b.length;

			for (int i=0; i<len-1; i++) {
				x = b[i];
				buf.append(x+".");
			}
			x = b[len-1];
			buf.append(x);

		return buf.toString();

    }

}
