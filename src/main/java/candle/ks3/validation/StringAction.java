package candle.ks3.validation;

import candle.kjr.trace.Function;
import candle.kjr.trace.entryOf;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Performs a string check. To override this class in order to implement
 * your check. The method <code>checkString</code> has to be implemented by
 * you. The framework does the traversal and calls the method
 * <code>checkString</code> for each string. Attention is required to set
 * the right message, return code, or abort conditions.
 */
abstract public class StringAction extends AbstractAction 
{
    /**
     * A String is wrapped in a one-element list. Any other non-collection input is returned
     * unchanged without a check, and non-String elements are skipped. The first failing string
     * stops the scan and passes a null result to processMessages. Otherwise o itself is returned.
     */
    public Object act(Object o, int indx, RuleAction backReference)
    {
        Function ras1 = unit.entry(entryOf.Public, "act(Object, int, RuleAction)");
        String str =  null;
        AbstractCollection coll = null;
        Iterator ite;
        Object oo;
        if ( o instanceof String )
        {
        	coll = new ArrayList();
        	coll.add(o);
        }
        else if ( o instanceof AbstractCollection )
        {
        	coll = (AbstractCollection)o;
        }
        else
            return(ras1.exitFunction(o));

        ite = coll.iterator();
		while ( ite.hasNext())
		{
			oo = ite.next();
			if ( oo instanceof String )
			{
				str = (String) oo;
		        if ( ! checkString(str, indx) )
		        {
		        	Object ret = processMessages(null, o, backReference);
		        	return(ras1.exitFunction(ret));
		        } 
			}		       
		}
        
        return(ras1.exitFunction(o));
    }
    /**
     * Perform a string validation. Developer to implemented.
     *
     * @param str Target string
     *
     * @return true if validation passed; false otherwise.
     */
    abstract public boolean checkString(String str, int begin);
}
