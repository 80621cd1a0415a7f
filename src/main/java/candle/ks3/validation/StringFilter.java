/*
 * A filter over strings built on a pattern finder. Its emptiness test ignores its argument and
 * checks the first element of the inherited source list.
 */
package candle.ks3.validation;

import candle.kjr.trace.Unit;

import java.util.ArrayList;

public class StringFilter extends AbstractFilter
{
    static Unit unit = new Unit("StringFilter", "candle.ks3.validation", "$Revision: 1.9 $");

    public StringFilter()
    {
    }
    
    public StringFilter(PatternFinder pf)
    {
    	super(pf);
    }

    public boolean isEmpty(Object obj)
    {
    	String baseString = (String)((ArrayList)source).get(0);
		if ( baseString == null || baseString.length() == 0)
			return(true);
		return(false);
    }

}
