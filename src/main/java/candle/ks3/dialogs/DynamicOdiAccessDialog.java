package candle.ks3.dialogs;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedModel;
import candle.fw.resources.KfwIds;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.AbstractAttributeFilter;
import candle.ks3.util.AttributeFilter;
import candle.ks3.util.OdiUtility;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;

public class DynamicOdiAccessDialog extends GDialog implements KfwIds, Ks3Ids {

	public final static String copyright = ("\nLicensed Materials - Property of Example\n" + "5698-A46\n" + "Copyright Example Corp. 2006, 2007 All Rights Reserved\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Example Corp.\n");
	
	/**
	 * This is the default filter used by both attribute lookups. It can be replaced through
	 * setAttributeFilter and is not serialized.
	 */
	private transient AttributeFilter attributeFilter = new DynamicOdiAttributeFilter();
	
	private OdiUtility odiUtility = null;
	private String[] odiProperties = null;
	private String[] odiTableNames = null;
	
	public DynamicOdiAccessDialog(){
		super();
	}
	
	/**
	 * Constructor
	 * @param originNode  user node
	 */
	public DynamicOdiAccessDialog(String originNode) {
		super(originNode);
	}	
	/**
	 * Constructor
	 * @param parent - The parent container
	 * @param buttonStyles - styles of buttons to be displayed
	 * @param modal - 'true' for modal dialog, 'false' for non-modal dialog
	 * @param originNode  user node
	 */
	public DynamicOdiAccessDialog(Container parent, int buttonStyles, boolean modal, String originNode) {
		super(parent, buttonStyles, modal, originNode);
	}
	public DynamicOdiAccessDialog(Container parent, int buttonStyles, Hashtable dataContext, Object[] dataTargets) {
		super(parent, buttonStyles, dataContext, dataTargets);
	}
	public DynamicOdiAccessDialog(int buttonStyles, Hashtable dataContext, Object[] dataTargets) {
		super(buttonStyles, dataContext, dataTargets);

	}
	/**
	 * Initialize the content of the dialog.
	 */
	protected void initDialog() {
		super.initDialog();
		// get selected model
		PBasedModel node = getNavigator().getSelectedModel();
		// create the ODI utility for the affinity of the selected node
		if (node != null) {
			try {
				// If the affinity cannot be built from this node property, odiUtility stays null.
				// It also stays null when no node is selected, and every attribute lookup then
				// returns null.
				odiUtility = new OdiUtility( new Affinity( (String)node.getProperty("-1032") ) );
			} catch (AffinityException e) {
				e.printStackTrace();
			}
		}
	}


	
	
	/**
	 * Accessor method for getting the attribute list for ODI tables
	 * @param odiTableNames - ODI table names
	 * @return the attribute list, or null
	 */
	public ArrayList<Attribute> getOdiTablesAttributesList(String[] odiTableNames, boolean allowDuplicates, boolean includeInformational) {
		// Returns null while the ODI utility is unavailable or no table names are given.
		if (odiUtility != null && odiTableNames != null) {
			return odiUtility.getOdiTableAttributes(odiTableNames, allowDuplicates, includeInformational, attributeFilter);
		}
		return null;
	}		
	
	
	/**
	 * Accessor method for getting the attribute list for an ODI table
	 * @param odiTableName - ODI table name
	 * @return the attribute list, or null
	 */
	public ArrayList<Attribute> getOdiTablesAttributesList(String odiTableName, boolean allowDuplicates, boolean includeInformational) {
		// Returns null for a null name or a name made only of whitespace.
		if (odiUtility != null && odiTableName != null && odiTableName.trim().length()>0) {
			return odiUtility.getOdiTableAttributes(odiTableName, allowDuplicates, includeInformational, attributeFilter);
		}
		return null;
	}
	
	
	
	/**
	 * @return the attributeFilter
	 */
	public AttributeFilter getAttributeFilter() {
		return attributeFilter;
	}
	/**
	 * @param attributeFilter the attributeFilter to set
	 */
	public void setAttributeFilter(AttributeFilter attributeFilter) {
		this.attributeFilter = attributeFilter;
	}

	/**
	 * @param odiTableNames the odiTableNames to set
	 */
	public void setOdiTableNames(String[] odiTableNames) {
		this.odiTableNames = odiTableNames;
	}
	/**
	 * @return the odiTableNames
	 */
	public String[] getOdiTableNames() {
		return odiTableNames;
	}

	/**
	 * Getter method for the odiProperties
	 * @return the odiProperties
	 */
	public String[] getOdiProperties() {
		return odiProperties;
	}

	/**
	 * Setter method for the odiProperties
	 * @param odiProperties the odiProperties to set
	 */
	public void setOdiProperties(String[] odiProperties) {
		this.odiProperties = odiProperties;
	}
	
	/**
	 * Builds each attribute item from the property names set on the dialog. With no names set,
	 * each attribute's own default property names are used.
	 */
	protected class DynamicOdiAttributeFilter extends AbstractAttributeFilter {
		/* (non-Javadoc)
		 * @see candle.ks3.util.AbstractAttributeFilter#filterAttribute(candle.fw.model.Attribute)
		 */
		public Attribute filterAttribute(Attribute attribute) {
			// get the odi properties from the class level 
			String[] propertyNames = DynamicOdiAccessDialog.this.getOdiProperties();
			// if properties were not provided then use the odi from default property names
			if (propertyNames == null) propertyNames = OdiUtility.getAttributePropertyNames(attribute);
			// create the attribute item from the properties
			return OdiUtility.buildAttributeItemFromProperties(attribute, propertyNames);
		}
	}
	
}
