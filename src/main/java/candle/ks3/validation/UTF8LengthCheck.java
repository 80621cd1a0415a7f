package candle.ks3.validation;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.io.UnsupportedEncodingException;

/**
 * Validate the length of a string
 *
 */
public class UTF8LengthCheck extends StringAction
{
    static Unit unit = new Unit("StringLengthCheck", "candle.ks3.validation", "$Revision: 1.6 $");
    private int minLen;
    private int maxLen;
    public static int UNLIMITED = Integer.MAX_VALUE;
    /**
     * Constructor
     *
     * @param len The length of the string
     */
    public UTF8LengthCheck(int len)
    {
        this(0, len);
    }

    /**
     * Constructor
     *
     * @param minLen Minimum length
     * @param maxLen Maximum length
     */
    public UTF8LengthCheck(int minLen, int maxLen)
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
        // The bounds are in UTF-8 bytes, not characters. "héllo" is 6 bytes, so UTF8LengthCheck(5)
        // rejects it although it has 5 characters.
        Function ras1 = unit.entry(entryOf.Public, "checkString(String, int)");
        int len;
        try
        {
        		byte[] utf = str.getBytes("UTF-8");
        		len = utf.length;
    		}
    		catch ( UnsupportedEncodingException e )
    		{
    			len = str.length();
    		}
        // Same rules as StringLengthCheck: equal bounds mean an exact length, and otherwise maxLen
        // 0 means no upper limit.
        if ( minLen == maxLen )
        {
            if ( len != minLen)
            {
            	setMessage("KS3V022E", null);
                return(ras1.exitFunction(false));
            }
            return(ras1.exitFunction(true));
        }
        if (len < minLen && minLen == 1)
        {
        	setMessage("KS3V010E", null);
            return(ras1.exitFunction(false));
        }
        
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
    
    public String getMessage()
	{
		String[] msgParms={String.valueOf(minLen), String.valueOf(maxLen)};
		setMsgParms(msgParms);
		return ( super.getMessage());
	}
	/**
	 * Returns status 20 for every failure, whichever message was set.
	 */
	public int getStatusCode()
	{
		return( 20 );
	}
}
