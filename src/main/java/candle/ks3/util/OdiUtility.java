/*
 * Gathers the attributes of named groups for the Affinity given at construction into one list
 * owned by the instance. Duplicates by "-16003" can be dropped, and each attribute can be passed
 * through an optional filter. Both getOdiTableAttributes overloads clear that list, refill it
 * through addAttributesToCache, and return the list object itself, so each call replaces what an
 * earlier caller holds. The static helpers copy chosen properties, or key/value pairs, into a new
 * Item.
 */
package candle.ks3.util;

import candle.fw.model.Attribute;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Provides utility methods to retrieve
 * the Attributes of ODI tables and to build
 * Item objects for the retrieved attributes.
 *
 */
public class OdiUtility {
	
    /**
     * Reused on every call and handed out directly; callers that keep it will see it cleared and
     * refilled by the next query.
     */
    protected final ArrayList<Attribute> attributesCache = new ArrayList<Attribute>();
    
    private Affinity affinity = null;
    
    public OdiUtility(final Affinity affinity) {
        this.affinity  = affinity;
    }
    
    public ArrayList<Attribute> getOdiTableAttributes(
    		String odiTable, boolean allowDuplicates, boolean includeInformational, 
    		AttributeFilter filter) {
    	// Clearing first keeps results from one query from leaking into the next.
    	attributesCache.clear();
    	addAttributesToCache(odiTable, allowDuplicates, includeInformational, filter);
        return attributesCache;
    }
    
    public ArrayList<Attribute> getOdiTableAttributes(
    		String[] odiTables, boolean allowDuplicates, boolean includeInformational, 
    		AttributeFilter filter) {
    	attributesCache.clear();
    	// Tables are read in order, and the duplicate check covers everything gathered so far in
    	// this call. An attribute found in both odiTables[0] and odiTables[1] is therefore kept
    	// once when allowDuplicates is false.
    	for (int i = 0; i < odiTables.length; i++) {
			addAttributesToCache(odiTables[i], allowDuplicates, includeInformational, filter);
		}
        return attributesCache;
    }    
    
    public static String[] getAttributePropertyNames(Attribute attribute){
    	int i=0;
    	// The array is sized from propertyCount, and the loop fills it with each name from
    	// propertyNames in enumeration order.
    	String[] propNames = new String[attribute.propertyCount()];
    	Enumeration names = attribute.propertyNames();
    	while(names.hasMoreElements()){
    		propNames[i] = String.valueOf(names.nextElement());
    		i++;
    	}
    	return propNames;
    }
    
    public static final Attribute buildAttributeItemFromProperties(Attribute attribute, String[] properties){
    	Attribute attribItem = new Item();
    	for(int i=0; i<properties.length; i++){
    		String prop = properties[i];
    		Object value = attribute.getProperty(prop);
    		// Properties with no value are skipped. Asking for {"a","b"} when only "a" is set
    		// yields an Item with one property.
    		if(value!=null){
    			attribItem.putProperty(prop, value);
    		}
    	}
    	return attribItem;
    }
    
    /**
     * properties is a two dimensional object array, items in first
     * dimension have lenght 2 representing property key 
     * value pairs
     * @param properties the property key value pairs
     * @return the Item holding the given properties
     */
    public static final Attribute buildAttributeItemFromProperties(Object[][] properties){
    	Attribute attribItem = new Item();
    	
    	if(properties!=null){
	    	for(int i=0; i<properties.length; i++){
	    		Object[] arr = properties[i];
	    		// Entries not of length 2 are ignored. Keys go through String.valueOf, so a null
	    		// key is stored as "null".
	    		if(arr.length==2){
	    			Object prop = arr[0];
	    			Object value = arr[1];
	    			attribItem.putProperty(String.valueOf(prop), value);
	    		}
	    	}
    	}
    	return attribItem;
    }
    
    /**
     * This is a linear scan, so removing duplicates from n attributes takes on the order of n²
     * comparisons. An attribute without a "-16003" value never matches, so it is always added.
     */
    protected boolean isExistsIn(Attribute attribute) {
        for (int i = 0; i < attributesCache.size(); i++) {
            Object prop = attributesCache.get(i).getProperty("-16003");
            Object prop2 = attribute.getProperty("-16003");
            if (prop != null && prop2 != null && prop.equals(prop2)) {
                return true;
            }
        }
        return false;
    }
    
    //adds the attributes of the given ODI table to the cache,
    //optionally skipping duplicates and applying the filter
    protected void addAttributesToCache(String odiTable, boolean allowDuplicates, 
    		boolean includeInformational, AttributeFilter filter){
    	
        // A null or empty table name, or a missing affinity, leaves the cache as it is.
        if (odiTable != null && odiTable.length() > 0 && affinity != null){
            try{
                // The group is looked up by the affinity's application id and its string form.
                Array arr = Attribute.getAttributesInGroup(affinity.getApplicationId(), 
                		affinity.toString(), odiTable, includeInformational);
                if(arr != null){
                    Enumeration e = arr.elements();
                    if(filter == null){
                        if(!allowDuplicates){
                            Attribute attrib = null;
                    
                            while(e.hasMoreElements()){
                                attrib = (Attribute) e.nextElement();
                                if (!isExistsIn(attrib)){
                                    attributesCache.add(attrib);
                                }
                            }
                        }else{
                            while(e.hasMoreElements()){
                                attributesCache.add((Attribute) e.nextElement());
                            }
                        }
                    }else{
                        if(!allowDuplicates){
                            Attribute attrib = null;
                            Attribute attr = null;
                             
                            while(e.hasMoreElements()){
                                attrib = (Attribute) e.nextElement();
                                // The raw attribute is checked against cache entries that hold
                                // filter results. The filter may return null to drop an attribute.
                                if (!isExistsIn(attrib)){
                                    attr = filter.filterAttribute(attrib);
                                    if(attr!=null){
                                        attributesCache.add(attr);
                                    }
                                }
                            }
                        }else{
                            Attribute attr = null;
                            while(e.hasMoreElements()){
                                attr = filter.filterAttribute((Attribute) e.nextElement());
                                if(attr!=null){
                                    attributesCache.add(attr);
                                }
                            }
                        }
                    }
                }
            }catch(Exception ex){
            	// Any failure is printed and swallowed, and attributes added before it stay in the
            	// cache.
            	ex.printStackTrace();                
            }
        }
    }
}
