/*
 * Checks that a whole string matches a stored regular expression. Matcher.matches is used, so a
 * pattern that matches only part of the text fails. Null or empty text passes without the pattern
 * being compiled.
 */
package candle.ks3.validation;

import candle.kjr.trace.Unit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExCheck extends StringAction {
	public static final String copyright = "\nLicensed Materials - Property of Acme Ltd.\n5698-A46\nCopyright Acme Ltd. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Ltd.\n";
	static Unit unit = null;
	static {
		unit = new Unit("RegExCheck", "candle.ks3.validation",
				"$Revision: 1.7 $");
	}

	public RegExCheck() {
		regex = null;
		setMessage("KS3V009E", null);
	}

	public RegExCheck(String regex) {
		this.regex = regex;
		setMessage("KS3V009E", null);
	}

	public boolean checkString(String text, int index) {
		if (text == null || text.length() == 0) {
			return true;
		}

		// The pattern is compiled again on each check from the current regex field.
		Pattern p = Pattern.compile(regex);

		Matcher pMatcher = p.matcher(text);
		return pMatcher.matches();
	}

	private String regex = null;

}
