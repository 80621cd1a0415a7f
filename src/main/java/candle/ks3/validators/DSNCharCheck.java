/*
 * Checks one character of a data set name by its position, switching the message key to the mask
 * error for a misplaced dot and back to the character error for the remaining tests; getStatusCode
 * reports 20.
 */
package candle.ks3.validators;

import candle.ks3.validation.CharAction;

public class DSNCharCheck extends CharAction {
   
	public static final String copyright = "\nLicensed Materials - Property of Acme Software\n5698-A46\nCopyright Acme Software 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Software.\n";
   
	public DSNCharCheck() {
		super();
		this.setMessage("DSNG_MSG_CHAR_INVALID", null);
	}
   
	public boolean checkChar(char c, int index, String field) {
		this.setMessage("DSNG_MSG_MASK_INVALID", null);
		if ( index == (field.length()-1) && c== '.')return false;
		// The previous line has already returned for a dot at the last index, so index + 1 is in
		// range here; "A..B" fails at index 1.
		if ( c== '.' && field.charAt(index + 1) == '.')return false;		
		this.setMessage("DSNG_MSG_CHAR_INVALID", null);
		if ( c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '@' || c == '$' || c == '#' ||
		     c == '%' || c == '*' ) return true;
		if (index == 0 ) return false;
		if ( c >= '0' && c <= '9' || c =='-' || c == '.') return true;
		return false;
	}
   
	public int getStatusCode() {
		return 20;
	}
}
