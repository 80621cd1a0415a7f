package candle.ks3.generic;

import candle.fw.properties.FW_Properties;
import candle.kjr.trace.Function;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.resources.Ks3Ids;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Combo Box component based on <code>JComboBox</code> and <code>GComponent</code>.
 */

public class GComboBox extends GComponent implements Ks3Ids, FW_Properties {

	public static final String copyright =
		"\nLicensed Materials - Property of Example Corp.\n" + "5698-A46\n" + "Copyright Example Corp. 2006, 2007 All Rights Reserved\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Example Corp.\n";
		
	/**
	 * Reference to the <code>JComboBox</code> component	
	 */
	protected JComboBox comboBox;
	
	/**
	 * The empty value
	 */
	protected Item emptyValue = new Item("", "");
	
	/**
	 * The default value
	 */
	protected Item defaultItem = emptyValue;
	
	/**
	 * Handles focus gained and lost events <br>
	 * - used to show and hide a combo box popup window on focus gained and lost <br>
	 * - used to hide popup window on subsequent focus gained and lost events in
	 * an attempt to hide browsers from popping up combo box window on <b>all</b> focus gained
	 */
	protected CBFocusListener fListener = new CBFocusListener();
	
	/**
	 * Handles key events on editable combo box
	 */
	protected CBKeyListener kListener = new CBKeyListener();
	
	/**
	 * Reference to the editable <code>JComboBox</code> editor's
	 * text field component
	 */
	protected JTextField cbTextField;
	
	/**
	 * Stores <code>Item</code> for internal use of this combo box
	 */
	protected ArrayList items = new ArrayList();
	
	/**
	 * Set from the isTemporary flag of the last focus lost event. While set,
	 * the popup window is not shown again on focus gained.
	 */
	protected boolean hidePopUp = false;

	/**
	 * To initialize the value displayed in the combo box when it is
	 * disabled using <code>disable</code>. This is necessary to hide the
	 * significance of a ComboBox property value in certain circumstances in a
	 * container that uses this ComboBox when exporting panel properties
	 * - defaults to true to signify that we reset the combo box before disabling
	 * it.
	 */
	protected boolean resetBeforeDisable = true;
	
	/**
	 * @param c Base component
	 * @see candle.ks3.generic.GComponent#setComponent(java.awt.Component)
	 */
	public void setComponent(Component c) {
		// Any non-JComboBox throws ClassCastException. Each call adds one more focus listener.
		component = (JComboBox)c;
		comboBox = (JComboBox)c;
		comboBox.addFocusListener(fListener);
	}
	
	
	/**
	 * Export combobox value
	 * @return Combobox selected value
	 */
	public String export()
	{
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "export()");
		
	    if (ras1.isTracing(classOf.Detail)) 
	    	ras1.print("Combobox component pattern: " + getSelectedValue());

		String compText = "";
		String ret = "";
		// An exporter, when set, supplies the text instead of the selected item.
		if(exporter != null){
			compText = exporter.getStringValue(this);
		}else{
			Item item = (Item)comboBox.getSelectedItem();
			if (item != null)
				compText = item.getValue() == null ? null : item.getValue().toString();
		}
		
