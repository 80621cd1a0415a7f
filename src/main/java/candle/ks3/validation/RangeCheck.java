/*
 * Checks that a string, if present, parses as a long within inclusive bounds. Null or empty text
 * passes and text that is not a number fails. The error message is filled with the two bounds when
 * it is read.
 */
package candle.ks3.validation;

public class RangeCheck extends StringAction {
	public static final String copyright = "\nLicensed Materials - Property of Acme Ltd.\n5698-A46\nCopyright Acme Ltd. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Ltd.\n";

	/**
	 * Uses 0 as the lower bound, so a length of 10 accepts "0" through "10".
	 */
	public RangeCheck(int len) {
		this(0, len);
	}

	public RangeCheck(long minVal, long maxVal) {
		this.minVal = minVal;
		this.maxVal = maxVal;
		setMessage("KS3V003E", null);
	}

	public boolean checkString(String text, int index) {
		long val;

		if (text == null || text.length() == 0) {
			return true;
		}

		try {
			val = Long.parseLong(text);
		} catch (Exception e) {
			return false;
		}

		if (val < minVal || val > maxVal) {
			return false;
		} else {
			return true;
		}
	}

	public String getMessage() {
		// The bounds are set as message parameters on each call, before the superclass builds the
		// message.
		String msgParms[] = { String.valueOf(minVal), String.valueOf(maxVal) };
		setMsgParms(msgParms);
		return super.getMessage();
	}

	private long minVal;

	private long maxVal;

	public static int UNLIMITED = Integer.MAX_VALUE;
}
