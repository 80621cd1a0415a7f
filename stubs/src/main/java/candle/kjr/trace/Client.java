// Stand-in for the portal client's candle.kjr.trace.Client: trace start-up, which does nothing here.
package candle.kjr.trace;

public class Client {
	public static void initialize(Object parms) {
	}
}
