/*
 * Accepts or rejects one character of a group name by its position: a letter, @, $ or # is allowed
 * anywhere, and a digit, underscore or dot only after the first character.
 */
package candle.ks3.validators;

import candle.ks3.validation.CharAction;

public class DSGNameCharCheck extends CharAction {
   
	public static final String copyright = "\nLicensed Materials - Property of Acme Software\n5698-A46\nCopyright Acme Software 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Software.\n";
   
	public DSGNameCharCheck() {
		super();
		this.setMessage("DSNG_MSG_GROUP_NAME_INVALID", null);
	}
   
	public boolean checkChar(char c,int index,String field) {
   
		if ( c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '@' || c == '$' || c == '#' ) return true;
		// This is reached only for characters outside the first set, so "1AB" fails at index 0
		// while "A1B" passes.
		if ( index == 0) return false;
		if ( c >= '0' && c <= '9' || c == '_' || c == '.' ) return true;
		return false;
	}
   
}
