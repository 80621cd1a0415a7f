/*
 * Builds a string validator as a rule set: each add method wraps an action in a child RuleSet,
 * optionally behind filters that pick parts of the input, and appends it as a rule. validate()
 * runs the whole chain on one string. Where an operator code is given, it is recorded only once at
 * least two rules exist, so operators sit between rules. RuleSet.action scans them for the UNION
 * code to split the rules into alternatives, tried in turn when the earlier group fails.
 */
package candle.ks3.validation;

import candle.kjr.trace.Unit;

import java.util.ArrayList;

public class StringValidator extends RuleSet
{
    static Unit unit = new Unit("StringValidator", "candle.ks3.validation", "$Revision: 1.9 $");

    public StringValidator()
    {
        super();
    }
    
    // Add a check on a character
    public void addCharCheck(CharAction ca)
    {
        // With no filters, the child's act passes the whole input straight to the action.
        RuleSet rule = new RuleSet(null, null, ca); 
        addRule(rule);
    }

    public void addCharCheck(CharAction ca, int begin, int end)
    {
        // The ranger narrows the string to the begin..end slice before the char action sees it;
        // non-positive bounds count from the end.
        StringFilter filter = new StringFilter(new StringRanger(begin, end));
        ArrayList<RuleFilter> filterArr = new ArrayList<RuleFilter>();
        filterArr.add(filter);
        RuleSet rule2;
        rule2 = new RuleSet(filterArr, null, ca);
        addRule(rule2);
    }

    // Character finder
    public void addCharCheck(PatternFinder pf, CharAction ca, boolean stop)
    {
        StringFilter sf = new StringFilter(pf);
        ArrayList<RuleFilter> filterArr = new ArrayList<RuleFilter>();
        filterArr.add(sf);
        RuleSet rule2;
        rule2 = new RuleSet(filterArr, null, ca);
        // The flag is stored inverted: stop=true sets checkStop to false.
        rule2.setCheckStop(stop == false);
        addRule(rule2);
    }

    public void addCharCheck(PatternFinder pf, int numOfPatterns, CharAction ca, boolean stop)
    {
        StringFilter sf = new StringFilter(pf);
        ArrayList<RuleFilter> filterArr = new ArrayList<RuleFilter>();
        CollectionRanger cr = new CollectionRanger(0, numOfPatterns);
        // Here the CollectionRanger goes into the StringFilter itself, whereas the string variant
        // below puts it in the filter list as a separate filter.
        sf.addPatternFinder(cr);
        filterArr.add(sf);
        RuleSet rule2;
        rule2 = new RuleSet(filterArr, null, ca);
        rule2.setCheckStop(stop == false);
        addRule(rule2);
    }

    // Character check by a specific StringFilter;
    
    public RuleSet addCharCheck(StringFilter sf, CharAction ca, boolean stop)
    {
        ArrayList<RuleFilter> filterArr = new ArrayList<RuleFilter>();
        filterArr.add(sf);
        RuleSet rule2;
        rule2 = new RuleSet(filterArr, null, ca);
        rule2.setCheckStop(stop == false);
        addRule(rule2);
        // The child is returned so the caller can configure it further, for example with an
        // assertor.
        return(rule2);
    }
    // Add a check on string
    public void addStringCheck(StringAction sa)
    {
        RuleSet rule = new RuleSet(null, null, sa); 
        addRule(rule);
    }

    public void addStringCheck(StringAction sa, int operation)
    {
        addStringCheck(sa);
        // The first rule gets no operator; three checks added this way yield two operators.
        if ( getNumRules() > 1)
        {
            addOperation(Integer.valueOf(operation));
        }
    }
    // Validate string
    public void addStringCheck(PatternFinder pf, StringAction sa, boolean stop)
    {
        StringFilter sf = new StringFilter(pf);
        ArrayList<RuleFilter> filterArr = new ArrayList<RuleFilter>();
        filterArr.add(sf);
        RuleSet rule2;
        rule2 = new RuleSet(filterArr, null, sa);
        rule2.setCheckStop(stop == false);
        addRule(rule2);
    }

    public void addStringCheck(PatternFinder pf, StringAction sa, int begin,
        int end, boolean stop)
    {
        StringFilter sf = new StringFilter(pf);
        ArrayList<RuleFilter> filterArr = new ArrayList<RuleFilter>();
        filterArr.add(sf);
        sf = new StringFilter(new StringRanger(begin, end));
        // RuleSet.act applies each filter in turn to the original input and runs the action on
        // each selection, keeping only the last result; a filter returning null ends the loop.
        filterArr.add(sf);
        RuleSet rule2;
        rule2 = new RuleSet(filterArr, null, sa);
        rule2.setCheckStop(stop == false);
        addRule(rule2);
    }

    public void addStringCheck(PatternFinder pf, int numOfPatterns, StringAction sa, boolean stop)
    {
        StringFilter sf = new StringFilter(pf);
        ArrayList filterArr = new ArrayList();
        filterArr.add(sf);
        CollectionRanger cr = new CollectionRanger(0, numOfPatterns);
        filterArr.add(cr);
        RuleSet rule2;
        rule2 = new RuleSet(filterArr, null, sa);
        rule2.setCheckStop(stop == false);
        addRule(rule2);
    }

    // String check by a specific StringFilter;
    
    public RuleSet addStringCheck(StringFilter sf, StringAction sa, boolean stop)
    {
        ArrayList<RuleFilter> filterArr = new ArrayList<RuleFilter>();
        filterArr.add(sf);
        RuleSet rule2;
        rule2 = new RuleSet(filterArr, null, sa);
        rule2.setCheckStop(stop == false);
        addRule(rule2);
        return(rule2);
    }

    public void addCheck(ArrayList<RuleFilter> filters, AbstractAction act, boolean stop)
    {
    	AbstractAction rule;
    	// With an empty list the action is added directly, with no wrapping RuleSet; a null list
    	// throws here.
    	if ( filters.size() == 0)
    		rule = act;
    	else
    		rule = new RuleSet(filters, null, act); 
    	// The stop flag is set on whichever object is added, whether the bare action or the
    	// wrapper.
    	rule.setCheckStop(stop == false);
        addRule(rule);
    }
    // Which character sequence gets qualified

    public void addCharCheck(PatternFinder pf, CharAction ca, boolean stop,
                 int oper)
    {
        StringFilter sf = new StringFilter(pf);
        ArrayList<RuleFilter> filterArr = new ArrayList<RuleFilter>();
        filterArr.add(sf);
        RuleSet rule2;
        rule2 = new RuleSet(filterArr, null, ca);
        rule2.setCheckStop(stop == false);
        addRule(rule2);
        if ( getNumRules() > 1)
            addOperation(Integer.valueOf(oper));
    }

    public void addStringCheck(PatternFinder pf, StringAction sa, boolean stop,
        int oper)
    {
        StringFilter sf = new StringFilter(pf);
        ArrayList<RuleFilter> filterArr = new ArrayList<RuleFilter>();
        filterArr.add(sf);
        RuleSet rule2;
        rule2 = new RuleSet(filterArr, null, sa);
        rule2.setCheckStop(stop == false);
        addRule(rule2);
        if ( getNumRules() > 1)
            addOperation(Integer.valueOf(oper));
    }
    public boolean validate(String str)
    {
        // Failing checks make act return null, so any non-null result counts as valid.
        if (act(str, 0, this) != null) return(true);
        return(false);
    }
   
}
