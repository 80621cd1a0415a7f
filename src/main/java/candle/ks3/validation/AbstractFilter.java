/*
 * Runs a target through an ordered chain of stages, each either a nested RuleFilter or a
 * PatternFinder, and feeds each stage's output in as the next stage's source. A RuleFilter stage
 * that returns null stops the chain with null. A finder stage gathers every group its finder
 * yields into a fresh list, and an empty list stops the chain and is returned. Adding a stage
 * rebuilds the iterator that getPatternFinder walks, so that walk starts again from the first
 * stage.
 */
package candle.ks3.validation;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractFilter implements RuleFilter {
    public static final String copyright =
        "\nLicensed Materials - Property of Sample Vendor\n" +
        "5698-A46\n" +
        "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Sample Vendor.\n";

    static Unit unit = null;

    static {
        unit = new Unit("AbstractFilter", "candle.ks3.validation", "$Revision: 1.7 $");
    }

    protected ArrayList patternFinders = null;
    protected Object source = null;
    protected Iterator pfIter = null;

    public AbstractFilter() {
        this(null);
    }

    /**
     * With a null pattern, addPatternFinder ignores it, so the chain starts empty; the iterator is
     * built after the add so that it covers the initial finder.
     */
    public AbstractFilter(PatternFinder pattern) {
        this.patternFinders = new ArrayList();
        this.source = null;

        addPatternFinder(pattern);

        this.pfIter = this.patternFinders.iterator();
    }

    public Object filter(Object target) {
        Function function = null;
        function = unit.entry(entryOf.Public, "filter(Object)");

        // A null target returns null at once and runs no stage.
        if (target == null)
            return function.exitFunction(null);

        Object ret = null;
        setSource(target);

        // Finders and rule filters share one list, so stages run in the order they were added,
        // whatever their kind.
        for (int i = 0; i < this.patternFinders.size(); i++) {
            Object oo = this.patternFinders.get(i);

            if (oo instanceof RuleFilter) {
				ret = ((RuleFilter) oo).filter(getSource());
                if (ret == null)
                    return ret;

				setSource(ret);
			} else {
                // Each finder stage gets a new list, so its output holds only what this stage
                // found from the current source.
                ret = new ArrayList();
                PatternFinder pf = (PatternFinder)oo;

                // For example, with a source list [a, b] and a finder of any type but collection,
                // the finder is run on a and then on b. A collection-type finder receives the
                // whole list as one target.
                if (getSource() instanceof AbstractCollection && pf.getOpType() != AbstractFinder.OP_TYPE_COLLECTION) {
                    Iterator ite = ((AbstractCollection) getSource()).iterator();
                    while (ite.hasNext()) {
                        pf.setTarget(ite.next());
                        doFind(pf, (ArrayList)ret);
                    }
                }
                else {
                    pf.setTarget(getSource());
                    doFind(pf, (ArrayList)ret);
                }

                if (ret == null || ((ArrayList)ret).size() == 0)
                    return ret;

				setSource(ret);
            }
        }

        return ret;
    }

    /**
     * Calls find until it returns false and keeps every non-null group. A group that is a
     * collection is flattened one level, so a group [x, y] adds x and y as two separate results.
     */
    private void doFind(PatternFinder pf, ArrayList ret) {
        while (pf.find()) {
            Object temp = pf.group();
            if (temp != null) {
                if (temp instanceof AbstractCollection) {
                    Iterator it = ((AbstractCollection) temp).iterator();
                    while (it.hasNext())
                        ret.add(it.next());
                }
                else
                    ret.add(temp);
            }
        }
    }

    public void setSource(Object o) {
        Function function = null;
        function = unit.entry(entryOf.Public, "setSource(Object)");

        this.source = o;

        function.exit();
    }

    public PatternFinder getPatternFinder() {
        if (this.pfIter.hasNext())
            return (PatternFinder)this.pfIter.next();
        return null;
    }

    public Object getSource() {
        return this.source;
    }

    public void addPatternFinder(PatternFinder finder) {
        if (finder != null) {
            this.patternFinders.add(finder);
            // The iterator is rebuilt after each add, because an iterator created before a list
            // change fails on its next use.
            this.pfIter = this.patternFinders.iterator();
        }
    }

	public void addRuleFilter(RuleFilter filter) {
		if (filter != null) {
			this.patternFinders.add(filter);
			this.pfIter = this.patternFinders.iterator();
		}
    }

    /**
     * Unlike the constructor, reset drops every stage as well as the source, so stages must be
     * added again before the next filter call.
     */
    public void reset() {
        this.patternFinders = new ArrayList();
        this.source = null;
        this.pfIter = this.patternFinders.iterator();
    }

    public int getFilterSize() {
        return this.patternFinders.size();
    }

    public abstract boolean isEmpty(Object target);
}
