/*
 * Rejects the wildcard characters % and * in a name and accepts every other character; the check
 * carries a performance-warning message key and status code 10, below the 20 used by DSNCharCheck
 * and DSNQualifierCheck.
 */
package candle.ks3.validators;

import candle.ks3.validation.CharAction;

public class DSNHQCharCheck extends CharAction {
   
	public static final String copyright = "\nLicensed Materials - Property of Acme Software\n5698-A46\nCopyright Acme Software 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Software.\n";
   
	public DSNHQCharCheck() {
		super();
		this.setMessage("DSNG_MSG_PERF_WARNING", null);
	}
   
	public boolean checkChar(char c, int index, String field) {
		if ( c == '%' || c == '*' ) return false;
		return true;
	}
   
	public int getStatusCode() {
		return 10;		
	}
	
	public int getStopValue() {
		return STOP_LOWEST;
	}
}
