package candle.ks3.util;

import java.io.Serializable;
import java.util.Comparator;

public class ItemComparator implements Comparator, Serializable {
    //defaults to ascending order
    private boolean ascendingOrder = true;

    public ItemComparator() {
        //default constructor
    }

    public ItemComparator(boolean ascendingOrder) {
        this.ascendingOrder = ascendingOrder;
    }

    /**
     * The "-16009" property is used as the base for sorting Items
     */
    public int compare(Object o1, Object o2) {
        int comp = 0;
        if (o1 instanceof Item && o2 instanceof Item) {
            Object obj = ((Item) o1).getProperty("-16009");
            Object obj2 = ((Item) o2).getProperty("-16009");
            if (obj instanceof Comparable && obj2 instanceof Comparable) {
                comp = ((Comparable) obj).compareTo((Comparable) obj2);
                //if we are using decending-order the comparison result
                //needs to be reversed
                if (!ascendingOrder) {
                    comp = -1 * comp;
                }
            }
        }
        return comp;
    }
    
    public boolean equals(Object obj){
    	if(obj instanceof ItemComparator){
    		// Two comparators are equal only when their sort direction matches.
    		return this.ascendingOrder==((ItemComparator)obj).ascendingOrder;
    	}
    	return false;
    }
    public int hashCode(){
    	return super.hashCode();
    }
}
