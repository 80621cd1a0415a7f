// Stand-in for the portal client's candle.kjr.trace.Unit: a trace unit whose entries trace nothing.
package candle.kjr.trace;

public class Unit {
	private static final Function FUNCTION = new Function();

	public Unit(String className, String packageName, String revision) {
	}

	public Function entry(int kind, String name) {
		return FUNCTION;
	}
}
