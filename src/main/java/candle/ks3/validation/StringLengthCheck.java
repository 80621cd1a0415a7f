package candle.ks3.validation;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

/**
 * Validate the length of a string
 *
 */
public class StringLengthCheck extends StringAction
{
    static Unit unit = new Unit("StringLengthCheck", "candle.ks3.validation", "$Revision: 1.12 $");
    private int minLen;
    private int maxLen;
    public static int UNLIMITED = Integer.MAX_VALUE;
    /**
     * Constructor
     *
     * @param len The length of the string
     */
    public StringLengthCheck(int len)
    {
        this(0, len);
    }

    /**
     * Constructor
     *
     * @param minLen Minimum length
     * @param maxLen Maximum length
     */
    public StringLengthCheck(int minLen, int maxLen)
    {
        this.minLen = minLen;
        this.maxLen = maxLen;
        setMessage("KS3V001E", null);
    }

    /**
     * Validate the length of a string
     *
     * @param str Target string
     * @param indx Start position which the prefix begins
     *
     * @return true if match; false otherwise.
     */
    public boolean checkString(String str, int indx)
    {
        Function ras1 = unit.entry(entryOf.Public, "checkString(String, int)");
        int len = str.length();
        // Equal bounds mean an exact length and are tested first, so StringLengthCheck(0) accepts
        // only the empty string.
        if ( minLen == maxLen )
        {
            if ( len != minLen)
            {
            	setMessage("KS3V022E", null);
                return(ras1.exitFunction(false));
            }
            return(ras1.exitFunction(true));
        }
        // A shorter string when minLen is 1 can only be empty, and that case gets its own message.
        if (len < minLen && minLen == 1)
        {
        	setMessage("KS3V010E", null);
            return(ras1.exitFunction(false));
        }
        
        // When the bounds differ, maxLen 0 means no upper limit. Example: (2, 5) rejects "abcdef"
        // with KS3V001E and "a" with KS3V023E.
        if (len > maxLen && maxLen != 0)
        {
        	setMessage("KS3V001E", null);
            return(ras1.exitFunction(false));
        }
        else if (len < minLen)
        {
        	setMessage("KS3V023E", null);
            return(ras1.exitFunction(false));
        }
        return(ras1.exitFunction(true));
    }
    
    /**
     * The parameters are rebuilt on every call, so the message always shows the current bounds.
     */
    public String getMessage()
	{
		String[] msgParms={String.valueOf(minLen), String.valueOf(maxLen)};
		setMsgParms(msgParms);
		return ( super.getMessage());
	}
}
