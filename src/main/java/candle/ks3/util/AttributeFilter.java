/*
 * Declares one operation that maps an Attribute to an Attribute result.
 */
package candle.ks3.util;

import candle.fw.model.Attribute;

public interface AttributeFilter {
	
	public Attribute filterAttribute(Attribute attribute);
}
