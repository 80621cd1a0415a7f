// Stand-in for the portal client's candle.kjr.util.AffinityException: an affinity string that cannot be read.
package candle.kjr.util;

public class AffinityException extends Exception {
	public AffinityException(String message) {
		super(message);
	}
}
