/*
 * An Attribute whose ordering, equality and hash all rest on its "-16003" property, and whose text
 * form is the "-16009" property with control characters removed, falling back to the inherited
 * text when that property is absent.
 */
package candle.ks3.util;

import candle.fw.FW_Utility;
import candle.fw.model.Attribute;

import java.io.Serializable;

/**
 * Extends Attribute to implement Comparable interface to 
 * facilitate sorting and comparing Items.
 * 
 */
public class Item extends Attribute implements Comparable, Serializable {
	
	public String toString() {
		Object o = getProperty("-16009");
		return (o != null)?
			FW_Utility.removeControlCharacters(String.valueOf(o)):
			super.toString();
	}
	
	/**
	 * The "-16003" property is used as the base for sorting Items
	 */
	public int compareTo(Object o) {
		// Any argument that is not an Item is rejected with a ClassCastException rather than
		// ordered.
		if (!(o instanceof Item)) {
			throw new ClassCastException("ClassCastException: "+o.getClass().getName());
		}
		Object obj = getProperty("-16003");
		Item item = (Item)o;
		Object obj2 = item.getProperty("-16003");
		// If either key is missing or not Comparable, the result is 0, so such items sort as ties.
		if (obj instanceof Comparable && obj2 instanceof Comparable) {
			return ((Comparable)obj).compareTo((Comparable)obj2);
		}
		return 0;
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof Item)) {
			return false;
		}
		Object obj = getProperty("-16003");
		Item item = (Item)o;
		Object obj2 = item.getProperty("-16003");		
		// Returns true only when both keys are present and equal by their own equals.
		if (obj != null && obj2 != null) {
			return obj.equals(obj2);
		}		
		return false;
	}
	
	public int hashCode() {
		Object obj = getProperty("-16003");
		// Without a key, the inherited hash is used; in that case equals always returns false.
		return (obj != null)?obj.hashCode():super.hashCode();
	}	

}
