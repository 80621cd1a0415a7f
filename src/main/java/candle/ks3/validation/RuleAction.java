/*
 * Defines a validation step that acts on an object with a status and the top-level action, and
 * reports a stop value, status code and message.
 */
package candle.ks3.validation;

public interface RuleAction {
	public Object act(Object o, int status, RuleAction top);

	static final int STOP_HIGHEST = 1;

	static final int STOP_LOWEST = 1000;

	public static final int STATUS_SUCCESS = 0;

	public static final int STATUS_PROBLEM = 1;

	public int getStopValue();

	public int getStatusCode();

	public String getMessage();
}
