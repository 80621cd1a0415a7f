// Stand-in for the portal client's candle.kjr.trace.Function: a trace handle that traces nothing.
package candle.kjr.trace;

public class Function {
	public void exit() {
	}

	public void print(String text) {
	}

	public boolean isTracing(int level) {
		return false;
	}

	public boolean exitFunction(boolean value) {
		return value;
	}

	public int exitFunction(int value) {
		return value;
	}

	public Object exitFunction(Object value) {
		return value;
	}
}
