// Stand-in for the portal client's candle.kjr.trace.entryOf: the entry kinds of a trace function.
package candle.kjr.trace;

public class entryOf {
	public static final int Public = 1;
	public static final int Private = 2;
}
