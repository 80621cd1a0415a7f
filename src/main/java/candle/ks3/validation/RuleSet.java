package candle.ks3.validation;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Contains a number of RuleAction objects.
 */

public class RuleSet extends AbstractAction
{
    static Unit unit = new Unit("RuleSet", "candle.ks3.validation", "$Revision: 1.10 $");
    private ArrayList<RuleFilter> ruleFilters = null;
    private RuleAssertor assertor = null;
    private boolean assertAsTrue = true;
    private ArrayList<AbstractAction> rules = null;
    private ArrayList<Object> operators = null;

    /**
     * Constructor
     *
     * @param filters The selector to choose the object
     * @param assertor An assertion to determine whether a rule will be applied
     * @param act The core part of the rule
     */
    public RuleSet( ArrayList<RuleFilter> filters, RuleAssertor assertor,
           AbstractAction act)
    {
        // Copies the caller's filters into a list of its own, so later changes to the passed list
        // do not affect this rule set. A null list means no filter. The action becomes the first
        // rule.
        Function ras1 = unit.entry(entryOf.Public, "RuleSet(RuleFilter, RuleAssertor, RuleAction)");
        int i;
        rules = new ArrayList<AbstractAction>();
        rules.add(act);
        operators = new ArrayList<Object>();
        ruleFilters = new ArrayList<RuleFilter>();
        if ( filters != null)
        {
        		for ( i = 0; i < filters.size(); i++)
        		{
        			ruleFilters.add(filters.get(i));
        		}
        }
        this.assertor = assertor;
        ras1.exit();
    }

    /**
     * Constructor
     *
     */
    public RuleSet()
    {
        Function ras1 = unit.entry(entryOf.Public, "RuleSet()");
        rules = new ArrayList<AbstractAction>();
        operators = new ArrayList<Object>();
        ruleFilters = new ArrayList<RuleFilter>();
        ras1.exit();
    }

    /**
     * Check whether an object will be validated.
     *
     * @param obj input object.
     *
     * @return true if this rule will be applied.
     */
    public boolean isQualify(Object obj)
    {
        // Without an assertor every object qualifies. With one, setAssertAsTrue(false) inverts its
        // verdict, so the objects the assertor rejects are the ones that qualify.
        boolean asserted;
        if ( getAssertor() != null)
        {
            asserted = getAssertor().isTrue(obj);
            if ( !assertAsTrue )
            {
                asserted = !asserted;
            }
            if (!asserted) return false;
            return true;
        }
        return true;
    }


    /**
     * Check whether the object given satisfy this rule.
     *
     * @param obj Target. The target to be checked by this rule.
     *
     * @return Object
     *
     */
    public Object act(Object obj, int indx, RuleAction backReference)
    {
        // Runs one pass per filter, and each filter is applied to the original obj, not to the
        // previous filter's output. With no filters the body runs once on obj itself. Only the
        // last pass's result is returned. A filter returning null ends the loop and keeps the
        // previous result, which is obj if it was the first filter.
        Function ras1 = unit.entry(entryOf.Public, "act(Object, int, RuleAction)");
        Object ret = obj;
        RuleFilter rf = null;
        Iterator<RuleFilter> ite;
        ite = ruleFilters.iterator();
        if (ite.hasNext())
        {
        	rf = ite.next();
        }
        do
        {
	        ArrayList<Object> filteredObj = new ArrayList<Object>();
	        
	        if ( rf != null )
	        {
	        	Object newObj = rf.filter(obj);
	        	if (newObj == null)
	        		break;
	        	// A collection result is flattened: each element is tested with isQualify, and
	        	// only qualifying elements reach the rules. An empty result still runs the rules,
	        	// on an empty list.
	        	if ( newObj instanceof AbstractCollection )
	        	{
	        		Iterator<?> it = ((AbstractCollection<?>) newObj).iterator();
	        		while ( it.hasNext())
	        		{	        			
	        			Object item = it.next();
	        			if ( isQualify(item) )
	        				filteredObj.add(item);
	        		}
	        	}
	        	else
	        	{
	        		if ( isQualify(newObj) )
	        		{
	        			filteredObj.add(newObj);
	        		}
	        	}
	        }
	        ArrayList<AbstractAction> rulesets = new ArrayList<AbstractAction>();
	        ArrayList<Object> ops = new ArrayList<Object>();
	        int i;
	        // Rules and operators are copied on each pass because action removes entries from the
	        // lists it receives when it moves past a union.
	        for (i = 0; i < rules.size(); i++ )
	        	rulesets.add(rules.get(i));	        		
	        for (i = 0; i < operators.size(); i++ )
	        	ops.add(operators.get(i));
	        if ( rf == null )
	        {
	        	ret = action(obj, backReference, rulesets, ops);   
	        }	  
	        else
	        {
	        	ret = action(filteredObj, backReference, rulesets, ops);   
	        }
	        if (ite.hasNext())
	        	rf = ite.next();
	        else
	        	rf = null;
        }
        while ( rf != null );
        
        return (ras1.exitFunction(ret));
    }
    

    /**
     * Try to use the rules to check what was passed in.
     *
     * @return Object
     *
     */
     
