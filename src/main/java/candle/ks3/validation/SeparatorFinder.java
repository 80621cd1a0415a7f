/*
 * Splits a target string into tokens on the separator characters. Callers use find() to test for
 * another token and group() to take it. setTarget must be called first, because the tokenizer it
 * builds holds all iteration state.
 */
package candle.ks3.validation;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class SeparatorFinder extends AbstractFinder
{
    private String separator = null;
    private StringTokenizer stoken = null;
    public SeparatorFinder(String separator)
    {
        super();
        this.separator = separator;
        setOpType(OP_TYPE_STRING);
    }
    public void setTarget(Object obj)
    {
    	if ( obj != null )
    	{
    		if (obj instanceof String)
	    	{
	        super.setTarget(obj);
	        stoken =  new StringTokenizer((String)obj, separator);
	    	}
	    	else if ( obj instanceof AbstractCollection)
	    	{
	    		// An empty list, or a collection that is not an ArrayList, throws here; both cases
	    		// clear the target and the tokenizer, so find() then reports false.
	    		try
	    		{
	    			super.setTarget(((ArrayList) obj).get(0).toString());
	    			stoken = new StringTokenizer(((ArrayList) obj).get(0).toString(), separator);
	    		}
	    		catch(Exception e)
	    		{
	    			super.setTarget(null);
	    			stoken = null;
	    		}
	    	}
	    }
    }

    public boolean find()
    {
        if ( stoken != null)
            return(stoken.hasMoreTokens());
        return(false);
    }

    /**
     * Each call consumes a token and moves the tokenizer forward; find() alone does not advance
     * it.
     */
    public Object group()
    {
        if ( stoken != null)
            return(stoken.nextElement());
        else
            return(null);
    }

    public int start()
    {
        return(0);
    }

    public int end()
    {
        return(0);
    }
}
