package candle.ks3.validation;

/**
 * find is called until it returns false, and group() gives the current match.
 */
public interface PatternFinder {
	void setTarget(Object obj);

	/**
	 * @return <code>true</code> If a find has occurred.<br>
	 *         <code>false</code> If no match to could be found.
	 */
	boolean find();

	Object group();

	int start();

	int end();

    /**
     * OP_TYPE_COLLECTION makes AbstractFilter pass a collection whole.
     */
    int getOpType();
}
