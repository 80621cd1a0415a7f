package candle.ks3.validation;

import candle.kjr.trace.Unit;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExDiscarder extends AbstractFinder {
	public static final String copyright = "\nLicensed Materials - Property of Acme Ltd.\n5698-A46\nCopyright Acme Ltd. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Ltd.\n";
	static Unit unit = null;
	static {
		unit = new Unit("RegExFinder", "candle.ks3.validation", "$Revision: 1.6 $");
	}

	public RegExDiscarder() {
		regex = null;
		p = null;
		pMatcher = null;
	}

	public RegExDiscarder(String regex) {
		p = Pattern.compile(regex);
		this.regex = regex;
		this.setOpType(RuleAction.STOP_HIGHEST + 1);
	}

	/**
	 * This routine initializes the primary object in this rule filter, that is
	 * the object upon which all operations function.
	 * 
	 * @param newTarget
	 *            The new target.
	 */
	public void setTarget(Object newTarget) {
		found = false;
		if (newTarget != null) {
			super.setTarget(newTarget);

			try {
				if (target instanceof AbstractCollection) {
					pMatcher = p.matcher((String) ((ArrayList) target).get(0));
				} else {
					pMatcher = p.matcher((String) target);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * This method allows us to reset the regular expression value to whatever
	 * is needed.
	 * 
	 * @param regex
	 *            String containing the new regex value.
	 */
	public void setRegex(String regex) {
		this.regex = regex;
	}

	/**
	 * Returns true on the first call after the target was set, false on every
	 * later call.
	 */
	public boolean find() {
		if (found) {
			return false;
		}

		found = true;
		// the matcher finds the first part to discard, whose indices start() and end() give
		if (pMatcher != null)
			pMatcher.find();
		return true;
	}

	/**
	 * Returns the target string with every part matching regex removed.
	 */
	public Object group() {
		String t = "";
		if (target instanceof AbstractCollection) {
			t = (String) ((ArrayList) target).get(0);
		} else {
			try {
				t = (String) target;
			} catch (Exception e) {
				return null;
			}
		}

		String[] s = t.split(regex);
		StringBuffer ret = new StringBuffer();

		for (int i = 0; i < s.length; i++) {
			if (s[i].length() != 0) {
				ret.append(s[i]);
			}
		}

		return ret.toString();
	}

	/**
	 * Returns the start index of the matcher's current match.
	 */
	public int start() {
		return pMatcher.start();
	}

	/**
	 * Returns the end index of the matcher's current match.
	 */
	public int end() {
		return pMatcher.end();
	}

	private String regex = null;

	private Pattern p = null;

	private Matcher pMatcher = null;
	
	private boolean found = false;
}
