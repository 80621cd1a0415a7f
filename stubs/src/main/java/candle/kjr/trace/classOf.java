// Stand-in for the portal client's candle.kjr.trace.classOf: the trace levels.
package candle.kjr.trace;

public class classOf {
	public static final int Error = 1;
	public static final int Detail = 2;
	public static final int Input = 3;
}
