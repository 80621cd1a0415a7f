package candle.ks3.validation;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.util.ArrayList;

/**
 * @nlsxml <em>KS3V008E</em>: {0} &#151 Lower bound of allowable sizes. {1} &#151 Upper bound of allowable sizes.<br> The length of the input does not fall within the allowable range.
 */

public class CollectionLengthCheck extends CollectionAction {
    public static final String copyright =
        "\nLicensed Materials - Property of Sample Vendor\n" +
        "5698-A46\n" +
        "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Sample Vendor.\n";

    static Unit unit = null;
    static {
        unit = new Unit("CollectionLengthCheck","candle.ks3.validation","$Revision: 1.3 $");
    }

    private int minLen;
    private int maxLen;

    /**
     * One bound means sizes 0 to len, both inclusive.
     */
    public CollectionLengthCheck(int len) {
        this(0, len);
    } 

    /**
     * Creates a CollectionLengthCheck filter.
     * 
     * @param min The minimum number.
     * @param max The maximum number.
     */
    public CollectionLengthCheck(int min, int max) {
		super();
        this.minLen = min;
        this.maxLen = max;
        
        setMessage("KS3V008E", null);
	} 

    /**
	 * Returns the localized generic message for this action.
	 * 
	 * @return the generic message
	 */
    public String getMessage() {
		// Parameters are set again on every call, so {0} and {1} are always min and max. This
		// replaces any parameters set earlier.
		String msgParms[] = { String.valueOf(this.minLen),
				String.valueOf(this.maxLen) };
		setMsgParms(msgParms);
    
        return super.getMessage();
    }

    /**
	 * Used internally by candle.ks3.validation to check collection.
	 * 
	 * @param ob
	 *            A java.util.ArrayList instance.
	 * @return <code>true</code> Indicates the length is within valid limits.<br>
	 *         <code>false</code> Indicates the length not within valid limits.
	 */
    public boolean checkCollection(Object ob) {
        Function function = null;
        function = unit.entry(entryOf.Public, "checkCollection(Object)");
        
        // Both bounds are inclusive. With min 2 and max 5, sizes 2 to 5 pass. If min is greater
        // than max, no size passes.
        if (minLen == maxLen && ((ArrayList)ob).size() == minLen)
            return function.exitFunction(true);
        else if ((((ArrayList)ob).size() >= minLen) && (((ArrayList)ob).size() <= maxLen))
            return function.exitFunction(true);
        else return function.exitFunction(false);
    } 
}