		// When disabled, only a non-empty deselected pattern produces output; otherwise "" is
		// returned. When enabled, a null pattern exports the raw text, and an empty pattern
		// exports "".
		if ( !isEnabled() )
		{
			if( getDeselectedValue() != null && getDeselectedValue().length()!=0)
			{
				ret = patternFill(compText, getDeselectedValue());
			}
		}
		else
		{
			if( getSelectedValue() == null )
				ret = compText;
			else if( getSelectedValue().length()!=0)
			{
				ret = patternFill(compText, getSelectedValue());
			}
		}
		return (String) ras1.exitFunction(ret);
	}
	
	/**
	 * When disabling a ComboBox, we need to make sure that its value is reset
	 * first to the default value to hide the significance of the ComboBox
	 * property value in certain circumstances
	 * @see candle.ks3.generic.GComponent#disable()
	 */
	public void disable() 
	{
	    if (resetBeforeDisable)
	    {
	        try
	        {
	            // A failure here is printed, and the component is still disabled.
	            setSelectedItem(this.defaultItem);
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	    }
	    
		super.disable();
	}
	
	
	/**
	 * @return true/false
	 */
	public boolean isResetBeforeDisable()
    {
        return this.resetBeforeDisable;
    }


	/**
	 * @param resetBeforeDisable The resetBeforeDisable to set.
	 */
	public void setResetBeforeDisable(boolean resetBeforeDisable)
    {
        this.resetBeforeDisable = resetBeforeDisable;
    }



    /**
     * Set empty value.
     * @param displayString Displayed string of empty value.
     * @param value Value of empty value.
     */
	public void setEmptyValue(String displayString,
							   Object value)
	{
		// defaultItem is not updated, so it keeps referring to whatever it pointed to before.
		emptyValue = new Item(displayString, value);
	}
	
	/**
	 * @return The emptyValue.
	 */
	public Item getEmptyValue()
	{
		return emptyValue;
	}

	
	/**
	 * Sets <code>defaultItem</code> to point to the item that represents
	 * the default item of this combo box. The method <b>MUST</b> be called <b>AFTER</b>
	 * <code>setListItems</code> is called.
	 * @param displayString The string value to use as the default value because
	 * we only use display string value of combo items to identify an item.
	 */
	public void setAsDefaultValue(String displayString)
	{
		// The display string doubles as the value, for example ("Yes", "Yes").
		setAsDefaultValue(displayString, displayString);
	}

	/**
	 * Sets <code>defaultItem</code> to point to the item that represents
	 * the default item of this combo box. If <code>value</code> is null,
	 * <code>displayString</code> is used as the id of a newly added item.
	 * @param displayString The string value to use as the default value because
	 * we only use display string value of combo items to identify an item.
	 * @param value The default value
	 */
	public void setAsDefaultValue(String displayString,
								  Object value)
	{
		// The lookup is by display string only. If an item is found, the value argument is
		// ignored.
		this.defaultItem = findItemByDisplayString(displayString);
		
		// first check to see if there exists an item with the
		// same string value - could happen in the situation
		// where the combo's default value does not exist in
		// the set of items of the combo box model
		if (defaultItem == null)
		{
			ArrayList all = getItemsAsArrayList();
			this.defaultItem = new Item(displayString, value);
			// The new item goes first, and a new DefaultComboBoxModel selects its first element,
			// so the default ends up selected.
			all.add(0, this.defaultItem);
			comboBox.setModel(new DefaultComboBoxModel(all.toArray()));
		}
		else
		{
		    // set this as the default object value
		    comboBox.setSelectedItem(this.defaultItem);
		    
		}
	}
    
    /**
     * Return selected item
     */
    public Item getSelectedItem(){
        return (Item)comboBox.getSelectedItem();
    }

    /**
     * Set selected item
     * @param selected Selected 
     */
    public void setSelectedItem(Item selected){
        comboBox.setSelectedItem(selected);
    }


    
    
    /**
     * Find item based on display string.
     * @param displayString
     * @return
     */
    public Item findItemByDisplayString(String displayString)
    {
		Iterator itr = getItemsAsArrayList().iterator();
		while(itr.hasNext())
		{
		    Item item = (Item) itr.next();
		    // Matching is exact and case-sensitive, and the first match wins.
		    if (displayString.equals(item.getDisplayString()))
		    {
		        return item;
		    }
		}
		
		return null;    
    }
    
	/**
	 * Find item based on value.
	 * @param valueString
	 * @return
	 */
	public Item findItemByValue(String valueString){
	    for(int i=0; i<comboBox.getItemCount(); i++){
	        Item item = (Item)comboBox.getItemAt(i);
	        // Objects.equals against a String means only String-valued items can match, so
	        // Boolean.TRUE never equals "true". A null argument matches an item whose value is
	        // null.
	        if(Objects.equals(item.getValue(), valueString))
	            return item;
	    }
	    return null;
	}
	
    /**
     * Allow editing of this combo box via text editing. Internally
     * it makes sure there is a item in the combo box resulting fromm
     * the text entered in the combo box editor. <b>NOTE: Only set to true</b> 
     * when this method is called.
     * @param editable <code>true</code> for text editable, <code>false</code>
     * 	for pre-defined set of values
     */
    public void  allowEditing(boolean editable)
    { 
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "allowEditing(boolean)");
       
        // Passing false does nothing, so editing cannot be switched off again here.
        if (editable)
        {
            comboBox.setEditable(editable);
            makeEditable();
        }
		ras1.exit();
    }

  
    
    /**
     * Sets the list items to make up this combo box
     * @param listItems A <code>Object[][]</code> where each element consists
     * 	of the following:
     * 	<ul>
     * 	<li> String object.  Name to show in the combo box listing
     * 	<li> Object.  Value for the item
     * 	</ul>
     * The following is an example of an array of this type of object:
     * <pre>
     * {
	 *	// displayed string 	 item value
     *		{ "String Display",  "String Value" },
     *		{ "Boolean true",    Boolean.TRUE },
     *		{ "Initialized",  	 candle.myClass.initializedObject },
     *		{ "Null Value",      null }
     *	};
     *</pre>		
     */
    public void setListItems(Object[][] listItems)
    {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "setListItems(Object[][])");
		
        Item items[] = new Item[listItems.length];
        for (int i=0; i<listItems.length; i++)
        {
            // Each row needs at least two elements, and the first must be a String or the cast
            // throws.
            items[i] = new Item((String)listItems[i][0], listItems[i][1]);
        }
        
        comboBox.setModel(new DefaultComboBoxModel(items));
        
		ras1.exit();

    }

    /**
     * Return list items in a combobox
     * @return Items that are contained in the combobox
     */
    public Item[] getListItems(){
        Item retArray[] = new Item[this.getItemsAsArrayList().size()];
        retArray = (Item[])getItemsAsArrayList().toArray(retArray);
        return retArray;
    }

    
	/**
	 * Export the <code>ComboBoxModel</code> items of this combo box
	 * as a list of <code>Item</code> objects
	 * @return
	 * 	A <code>ArrayList</code> object containing <code>Item</code>
	 * 	objects.
	 */
	private ArrayList getItemsAsArrayList()
	{
		// N.B. make sure that this is here
		items.clear();
		// This returns the shared items field, rebuilt on every call. A list a caller kept is
		// cleared by the next call. Every model element must be an Item.
		ComboBoxModel model = comboBox.getModel();
		int n = model.getSize();
		
		for (int i=0; i<n; i++)
		{
		    items.add((Item)model.getElementAt(i));
		}
		
		return items;
	}      
    
    /**
     * Determines the combo box editor's text field component; if an
     * actual text field component is determine, it is stored in
     * cbTextField
     */
    private void makeEditable()
    {
        Component c = comboBox.getEditor().getEditorComponent();
        if( c instanceof JTextField )
        {
            cbTextField = (JTextField) c;
            // The key listener is attached only when the editor is a JTextField. Each call adds
            // another one.
            cbTextField.addKeyListener(kListener);
	    }
       
    }


	/**
	 * Handles key events received by an editable combo box
	 */
	protected class CBKeyListener extends KeyAdapter
	{
		// to save current combo item selected index
		int cIndex = -1;
		
		/**
		 * handle initial key press event
		 */
		public void keyPressed(KeyEvent e)
		{
		    //If they press ENTER as they are typing, add the text to the list.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) 
			{
				String cbString = cbTextField.getText().trim();
				Item oItem = findItemByDisplayString( cbString );
				if (oItem == null ) //Item is not in Combo Box yet. So add
				{
				    // A typed entry gets a null value, so its ID becomes its display string. This
				    // cast relies on the model being a DefaultComboBoxModel, as installed by
				    // setListItems and setAsDefaultValue.
				    Item nItem = new Item(cbString, null);
					((DefaultComboBoxModel)comboBox.getModel()).addElement(nItem);
					comboBox.setSelectedItem(nItem);
	            }
           	}

		}
		
		/**
		 * Handles additional key release events. For keys other than
		 * <code>KeyEvent.VK_ENTER</code> the popup is shown when an item matches
		 * the entered text and hidden otherwise. <code>KeyEvent.VK_BACK_SPACE</code>
		 * on an empty text field clears the selection.
		 */
		public void keyReleased(KeyEvent e)
		{
		    if (e.getKeyCode() != KeyEvent.VK_ENTER)
		    {
	            // Empty text is a prefix of every item, so it matches the first item whenever the
	            // list is not empty.
	            if(foundMatch(cbTextField.getText().trim()))
	            {
	                if (!comboBox.isPopupVisible()) 
	                {
	                    comboBox.showPopup();
	                    // Selection moves to the matched index only when the popup opens; an
	                    // already open popup keeps its selection.
	                    comboBox.setSelectedIndex(cIndex); // Restore the cIndex
	                }
	            }
	            else if (comboBox.isPopupVisible())
	            {
	                comboBox.hidePopup();
           	    }
            }
			
			if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
			{
		        if(cbTextField.getText().equals(""))
		        {
			        cIndex = -1;
					comboBox.setSelectedIndex(cIndex);	// Reset the combobox when they backspace though everything!
					comboBox.hidePopup();
		        }			
     		}
			
		}

	    /**
	     * Looks for an item whose <i>starts with</i> with the string 
	     * <code>str</code> and ignoring case sensitivity
	     * @param str Entry text to compare from beginning
	     * @return boolean indicating whether there a combo item starts with text
	     */
	    private boolean foundMatch(String str)
	    {
			String item = "";
			for (int i=0;i<comboBox.getItemCount();i++)
			{
			    item = ((Item)comboBox.getItemAt(i)).getDisplayString();
				// This compares case-insensitively and sets cIndex to the first prefix match. For
				// example, "ap" matches "Apple" at whatever index it has.
				if (item.toUpperCase().startsWith(str.toUpperCase())) 
				{
					//Found it
					cIndex = i;
					return true;
				}
			}
			
			return false;
		}
		
	}

	
	/**
	 * 
	 * - used to show and hide a combo box popup window on focus gained and lost <br>
	 * - used to hide popup window on subsequent focus gained and lost events in
	 * an attempt to hide browsers from popping up combo box window on <b>all</b> focus gained
	 */
	protected class CBFocusListener implements FocusListener
	{
		/**
		 * Shows the combo box's popup window when the component gains the focus,
		 * unless <code>hidePopUp</code> is set.
		 */
		public void focusGained(FocusEvent e) 
		{
			// if popup was not hidden and popup is not already visible (for
			// repeat focus gained events intended for the same focus)
			if (!hidePopUp && !comboBox.isPopupVisible())
			{
				comboBox.showPopup();
			}
		}
	
		/**
		 * Records whether the focus loss is temporary and, if so, hides
		 * the combo box's popup window.
		 */
		public void focusLost(FocusEvent e) 
		{
			hidePopUp = e.isTemporary(); //When temporary, close and keep closed on next focus gained
			// On a permanent loss hidePopUp is cleared, so the next focus gain reopens the popup.
			if (hidePopUp && comboBox.isPopupVisible())
				comboBox.hidePopup();
		}
	}	
	
    /**
     * Represents a single item in a <code>GComboBox</code> object
     */
	public static class Item implements Comparable, Serializable
	{
		private Object   id;
		private String   displayString = "";
	    private Object 	 value;
	    
	    public Item(String displayStr, Object displayValue)
	    {	
	    	// The ID is the value, or the display string when the value is null.
	    	this.id		= displayValue;
	    	if (displayValue==null)
	    		id = displayStr;
	    	this.displayString = displayStr;
	    	this.value 	= displayValue;	
	    }
	    
	    public Object getID()
	    { 
	    	return this.id; 
	    }
	    
	    public String getDisplayString()
		{
		    return this.displayString;
		}
		
		public Object getValue()
		{
		    return this.value;
		}
	    		
		public String toString()
		{
		    return getDisplayString();
		}
				
		/**
		 * Compares if this object is sorted higher than o, in which a value of
		 * > 0 indicates it is, else the other way around.
		 */
		public int compareTo(Object o)
		{
			int result = 0;
			
			if (!(o instanceof Item))
			throw new ClassCastException("Not same object");
			
			String firstDisplay 	= this.getDisplayString();
			String secondDisplay 	= ((Item)o).getDisplayString();	
			
			result = firstDisplay.compareTo(secondDisplay);
			// Negating when either string is empty sorts empty display strings last. For example,
			// "" against "a" gives -1, which becomes 1.
			if ( firstDisplay.equals("") || secondDisplay.equals("") )
			    result = -1 * result;				
					
			 return result;
		}

		/**
		 * Indicates if <code>Item</code> represents the same item using 
		 * the underlying <code>displayString</code> private variable
		 */
		public boolean equals(Object o) 
	    {
	        if (!(o instanceof Item))
	        {
	            return false;
	        }
	  
	        // Equality ignores ID and value, so two items with the same text but different values
	        // are equal. This also affects selection and lookup in the combo box.
	        return getDisplayString().equals(((Item)o).getDisplayString());
	    }
	  
		public int hashCode()
	    {
	        // Based on the display string only, so it stays consistent with equals.
	        return getDisplayString().hashCode();
	    }

	}

}
