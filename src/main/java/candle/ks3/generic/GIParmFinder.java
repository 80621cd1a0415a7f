package candle.ks3.generic;

/**
 * Finds the values of a query's parameters (see GDialog.getParm).
 */
public interface GIParmFinder
{
	public String getParm(String parmName, String qualifier);

	/**
	 * The caller gives maxLength; see GDialog for how the pieces are used.
	 */
	public String[] splitParm(String parm, int maxLength);
}
