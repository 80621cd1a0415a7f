/*
 * Gives AttributeFilter implementations a shared operator test and leaves filterAttribute to
 * subclasses. isMatch compares the second value against the first and matches the operator name
 * case-insensitively.
 */
package candle.ks3.util;

public abstract class AbstractAttributeFilter implements AttributeFilter {

	public static final String EQUALS = "EQUALS";
	public static final String NOT_EQUALS = "NOT_EQUALS";
	public static final String LESS_THAN = "LESS_THAN";
	public static final String LESS_OR_EQUALS = "LESS_OR_EQUALS";
	public static final String GREATER_THAN = "GREATER_THAN";
	public static final String GREATER_OR_EQUALS = "GREATER_OR_EQUALS";
	public static final String STARTS_WITH = "STARTS_WITH";
	public static final String NOT_STARTS_WITH = "NOT_STARTS_WITH";
	public static final String ENDS_WITH = "ENDS_WITH";
	public static final String NOT_ENDS_WITH = "NOT_ENDS_WITH";
	
	public static final String OR = "_OR_";
	public static final String AND = "_AND_";

	@SuppressWarnings("unchecked")
	public boolean isMatch(String operator, Object value, Object value2) {
		
		// The four string operators convert both values with String.valueOf, so null is tested as
		// the text "null"; isMatch(STARTS_WITH, "ab", "abc") is true because "abc" starts with
		// "ab".
		if (operator.equalsIgnoreCase(STARTS_WITH)) {
			return(String.valueOf(value2).startsWith(String.valueOf(value)));
		}
		
		if (operator.equalsIgnoreCase(NOT_STARTS_WITH)) {
			return(!String.valueOf(value2).startsWith(String.valueOf(value)));
		}
		
		if (operator.equalsIgnoreCase(ENDS_WITH)) {
			return(String.valueOf(value2).endsWith(String.valueOf(value)));
		}
		
		if (operator.equalsIgnoreCase(NOT_ENDS_WITH)) {
			return(!String.valueOf(value2).endsWith(String.valueOf(value)));
		}
		
		// The ordering operators need both values to be Comparable and of exactly the same class,
		// so Integer 5 against Long 5 is false. The order is value2 against value, so
		// isMatch(LESS_THAN, 10, 5) is true.
		if ((value instanceof Comparable) && (value2 instanceof Comparable)) {
			
			if (value.getClass().equals(value2.getClass())) {
				
				int comparison = ((Comparable)value2).compareTo((Comparable)value);
				
				if (operator.equalsIgnoreCase(EQUALS)) {
					return(comparison == 0);
				} else if (operator.equalsIgnoreCase(NOT_EQUALS)) {
					return(comparison != 0);
				} else if (operator.equalsIgnoreCase(LESS_THAN)) {
					return(comparison < 0);
				} else if (operator.equalsIgnoreCase(LESS_OR_EQUALS)) {
					return((comparison < 0) || (comparison == 0));
				} else if (operator.equalsIgnoreCase(GREATER_THAN)) {
					return(comparison > 0);
				} else if (operator.equalsIgnoreCase(GREATER_OR_EQUALS)) {
					return((comparison > 0) || (comparison == 0));
				}
			}
		}
		
		// Unknown operators and mismatched types fall through to false.
		return(false);
	}
}
