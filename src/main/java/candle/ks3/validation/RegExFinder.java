package candle.ks3.validation;

import candle.kjr.trace.Unit;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExFinder extends AbstractFinder {
	public static final String copyright = "\nLicensed Materials - Property of Acme Ltd.\n5698-A46\nCopyright Acme Ltd. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Ltd.\n";
	static Unit unit = null;
	static {
		unit = new Unit("RegExFinder", "candle.ks3.validation", "$Revision: 1.6 $");
	}

	public RegExFinder() {
		regex = null;
		p = null;
		pMatcher = null;
	}

	public RegExFinder(String regex) {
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
		// A null target is ignored, so the previous target and matcher stay in place.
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
		// A null regex leaves p null, so the setTarget call below cannot build a matcher and
		// find() returns false. Rebuilding the matcher restarts the search at the beginning of the
		// target.
		p = (regex == null) ? null : Pattern.compile(regex);
		pMatcher = null;
		if (target != null) {
			setTarget(target);
		}
	}

	/**  
	 * The "get" equivalent of setRegEx. This allows us to get the current
	 * regex being used by this instance of RegExFinder.
	 */
	public String getRegex()
	{
		return regex;
	}

	/**
	 * Tells to caller whether the regex matches within the string contained in
	 * target, or not.
	 */
	public boolean find() {
		boolean ret = false;

		// With no matcher (no target, a target that is not a string, or a null regex), find()
		// reports no match instead of throwing. Each later call resumes after the previous match.
		if (pMatcher != null) {
			ret = pMatcher.find();
		}

		return ret;
	}

	/**
	 * Tells to caller what string matched regex.
	 */
	public Object group() {
		// group(), start() and end() are valid only after find() has returned true for the current
		// matcher.
		return pMatcher.group();
	}

	/**
	 * Tells caller where the first matching string occurs. That is, at what
	 * position of target does the first occurrence of the regex begin?
	 */
	public int start() {
		return pMatcher.start();
	}

	/**
	 * Tells caller where the first matching string occurs. That is, at what
	 * position of target does the first occurrence of the regex end?
	 */
	public int end() {
		return pMatcher.end();
	}

	private String regex = null;

	Pattern p = null;

	Matcher pMatcher = null;
}
