/*
 * Holds a pair of long bounds, start and end, that can be read and changed at any time. Both
 * default to 0, and a range whose bounds are both 0 counts as empty.
 */
package candle.ks3.validation;

import candle.kjr.trace.Unit;

public class Range {
	public static final String copyright = "\nLicensed Materials - Property of Acme Ltd.\n5698-A46\nCopyright Acme Ltd. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Ltd.\n";
	static Unit unit = null;
	static {
		unit = new Unit("Range", "candle.ks3.validation",
				"$Revision: 1.8 $");
	}

	public Range() {
		start = 0;
		end = 0;
	}

	public Range(long st, long end) {
		start = st;
		this.end = end;
	}

	public long getEnd() {
		return end;
	}

	public long getStart() {
		return start;
	}

	public void setEnd(long value) {
		end = value;
	}

	public void setStart(long value) {
		start = value;
	}

	/**
	 * Empty means both bounds are exactly zero. No ordering of start against end is checked, so a
	 * range such as 5 to 3 is not empty.
	 */
	public boolean isEmpty()
	{
		return (start==0 && end==0);
	}

	public String toString()
	{
		return "Start: "+this.getStart()+" End: "+this.getEnd();
	}
	protected long start;

	protected long end;
}
