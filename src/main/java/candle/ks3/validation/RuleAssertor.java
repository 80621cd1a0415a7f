package candle.ks3.validation;

/**
 * The RuleAssertor interface allows one to implement the application of
 * booleans abstractly and generically and to be able to use them in Rule
 * actions.
 */
public interface RuleAssertor {
	boolean isTrue(Object target);
}
