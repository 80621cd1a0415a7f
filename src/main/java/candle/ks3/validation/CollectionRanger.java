/*
 * Pattern finder that selects one sublist of a collection by a start and end index, so each target
 * gives at most one match. setTarget wraps a single object into a one-element list and clears the
 * match count. find scans the list, opens the group at the start index and adds the elements that
 * follow before the end index. A range of 0 to 0 yields the whole collection as its one group.
 */
package candle.ks3.validation;

import candle.kjr.trace.Unit;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public class CollectionRanger extends AbstractFinder {
	public static final String copyright =
        "\nLicensed Materials - Property of Sample Vendor\n" +
        "5698-A46\n" +
        "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Sample Vendor.\n";

    static Unit unit = null;

	static {
		unit = new Unit("CollectionRange", "candle.ks3.validation", "$Revision: 1.5 $");
	}

	private ArrayList groupReturn = null;
	private int found;
	private Range range;

	public CollectionRanger() {
		this.found = 0;
        // The collection op type makes AbstractFilter pass the whole list as one target instead of
        // each element.
        setOpType(this.OP_TYPE_COLLECTION);
	}

	public CollectionRanger(int start, int end) {
		this.range = new Range(start, end);
		this.found = 0;
        setOpType(this.OP_TYPE_COLLECTION);
	}

	public CollectionRanger(Range r) {
		this.range = r;
		this.found = 0;
	}

	public void setTarget(Object obj) {
		if (obj != null) {
            if (obj instanceof AbstractCollection) {
                super.setTarget(obj);
            }
            else {
                ArrayList t = new ArrayList();
                t.add(obj);
                super.setTarget(t);
            }
			// The count is cleared only for a non-null object; a null target leaves the earlier
			// target and count in place.
			this.found = 0;
		}
	}

	public boolean find() {
        if (this.target instanceof AbstractCollection) {
            // The group is a one-element list that holds the target collection itself. A second
            // call raises found to 2 and returns false, which ends AbstractFilter's find loop.
            if (range.start == 0 && range.end == 0) {
                groupReturn = new ArrayList();
                groupReturn.add(this.target);
                this.found++;
                return (this.found == 1);
            }

            Iterator targetIter = ((ArrayList)this.target).iterator();

            if (!targetIter.hasNext())	return false;

            int index = 0;
            Object newAddition;

            // A negative bound counts back from the end, and an end of 0 means through the last
            // element. With size 5, range (-2, 0) gives start 3 and end 5, so it selects elements
            // 3 and 4. Range (1, 3) selects elements 1 and 2, since the end is excluded.
            double rangeStart = range.start;
            double rangeEnd = range.end;
            if(rangeStart < 0)  		 rangeStart = ((ArrayList)this.target).size() + rangeStart;
            if(rangeEnd == 0)   		 rangeEnd   = ((ArrayList)this.target).size();
    // !!! Note: not ended range
            else if(rangeEnd < 0)  	 rangeEnd   = ((ArrayList)this.target).size() + rangeEnd;

            while (targetIter.hasNext()) {
                newAddition = targetIter.next();
                // The first call sets found to 1. A repeated call on the same target opens the
                // group again and sets found to 2, so it returns false and stops the caller's loop
                // after one match. A start index outside the list leaves found at 0.
                if (index == rangeStart) {
                    this.groupReturn = new ArrayList();
                    this.groupReturn.add(newAddition);
                    this.found++;
                } else if (this.found == 1 && index < rangeEnd) this.groupReturn.add(newAddition);
                index++;
            }
		} else this.found = 0;

        return (this.found == 1);
	}

	public Object group() {
		if (this.found == 1) return this.groupReturn;
		return null;
	}

	/**
	 * Returns the start as configured, not as resolved, so a negative start stays negative; the
	 * result is -1 before any group exists.
	 */
	public int start() {
		if (groupReturn == null) return -1;
		else return (int)range.getStart();
	}

	public int end() {
		if (groupReturn == null) return -1;
		else return (int)range.getEnd();
	}
}
