/*
 * Picks one substring of the target by a start/end range and yields at most one match per target.
 * setTarget resets the match counter, and find() computes the slice and counts it. group() returns
 * the slice only after exactly one successful find. start() and end() report the range bounds as
 * configured, not as adjusted.
 */
package candle.ks3.validation;

import candle.kjr.trace.Unit;

import java.util.AbstractCollection;
import java.util.ArrayList;

public class StringRanger extends AbstractFinder
{
    static Unit unit = new Unit("StringRange", "candle.ks3.validation", "$Revision: 1.6 $");
    private Range range;
    private String groupReturn = null;
    private int found;
    
    public StringRanger()
    {
    	range = null;
    	found = 0;
    	setOpType(OP_TYPE_STRING);
    }
    public StringRanger(int start, int end)
    {
    	range = new Range(start, end);
    	found = 0;
    	setOpType(OP_TYPE_STRING);
    }
    public StringRanger(Range range)
    {
        this.range = range;
        found = 0;
    }
    public void setTarget(Object obj)
    {
    	if ( obj != null )
    	{
    		if (obj instanceof String)
	    	{
	        super.setTarget(obj);
	        found = 0;
	    	}
	    	else if ( obj instanceof AbstractCollection)
	    	{
	    		try
	    		{
	    			// Only the first list element is used; on failure the previous target and
	    			// counter stay in place.
	    			super.setTarget(((ArrayList) obj).get(0).toString());
	    			found = 0;
	    		}
	    		catch(Exception e)
	    		{}
	    	}
	    }
    }
    public boolean find()
    {
        int begin, end, strLength;
        String baseString;
        if ( target instanceof String )
        {
        	// A 0..0 range selects the whole string, and the counter lets only the first call
        	// return true.
        	if ( range.start == 0 && range.end == 0)
        	{
        		groupReturn = (String) target;
				found++;
	            return(found == 1);
        	}
            baseString = (String) target;
            strLength = baseString.length();
            begin = (int) range.start;
            end = (int) range.end;
            // Non-positive bounds count from the end of the string
            if ( begin < 0 ) begin += strLength;
            if ( end <= 0 ) end += strLength;
            // For "abcdef" with range -3..0, begin becomes 3 and end becomes 6, giving "def".
            // Out-of-order or out-of-bounds values keep the whole string but do not count as a
            // match.
            if ( begin >= 0 && end <= strLength && begin <= end)
            {
	            baseString = baseString.substring(begin, end);
	            found++;
			}
			this.groupReturn = baseString;
        }
        else
        	found = 0;
        return(found == 1);
    }

    public Object group()
    {
        if (found == 1)
            return(groupReturn);
        else
            return(null);
    }

    public int start()
    {
        // Stays -1 until find() has run on a String target; the result may be a negative,
        // unadjusted bound.
        if (groupReturn == null) return(-1);
        return((int)(range.getStart()));

    }

    public int end()
    {
        if (groupReturn == null) return(-1);
        return((int)(range.getEnd()));
    }
}
