package candle.ks3.validators;

import candle.ks3.validation.StringAction;

/**
 * ValueValidator that checks to make sure that if a user has started to type something into
 * a field, that the field is not left with nothing in it.
 */
public class EmptyTextValueCheck extends StringAction {
   
	public static final String copyright = "\nLicensed Materials - Property of Acme Software\n5698-A46\nCopyright Acme Software 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Software.\n";
   
	public EmptyTextValueCheck() {
		super();
	}
	
	public boolean checkString(String field,int index) {
		this.setMessage("DSNG_MSG_MASK_EMPTY", null);
		// A null field passes. Only a non-null value that is empty or all whitespace fails, e.g. "
		// " fails and "a" passes.
		return !(field != null && field.trim().isEmpty());
	}
	
	public int getStatusCode() {
		return 20;
	}
   
}
