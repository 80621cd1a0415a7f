package candle.ks3.validators;

import candle.ks3.validation.StringAction;

public class RLSMaskChecker extends StringAction {
   
	public static final String copyright = "\nLicensed Materials - Property of Acme Software\n5698-A46\nCopyright Acme Software 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Software.\n";
   
	private static char WILDCARD_CHAR = '*';
	private static char QUALIFIER_DELIMITER = '.';
   
	public RLSMaskChecker() {
		super();
		this.setMessage("DSNG_MSG_MASK_INVALID", null);
	}

	@Override
	public boolean checkString(String mask, int index) {
		// An empty mask has no '*' and passes. Only the first '*' is located, so any later one
		// must fit the patterns below.
		int wildcardIndex = mask.indexOf(WILDCARD_CHAR);

		if (wildcardIndex == -1) {  // there is no wildcard in the mask, so the mask is valid
			return true;
		}
		if (wildcardIndex == 0) {  // if the wildcard is the first character, the mask may only consist of one or two wildcards
			// Only "*" and "**" pass here, so "*A" and "***" fail.
			return (mask.length() ==1) || (mask.length() ==2) && (mask.charAt(1) == WILDCARD_CHAR); // validate for one or two mask values without a qualifier delimiter
		}
		// mask length is > 1, check if there is a delimiter before the wildcard character
		if (mask.charAt(wildcardIndex-1) != QUALIFIER_DELIMITER) {
			return false; // invalid mask as there is no qualifier delimiter before the wildcard character
		}
		// wildcard is present. If it is the second last char, the last character is the other mask character
		// from the 2-character mask values
		if (wildcardIndex == mask.length() - 2) {
			// "SYS2.**" passes, while "SYS2.*A" fails.
			return mask.charAt(mask.length()-1) == '*'; // check last character
		}
		else {  // wildcard was found before last 2 characters, so it should be the last mask character (e.g sys2.*)
			// "SYS2.*.X" fails because its '*' is not the last character.
			return wildcardIndex == mask.length()-1;
		}
		
	}

}
