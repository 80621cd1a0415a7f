/*
 * Declares a filter that takes a source object and maps a target object to a result.
 */
package candle.ks3.validation;

public interface RuleFilter {
	void setSource(Object source);

	Object filter(Object target);
}
