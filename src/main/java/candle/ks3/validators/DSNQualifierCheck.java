/*
 * Validates one dot-separated qualifier: it must hold 1 to 8 characters, and "**" is allowed only
 * as the whole qualifier.
 */
package candle.ks3.validators;

import candle.ks3.validation.StringAction;

public class DSNQualifierCheck extends StringAction {
   
	public static final String copyright = "\nLicensed Materials - Property of Acme Software\n5698-A46\nCopyright Acme Software 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Software.\n";
   
	public DSNQualifierCheck() {
		super();
	}
   
	public boolean checkString(String field,int index) {
		this.setMessage("DSNG_MSG_MASK_INVALID", null);
		if (field.equals("**")) return true;
		// Any other double wildcard fails, so "AB**" is rejected while "**" passed above;
		// "ABCDEFGHI" fails on the next line because it has nine characters.
		if (field.indexOf("**") != -1) return false;
		if (field.length() > 8 || field.length() == 0 ) return false;
		return true;
	}

	public int getStatusCode() {
		return 20;
	}
   
}