    public Object action(Object obj, RuleAction backReference, ArrayList<AbstractAction> rulesets,
    		ArrayList<Object> ops)
    {
        // Operator i joins rule i and rule i+1, and every operator must be an Integer. Rules up to
        // and including the one left of the first UNION run in order on the same obj, stopping at
        // the first null. Example: with rules A, B, C and operators [x, UNION], A and B run. If
        // that yields null, A, B and both operators are dropped and C is tried alone.
        Function ras1 = unit.entry(entryOf.Public, "action(Object, RuleAction, ArrayList, ArrayList)");
        Object ret = obj;
        int unionPos = -1, i, startPos = 0, endPos = 0;
        
        for ( i = 0; i < ops.size(); i++ )
        {
        	if (( (Integer)ops.get(i)).compareTo(RuleParser.UNION) == 0)
        	{
        		unionPos = i;
        		break;
        	}
        }
        // With no rules endPos is -1, so the loop is skipped and obj goes straight to message
        // processing.
        if (unionPos != -1)
            endPos = unionPos;
        else
        	endPos = rulesets.size() - 1;
        for ( i = startPos; i <=  endPos ; i++ )
        {
		    ret = rulesets.get(i).act(obj, 0, this);
		    if ( ret == null )
		    	break;
        }
		ret = processMessages(ret, obj, backReference);
        if ( ret == null && unionPos != -1 )
        {
	        // Calls the inherited reset rather than this class's own. This class's reset would
	        // also drop ruleFilters, and the next act would then fail on a null list.
	        super.reset();
	        for ( i = 0; i <= unionPos; i++)
	        {
	        	rulesets.remove(0);
	        	try
	        	{
	        		ops.remove(0);
	        	}
	        	catch (Exception e)
	        	{}
	        }
	        // The recursion handles any further UNION in the remaining rules. Messages are then
	        // processed again with the caller's backReference.
	        ret = action(obj, this, rulesets, ops);
	        ret = processMessages(ret, obj, backReference);
        }
        return(ras1.exitFunction(ret));
    }
    
    /**
     * Get the number of rules.
     *
     * @return Integer.
     */
    public int getNumRules()
    {
        if (rules != null)
            return(rules.size());
        return(0);
    }

    /**
     * Add a rule to the end.
     *
     * @param rule The rule to be added
     */
    public void addRule(AbstractAction rule)
    {
    	if ( rules == null )
    		rules = new ArrayList<AbstractAction>();
        rules.add(rule);
    }

    /**
     * Set the operator which connect two rules.
     *
     *
     * @param op The operator
     */
     
    public void addOperation(Object op)
    {
        Function ras1 = unit.entry(entryOf.Public, "addOperation(Object)");
    	if (operators == null)
    		operators = new ArrayList<Object>();
    	operators.add(op);
        ras1.exit();
    }
    
    /**
     * Add a filter.
     *
     * @param filter The filter which fetch the target
     */
    public void addFilter(RuleFilter filter)
    {
    	ruleFilters.add(filter);
    }
    
    /**
     * Get the first error/warning message.
     *
     * @return String
     */
    public String getFirstMessage()
    {
        if ( getNumOfMessages() <= 0) return(null);
        return((String)messages.get(0));
    }

    /**
     * Get the last error/warning message.
     *
     * @return String
     */
    public String getLastMessage()
    {
        if ( getNumOfMessages() <= 0) return(null);
        return((String)messages.get(getNumOfMessages() - 1));
    }

    /**
     * Get the number of messages, which is assigned.
     *
     * @return Integer
     */
    public int getNumOfMessages()
    {
        return(messages.size());
    }

    /**
     * Get a list of messages.
     *
     * @return An array of strings.
     */
    public String[] getMessageArray()
    {
        String[] ret = new String[messages.size()];
        for ( int i = 0; i < messages.size(); i++)
            ret[i] = (String)messages.get(i);
        return(ret);
    }

    /**
     * Get current messages.
     *
     * @return Collection
     */
    public Collection getMessages() { return messages; };

    /**
     * Reset this rule-set.
     */
    public void reset()
    {
        // Drops the filter list as well. act and addFilter use that list without a null check, so
        // neither may be called after this.
        setWorstStatus(0);
        messages.clear();
        ruleFilters = null;
    }

    /**
     * Check whether it is to assert TRUE or FALSE.
     *
     * @return true if assertor will be asserted as TRUE; false otherwise.
     */
    public boolean isAssertAsTrue() {
        return assertAsTrue;
    }

    /**
     * Get the assertor of this RuleSet.
     *
     * @return The assertor
     */
    public RuleAssertor getAssertor() {
        return assertor;
    }

    /**
     * Set the assert FALSE/TRUE.
     *
     * @param b TRUE means assert a fact as TRUE; false otherwise
     */
    public void setAssertAsTrue(boolean b) {
        assertAsTrue = b;
    }

    /**
     * Set an assertor.
     *
     * @param assertor The assertor to be applied.
     */
    public void setAssertor(RuleAssertor assertor) {
        this.assertor = assertor;
    }
    
    /**
     * Get abort whole validation threshhold
     * 
     * @return abort threshhold
     */
    
    public int getAbortAllThreshhold()
    {
    	return abortAllThreshhold;
    }
    
    /**
     * Get abort this threshhold
     * 
     * @return abort threshhold
     */
    public int getAbortThisThreshhold()
    {
    	return abortThisThreshhold;
    }

    /**
     * Abort the current validation chain or not.
     *
     * @return true if the current validation process will be aborted when 
     * whether return code is greater than or equal to abort threashold.
     */
    public boolean isCheckStop()
    {
    	return checkStop;
    }

    /**
     * Set the threshold. When current validation hits a return code, abort 
     * whole validation when it is greater than or equals to the threshold.
     *
     * @param i the threshold
     */
    public void setAbortAllThreshhold(int i)
    {
    	abortAllThreshhold = i;
    }
    
    /**
     * Set the threshhold. When current validation hits a return code, abort
     * That one if it is greater than or equals to the threshold.
     * 
     * @param i the threshold
     */
    public void setAbortThisThreshhold(int i)
    {
    	abortThisThreshhold = i;
    }
    
}
