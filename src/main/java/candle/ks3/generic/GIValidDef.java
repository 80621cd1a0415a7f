package candle.ks3.generic;

/**
 * A predefined validation rule of the GValidator library (the P[NAME] keyword):
 * it sets up the validator it is given for that rule.
 */
public interface GIValidDef
{
	/**
	 * Returns nothing: the rule is applied to the validator that is passed in.
	 */
	public void setValidator(GValidator validator);
}
