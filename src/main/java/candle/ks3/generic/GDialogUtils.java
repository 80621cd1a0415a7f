package candle.ks3.generic;

import candle.fw.pres.PresentationAdapter;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolAdhocCommandDialog;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * GDialogUtils - generic utilities
 */

public class GDialogUtils implements KfwIds, Ks3Ids
{

    /**
     * Trace unit shared by every traced method in this class; it is set once when the class loads.
     */
    static Unit unit = null;

    static
    {
        // Initialize unit
        unit = new Unit("GDialogUtils",
                "candle.ks3.generic",
                "$Revision: 1.30 $");
    }

    /**
     * The markers wrap a decimal character code in encoded text, so ';' becomes E5C59C5E. Both are
     * pasted unquoted into the decoding regex, so neither may contain regex metacharacters.
     */
    public final static String ESCAPE_MARKER_OPEN = "E5C";

    public final static String ESCAPE_MARKER_CLOSE = "C5E";

    /** Bundle containing package resources. */
    public static final Bundle local_bundle = Ks3Bundle.getBundle();

    /**
     * Dialog variable key under which the colon-separated trait string is stored.
     */
    public final static String DIALOG_TRAITS_VAR = "DIALOG__TRAITS";

    /**
     * Given a pattern, this method finds all occurrences of the pattern in a 
     * source string (could contains single or multiple matches). Each match
     * is converted to upper or lower case before it is collected.
     * infPattern should follow the convention of the java.util.regex package.
     * 
     * @param source String Source string.
     * @param infPattern String Pattern in string.
     * @param multiple boolean True if more than one occurrences.
     * @param bUpperCase boolean True if convert all matches to upper case,
     * otherwise they are converted to lower case.
     * @return Collection Matched segments (empty if nothing found).
     */
     public static Collection extractPatternIgnoreCase(String source,
        String infPattern, boolean multiple, boolean bUpperCase)
    {
        // Without multiple, a HashSet drops duplicate matches and loses match order. With it, an
        // ArrayList keeps every match in order. The flag never limits how many matches are
        // searched.
        Collection collection = new HashSet();
        if(multiple)
        {
            collection = new ArrayList();
        }
        // The pattern is compiled on every call; an invalid pattern throws PatternSyntaxException
        // to the caller.
        Pattern pat = Pattern.compile(infPattern);
        Matcher mat = pat.matcher(source);

        while (mat.find())
        {
            // Case conversion uses the default locale.
            if (bUpperCase)
            {
                collection.add(mat.group().toUpperCase());
            }
            else
            {
                collection.add( mat.group().toLowerCase() );
            }
        }
        return collection;
     }

     /**
     * Given a pattern, this method finds all occurrences of the pattern in a 
     * source string (could contains single or multiple matches).
     * infPattern should follow the convention of the java.util.regex package
     * for pattern description.
     * 
     * @param source String Source string.
     * @param infPattern String Pattern in string.
     * @param multiple boolean True if more than one occurrences.
     * @return Collection Matched segments (empty if nothing found).
     */
    public static Collection extractPattern(String source, 
       String infPattern, boolean multiple)
    {
        // Same rule as extractPatternIgnoreCase: a HashSet drops duplicates, an ArrayList keeps
        // all matches in order.
        Collection collection = new HashSet();
        if(multiple)
        {
            collection = new ArrayList();
        }
        Pattern pat = Pattern.compile(infPattern);
        Matcher mat = pat.matcher(source);

        while (mat.find())
        {
            collection.add(mat.group());
        }
        return collection;
    }


    /**
     * Returns null when the dialog's component is not an AWT Container.
     */
    public static Container getContainerFromDialog(GDialog dialog)
    {
        Object conObj = dialog.getComponent();
        return (conObj instanceof Container) ? (Container)conObj : null;
    }


    /**
     * Returns null when the context has no adapter under this key or the adapter has no workspace.
     */
    public static Container getTEPContainerFromContext(Hashtable context)
    {
        Container container = null;
        PresentationAdapter adapter =
                (PresentationAdapter)context.get( "-4301" );
        if (adapter != null)
        {
            container = adapter.getWorkspace() != null ?
                    (Container)adapter.getWorkspace().getParentContainer().getComponent() : null;
        }

        return container;
    }


    /**
     * Disable a panel in a dialog.
     * 
     * @param removeContent boolean If this is true, the content will be removed.
     * @param panelTitle String Panel title.
     * @param dialog GDialog Dialog which the panel belongs to.
     */
    public static void disablePanel(boolean removeContent, String panelTitle, 
            GDialog dialog)
    {
        // An unknown title is silently ignored.
        GPanel gp = dialog.findPanelByTitle(panelTitle);
        if (gp != null)
        {
            if (removeContent)
            {
                // Contents are cleared and each component disabled before the panel itself.
                disableComponents(gp.getComponents());
            }
            gp.disable();
        }
    }


    /**
     * Get non empty values from a list of the components and separate them by
     * a delimiter. This particularly apply to text fields only.
     * 
     * @param comps ArrayList List of components.
     * @param sep String Delimiter.
     * @return String value.
     */
    public static String getNoneEmptyValues(ArrayList comps, String sep)
    {
        // Each non-empty value is trimmed and followed by sep, then trailing seps are stripped:
        // fields "a", " b " and "" with "," give "a,b".
        StringBuffer ret = new StringBuffer();

        Iterator itr = comps.iterator();
        while (itr.hasNext())
        {
            GComponent gc = (GComponent)itr.next();
            if (!isEmpty(gc))
            {
               ret.append(gc.getText().trim() + sep);
            }
        }
        
        return removeTrailingChar(ret.toString(), sep);
    }


    /**
     * Given a container and a Hashtable, replace the tab titles within container
     * by localized strings (based on values in Hashtable keys). However, 
     * in this method, only the top level of the tab titles within the container
     * is processed. NO attempt is made to check lower levels of more container.
     * 
     * Notice that keys in the hashtable are compared with the current tab
     * titles, while the actual value in the hashtable is the localized
     * identifier.
     * 
     * @param tabbedPane JTabbedPane Container.
     * @param titles Hashtable table.
     */
    public static void globalizeInnerTabTitles(JTabbedPane tabbedPane, 
        Hashtable titles)
    {
        // The tab count is read once; the loop never adds or removes tabs.
        int tabsNum = tabbedPane.getTabCount();
        Enumeration names = titles.keys();
        while (names.hasMoreElements()) // cycle through tab titles
        {
            String id = names.nextElement().toString();
            for (int i = 0; i < tabsNum; i ++) // cycle through tabs
            {
                // Only the first tab whose current title equals the key is renamed. The table
                // value is a bundle key, not display text.
                if (id.equals(tabbedPane.getTitleAt(i)))
                {
                    // Localize the string and replace the title
                    tabbedPane.setTitleAt(i, local_bundle.getString(titles.get(id).toString()));
                    break;
                }
            }
        }
    }


    /**
     * Given a GDialog, find a GComponent with the passed component
     * name (gcName). If this component is a JTabbedPane, its tab titles
     * are replaced by the localized texts given in the Hashtable.
     * 
     * @param dialog GDialog Dialog containing the component.
     * @param gcName String Name of the component.
     * @param tabTitles Hashtable Text table.
     */
    public static void globalizeInnerTabTitles(GDialog dialog, String gcName, 
        Hashtable tabTitles)
    {
        // A missing component, or one that is not a JTabbedPane, is left unchanged.
        GComponent gc = dialog.getGComponent(gcName);
        if (gc != null)
        {
            Component c = gc.getComponent();
            if (c instanceof JTabbedPane)
            {
                globalizeInnerTabTitles((JTabbedPane)c, tabTitles);
            }        
        }
    }


    /**
     * Process a dialog when a required field is not filled.
     * 
     * @param dialog GDialog Dialog.
     * @param gc GComponent Component.
     * @return boolean False.
     */
    public static boolean doRequired(GDialog dialog, GComponent gc)
    {
        // The component must wrap a JTextField, otherwise the cast throws after the alert has
        // already shown.
        dialog.msgAlert("KS3V010E");
        JTextField comp = (JTextField)gc.getComponent();
        dialog.validationReact(gc);
        dialog.bringForward(comp);
        comp.grabFocus();
        // Always false, so validation code can return this call directly.
        return false;
    }


    /**
     * Create a two-dimensional array of objects in which the first index stores
     * user displayable strings for GComboBox items, and the second level 
     * stores underlying values (id) for the items.
     *
     * @param prefix String Prefix of resource key.
     * @param total int How many items to create.
     * @param bundle Bundle Resouce bundle.
     * @return Object[][] Two-dimensional array.
     */
	public static Object[][] createGComboBoxItems(String prefix, int total, 
        Bundle bundle)
	{
		// Keys run from prefix+"0" to prefix+(total-1); a total of zero gives an empty array.
		Object [][] items = new Object[total][2];
		for (int i = 0; i < total; i++)
		{
			items[i][0] = bundle.getString(prefix + i);
			// The id is the display text with all whitespace removed and upper-cased, so "Last
			// Hour" becomes "LASTHOUR". Two labels that differ only in spacing or case get the
			// same id.
			items[i][1] = removeWhiteSpace(bundle.getString(prefix + i)).toUpperCase();
		}
		return items;
	}


    /**
     * Remove white spaces.
     * 
     * @param str String Input string.
     * @return String Output string.
     */
    public static String removeWhiteSpace(String str)
    {
        // Interior whitespace is removed as well, not just the ends: "a b\tc" gives "abc".
        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }
    

    /**
     * Remove trailing character.
     * 
     * @param stringValue String String to be processed.
     * @param trailingString String Trailing char to be removed.
     * @return String Processed string value.
     */
     public static String removeTrailingChar(String stringValue,
         String trailingString)
     {
         // An empty trailing string would never be consumed
         if (trailingString.length() == 0)
         {
             return stringValue;
         }
         // Every repeated copy at the end is stripped: "a,,," with "," gives "a". A string made
         // only of separators becomes empty.
         if (stringValue.endsWith(trailingString))
         {
             String tempStr = stringValue.substring(0, stringValue.
                 lastIndexOf(trailingString));

             if (tempStr.endsWith(trailingString))
             {
                 return removeTrailingChar(tempStr, trailingString);
             }
             return tempStr;
         }
         return stringValue;
     }


    /**
     * If it is required that at m least one field has content.
     * 
     * @return boolean True - at m least one field has contents,
     *     False - all fields are empty.
     */
    public static boolean isOneContainsValue(ArrayList components)
    {
        // An empty list returns false.
        for (int i = 0; i < components.size(); i++)
        {
            if (!isEmpty((GComponent)components.get(i)))
            {
               return true;
            }
        }
        return false;
    }


    /**
     * Check to see if a JTextComponent is empty, or a combo box has no item 
     * selected.
     * 
     * @param c Component A textfield or a combo box.
     * @return boolean True if textfield is empty or nothing is selected in 
     * combo box. False otherwise.
     */
    public static boolean isEmpty(Component c)
    {
        Object o;
        // Stays true for a null component and for types not tested below, so those always count as
        // empty.
        boolean isEmpty = true;

        if (c instanceof JTable)
        {
            // compute isEmpty based on the content of the table
            JTable t = (JTable)c;
            // A table is non-empty as soon as any cell has non-blank text; a table with no rows is
            // empty.
            for (int i = 0; i < t.getRowCount(); i ++)
            {
                for (int k = 0; k < t.getColumnCount(); k ++)
                {
                    o = t.getValueAt(i, k);
                    if (o != null && o.toString().trim().length() > 0)
                    {
                        isEmpty = false;
                        return isEmpty;
                    }
                }
            }
            return isEmpty;
        }

        if (c instanceof JComboBox)
        {
            JComboBox cb = (JComboBox)c;
            o = cb.getSelectedItem();
            // A null selection counts as empty; otherwise the selection's text must be non-blank
            // after trimming.
            if (o != null)
            {
                isEmpty = o.toString().trim().length() > 0 ? false : true;
            }
        }
        else if (c instanceof AbstractButton)
        {
            // For buttons, "empty" means not selected.
            isEmpty = ((AbstractButton)c).isSelected() ? false : true;
        }
        else if (c instanceof JTextComponent)
        {
            if (((JTextComponent)c).getText().trim().length() > 0)
            {
                isEmpty = false;    
            }
        }
        return isEmpty;
    }


    public static boolean isEmpty(GComponent gc)
    {
        return GDialogUtils.isEmpty(gc.getComponent());
    }


    /**
     * Find out if a dialog is for singel row.
     * 
     * @param dialogID String Dialog ID.
     * @return boolean True if single row dialog, false otherwise.
     */
    public static boolean isDialogForSingle(String dialogID)
    {
        // The attribute counts in any form: a bare name or NAME=value, found directly or through
        // GROUP.
        return getDialogAttributeValue(dialogID, "SINGLE") != null;
    }


    /**
     * Get dialog atribute value.
     * 
     * @param dialogID String Dialog ID.
     * @param attributeName String Name of the dialog attribute.
     * @return String Attribute value interpreted as a string. null if 
     * attribute does not set, "YES" if no value is given for a specified 
     * dialog attribute.
     */
    public static String getDialogAttributeValue(String dialogID, 
        String attributeName)
    {
        // get attribute string
        String attributeString = (String)(GMenuHandler.dialogInventory.get(dialogID));
        // The inventory string looks like "SINGLE;TITLE=x;GROUP=BASE". An unknown dialog ID or an
        // empty string gives null.
        if (attributeString == null || attributeString.length() == 0)
        {
            return null;
        }

        // identify group attribute
        attributeString = encodeEscape(attributeString, ";", null);
        // Escaped semicolons were turned into markers above, so "A=x\;y" stays one entry. It
        // decodes back to "A=x;y" with the backslash dropped.
        String [] attributes = attributeString.split(";");
        String group = null;   
        if (attributes.length > 0)
        {
            for (int i = 0; i < attributes.length; i ++)
            {
                String attrib = attributes[i].trim();

                attrib = decodeEscape(attrib);

                // The first matching entry wins, and a value may itself contain '='. Asking for
                // "GROUP" returns the group name itself.
                if (attrib.startsWith(attributeName + "="))
                {
                    // return the attribute value
                    return attrib.substring(attributeName.length() + 1);
                }
                else if (attrib.startsWith("GROUP="))
                {
                	// A later GROUP entry replaces an earlier one. The group is consulted only
                	// when no entry here matches.
                	group = attrib.substring("GROUP".length() + 1);
                }
                else if (attrib.equals(attributeName))
                {
                    // found the attribute
                    return "YES";
                }
            }
        }

        // Fall back to the attributes of the group dialog
        if (group != null)
        {
            // Recurses with the group name as a dialog ID, so the dialog inherits the group's
            // attributes unless it defines them itself.
            return getDialogAttributeValue(group, attributeName);
        }
        
        return null;
    }


    /**
     * Convert an array of objects to an ArrayList object. 
     * 
     * @param items Object[].
     * @return ArrayList.
     */
    public static ArrayList toArrayList(Object[] items)
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < items.length; i ++)
        {
            list.add(items[i]);
        }
        return list;
    }


    /**
     * Bring up a confirmation message to get reply.
     * 
     * @param title String.
     * @param message String
     * @param msgType int One of YES_NO_OPTION, YES_NO_CANCEL_OPTION, 
     * OK_CANCEL_OPTION.
     * @param messageResult int Expected result, e.g. YES_OPTION or OK_OPTION.
     * @return boolean True if the result matches.
     */
    public static boolean showMessage(Component parent, String title, 
        String message, int msgType, int messageResult)
    {
        int action = JOptionPane.showConfirmDialog(parent, message, title, 
            msgType);
        // Closing the dialog gives CLOSED_OPTION, which never equals a YES or OK result, so it
        // returns false.
        if (action == messageResult)
        {
            return true;
        }
        return false;
    }


    /**
     * Bring up a message dialog.
     * 
     * @param parent Component Parent component. 
     * @param title String Message title.
     * @param msg String Message string.
     * @param msgType int Message type (one of JOptionPane.XXX_MESSAGE).
     */
    public static void showMessage(Component parent, String title, String msg,
        int msgType)
    {
        JOptionPane.showMessageDialog(parent, msg, title, msgType);
    }

    
    /**
     * Given a list of components, disable these components.
     * 
     * @param comps ArrayList List of components.
     */
    public static void disableComponents(ArrayList comps)
    {
        Iterator itr = comps.iterator();
        while (itr.hasNext())
        {
            disableComponent((GComponent)(itr.next()));
        }
    }


    /**
     * Given a list of components, disable these components.
     * 
     * @param comps ArrayList List of components.
     * @param reset boolean True to clear the components first.
     */
    public static void disableComponents(ArrayList comps, boolean reset)
    {
        Iterator itr = comps.iterator();
        while (itr.hasNext())
        {
            disableComponent((GComponent)(itr.next()), reset);
        }
    }


    public static void setEnableComponents(ArrayList comps, boolean enable)
    {
    	if (enable)
    	{
    		enableComponents(comps);
    	}
    	else
    	{
    		// Disabling through this path also clears contents.
    		disableComponents(comps);
    	}
    }
    

    /**
     * Disable a component and clear its contents (text fields, text areas,
     * radio buttons and check boxes).
     * 
     * @param comp GComponent Generic component.
     */
    public static void disableComponent(GComponent comp)
    {
    	// Contents are always cleared before disabling; use the two-argument form to keep them.
    	clearComponent(comp);
        comp.disable();
    }
    

    public static void disableComponent(GComponent comp, boolean reset)
    {
    	if (reset)
    	{
    		clearComponent(comp);
    	}
        comp.disable();
    }
    

    /**
     * Enable a list of components.
     * 
     * @param comps ArrayList List of components.
     */
    public static void enableComponents(ArrayList comps)
    {
        Iterator itr = comps.iterator();
        while (itr.hasNext())
        {
            ((GComponent)(itr.next())).enable();
        }
    }

    
    /**
     * Clear component contents (text fields and text areas are emptied,
     * radio buttons and check boxes are deselected).
     * 
     * @param comp GComponent Component to be cleared.
     */
    public static void clearComponent(GComponent comp)
    {
        // Only text fields and text areas are emptied, and only radio buttons and check boxes
        // deselected. Combo boxes, tables and other text components keep their contents.
        if (comp.getComponent() instanceof JTextField 
        	|| comp.getComponent() instanceof JTextArea)
        {
            comp.setText("");
        }
        if ((comp.getComponent() instanceof JRadioButton 
        	|| comp.getComponent() instanceof JCheckBox) 
        	&& comp.isSelected())
        {
            comp.deselect();
        }
    }
    

    /**
     * Clear contents for a list of components.
     * 
     * @param comps ArrayList List of components.
     */
    public static void clearComponents(ArrayList comps)
    {
        Iterator itr = comps.iterator();
        while (itr.hasNext())
        {
            clearComponent((GComponent)(itr.next()));
        }
    }

    
    /**
     * Escape special characters in a string.
     * 
     * @param str String Input string.
     * @param charList String List of the characters to be 
     * processed. If this is an empty, or a null reference, it will
     * escape every characters in the given string.
     * @param escaper String Leading character of the special character. 
     * A regular expression is allowed. If it is emtpy, or a null reference,
     * a backslash is used.
     * @return String Processed string.
     */
    public static String encodeEscape(String str, String charList, String escaper)
    {
        StringBuffer ret = new StringBuffer();
        // Null or empty input gives an empty string, never null.
        if (str == null || str.length() == 0)
        {
        	return ret.toString();
        }
        
        // The default escaper is the regex for a single backslash.
        if (escaper == null || escaper.length() == 0)
        {
        	// Java "\\"
        	escaper = "\\\\";
        }

        // Construct RE pattern to search for special characters.
        if (charList != null && charList.length() != 0)
        {
        	// Java "[]"
        	charList = "[" + charList + "]";
        }
        else
        {
        	// With no list, any character after the escaper is encoded.
        	charList = ".";
        }

        // Construct pattern and matcher
        Pattern pat = Pattern.compile(escaper + charList);
        // The escaper and the character match as one unit; a listed character without the escaper
        // in front is copied unchanged.
        Matcher mat = pat.matcher(str);

        int end = 0;
        while (mat.find())
        {
            // Append the segment from the end of previous 
            // match to the beginning of current match.
        	ret.append(str.substring(end, mat.start()));
        	end = mat.end();

            // Append the character, but in decimal integer form, 
        	// and enclose the integer by a pair of markers.
            String toBeEscaped = mat.group();
            if (toBeEscaped == null)
            {
            	return ret.toString();
            }

            // Find the character for the last character
            int charCode = toBeEscaped.charAt(toBeEscaped.length() - 1);
        	// Only the last character of the match is encoded, so the escaper itself is dropped:
        	// "a\;b" with ";" gives "aE5C59C5Eb".
        	ret.append(ESCAPE_MARKER_OPEN);
        	ret.append(charCode);
        	ret.append(ESCAPE_MARKER_CLOSE);
        }
    	// Appends the text after the last match, or the whole string when nothing matched.
    	ret.append(str.substring(end));

        return ret.toString();
    }


    /**
     * Decode escape character to retrieve the original.
     * 
     * @param str String Input string.
     * @return String Decoded string.
     */
    public static String decodeEscape(String str)
    {
        StringBuffer ret = new StringBuffer();
        // Null or empty input gives an empty string, never null.
        if (str == null || str.length() == 0)
        {
        	return ret.toString();
        }
        
        // "E5C(\d+)C5E";
        Pattern pat = Pattern.compile(ESCAPE_MARKER_OPEN + "(\\d+)" + ESCAPE_MARKER_CLOSE);
        // Any E5C<digits>C5E in the text is decoded, whether or not encodeEscape produced it.
        Matcher mat = pat.matcher(str);

        int end = 0;
        while (mat.find())
        {
            // Append the segment from the end of previous 
            // match to the beginning of current match.
        	ret.append(str.substring(end, mat.start()));
        	end = mat.end();

            // Retrieve the decimal integer
            String toBeDecoded = mat.group(1);
            if (toBeDecoded == null)
            {
            	return ret.toString();
            }

            // Convert the decimal integer code to its 
            // corresponding character
            int charCode = Integer.parseInt(toBeDecoded);
            // The cast keeps only the low 16 bits. A digit run beyond int range makes parseInt
            // throw NumberFormatException.
            ret.append((char)charCode);
        }
    	ret.append(str.substring(end));

        return ret.toString();
    }


    public static void setTraits(GDialog gd, String traits)
    {
        // A null value leaves the existing traits untouched; an empty string replaces them.
        if (traits != null)
        {
            gd.setDialogVar(DIALOG_TRAITS_VAR, traits);
        }
    }


    /**
     * Add more traits (if a colon is needed, it will be automatically added 
     * unless the existing traits already end with a colon).
     * 
     * @param gd GDialog Dialog.
     * @param traits String Added trait.
     */
    public static void addTraits(GDialog gd, String traits)
    {
        if (traits != null)
        {
            String oldTraits = getTraits(gd);
            if (oldTraits == null)
            {
                oldTraits = "";
            }
            // Joins with exactly one colon: "A" plus "B" gives "A:B", "A:" plus "B" gives "A:B",
            // and no old traits gives "B".
            if (oldTraits.length() != 0 && !oldTraits.endsWith(":"))
            {
                oldTraits = oldTraits + ":";
            }

            oldTraits = oldTraits + traits;
            gd.setDialogVar(DIALOG_TRAITS_VAR, oldTraits);
        }
    }
    

    /**
     * Get current trait set of a dialog.
     * 
     * @param gd GDialog Dialog.
     * @return String Traits.
     */
    public static String getTraits(GDialog gd)
    {
        return gd.getDialogVar(DIALOG_TRAITS_VAR);
    }
    

    /**
     * Check of a trait is part of trait set of a dialog.
     * 
     * @param gd GDialog Dialog object.
     * @param trait String Trait.
     * 
     * @return boolean True if exsiting, false otherwise.
     */
    public static boolean hasTrait(GDialog gd, String trait)
    {
        String traits = getTraits(gd);
        if (traits == null || traits.length() == 0)
        {
            return false;
        }
        
        // Matches anywhere in the stored string, not per colon-separated entry, so "AB" contains
        // trait "B".
        if (traits.indexOf(trait) != -1)
        {
        	return true;
        }

        return false;
    }


    public static boolean isPanelDirty(GPanel gp)
    {
        // A null panel is treated as not dirty.
        if (gp == null)
        {
            return false;
        }

        // First check the dirty flag
        if (gp.isDirty())
        {
            return true;
        }

        // Second, check to see if a GTable is dirty
        Iterator iFields = gp.getComponents().iterator();
        // Table data changes are tracked on each GTable, separately from the panel flag checked
        // above.
        while (iFields.hasNext())
        {
            GComponent gc = (GComponent)iFields.next();
            if (gc instanceof GTable)
            {
                if (((GTable)gc).isTableDataDirty())
                {
                    return true;
                }
            }
        }
        
        return false;
    }


    /**
     * Clears only the GTable data flags; the panel's own dirty flag is not touched here.
     */
    public static void resetTableDirtyFlag(GPanel gp)
    {
        if (gp == null)
        {
            return;
        }

        // Clear the dirty flag of every GTable in the panel
        Iterator iFields = gp.getComponents().iterator();
        while (iFields.hasNext())
        {
            GComponent gc = (GComponent)iFields.next();
            if (gc instanceof GTable)
            {
                ((GTable)gc).setTableDataDirty(false);
            }
        }
    }

    /**
     * Restore (re-construct) a dialog from its persisted data.
     * 
     * @param persistData String The persisted data.
     * @param buttons int The buttons parameter to be passed to the dialog
     * constructor.
     * @param restoreCommandId String Restore command id.
     * @param context Hashtable Context.
     * @param targets Object[] Properties targets.
     * @param traits String Dialog traits.
     * @return GDialog The re-constructed dialog or null for failure.
     */
    public static GDialog reconstructDialog(String persistData, 
        int buttons, String restoreCommandId, Hashtable context, 
        Object[] targets, String traits)
    {
        Function traceFunction = null;
        traceFunction = unit.entry(entryOf.Public, "reconstructDialog(String,int,String,Hashtable,Object[])");
        
        // Construct the reterval object.
        GDialog theDialog = null;

        String dialogClassName = GDialog.
           getPersistedClassName(persistData);

        // A missing or empty class name returns null without building anything.
        if (dialogClassName == null || dialogClassName.length() == 0)
        {
            traceFunction.print("Error, no dialog class name found.");
            return (GDialog)traceFunction.exitFunction(theDialog);
        }

        // Check the GUI version of the dialog
        int dialogVer = Integer.parseInt(GDialog.getPersistedGUIVer(
            persistData));

        // The GUI version above is parsed outside the try, so a missing or non-numeric version
        // throws NumberFormatException to the caller.
        String dialogID = GDialog.getPersistedDialogID(persistData);
        
        try
        {
            // A single-row dialog needs exactly one target; otherwise the user is told and null is
            // returned. A null targets array throws inside the try and also ends in null.
            if (dialogID != null && isDialogForSingle(dialogID))
            {
	            if (targets.length != 1)
	            {
	            	String msg = local_bundle.getString("KS3U001E");
	            	JOptionPane.showMessageDialog(null, msg);
	            	
	                traceFunction.print(
	                    "Single row dialog encounters multiple rows.");

	                return (GDialog)traceFunction.exitFunction(theDialog);
	            }
            }

            Class clDialogClass = Class.forName(dialogClassName);

            // Look for the (int, Hashtable, Object[]) constructor
            Constructor cstDialogConstructor = null;
            try
            {
                // The (int, Hashtable, Object[]) constructor is preferred; buttons is boxed to
                // Integer for the reflective call.
                cstDialogConstructor =
                clDialogClass.getConstructor(new Class[]
                {int.class, Hashtable.class, Object[].class}
                 );
            }
            catch (NoSuchMethodException e)
            {
                cstDialogConstructor = null;
            }
     
            if (cstDialogConstructor == null)
            {
                // No such constructor: use the no-argument one and
                // set targets and context afterwards.
                traceFunction.print("Did not find the multi-parameter " +
                    "constructor.");
                theDialog = (GDialog)clDialogClass.newInstance();
                if (theDialog != null)
                {
                    theDialog.setDataTargets(targets);    
                    theDialog.setDataContext(context);
                }
            }
            else
            {
                theDialog = (GDialog)cstDialogConstructor.
                   newInstance(new Object[] {buttons, context, targets});
            }

            if (theDialog == null)
            {
                traceFunction.print("Error, failed to construct the dialog.");
                return (GDialog)traceFunction.exitFunction(null);
            }

            // On a version mismatch the persisted data is still applied, but to a
            // ToolAdhocCommandDialog built from the same buttons, context and targets.
            if (theDialog.getDialogVersion() != dialogVer)
            {
                traceFunction.print("The dialog version is not compatible, "+
                    "try to use ad hoc dialog.");
                theDialog = new ToolAdhocCommandDialog(buttons, context, 
                        targets);
            }

            if (theDialog != null)
            {
                traceFunction.print("Dialog created successfully.");
                // Traits, restore data and IDs are set before start(), so the started dialog sees
                // them.
                setTraits(theDialog, traits);
                theDialog.setDataForRestore(persistData);
                theDialog.setDataID(restoreCommandId);

                if (dialogID != null)
                {
                    theDialog.setDialogID(dialogID);
                }

                theDialog.start();
            }
        }
        catch (Exception oops)
        {
            // Any failure, including one in start(), is printed. The method then returns whatever
            // dialog was built so far, which may be null.
            oops.printStackTrace();
        }
        
        return (GDialog)traceFunction.exitFunction(theDialog);
    }


	/**
	 * Use the specified rules to modify the input string.
	 * 
	 * @param retrievedText String Input string.
	 * @param convertionRule String conversion rule which is composed of tokens
     *     separated by delimiter ; as follows:
     *  TW - trim white spaces before and after string.
     *  TS - trim spaces before and after string.
     *  TA[...] - trim ANY character within the specified series of
     *            characters in [] on the left and right side of input
     *            string.
     *  TL[...] - same as TA[] but on the LEFT side of input string.
     *  TT[...] - same as TA[] but on the RIGHT side of input string.
     *  SP - NO initial trim is performed if this token is included.
     *  NT - no initial trim is performed.
     *  T[...] - trim one character within [] on the left and right side.
     *  TO[...] - same as T[].
     *  U - convert all characters to upper case;
     *  R[<s1>,<s2>] - replace s1 with s2.
     *  
	 * @return String Processed string.
	 */
	public static String convertText(String retrievedText, 
	    String convertionRule)
	{
		Function traceFunction = null;
	    traceFunction = unit.entry(entryOf.Public, 
	        "convertText(String,String)");

        // A null or empty rule returns the input unchanged, without the initial trim.
        if (convertionRule == null || convertionRule.equals(""))
        {
            return retrievedText;
        }

        String ret = retrievedText;
        boolean trimWhitespace = true;
	
        // Parse the value conversion rule
        boolean trimChars = false;
        String charSet = "'";
        String delim = ";";
        // Tokens are split on ';', so no token can contain one.
        String [] tokens = convertionRule.split(delim);
        for (int i = 0; i < tokens.length; i ++)
        {
            tokens[i] = tokens[i].trim();
            // SP or NT anywhere in the rule turns off the initial trim, even when it follows other
            // tokens.
            if (tokens[i].equals("SP") || tokens[i].equals("NT")) 
            {
            	trimWhitespace = false;
            }
        }
	        
        // As the first step, if trimWhitespace is true, 
        // trim the text
        if (trimWhitespace)
        {
        	// A null text throws NullPointerException here unless SP or NT is given.
        	ret = ret.trim();
        }
            
        // Process tokens one by one
	    for (int i = 0; i < tokens.length; i ++)
		{
			// A token that throws is logged and skipped; changes made by earlier tokens remain.
			try
			{
            if (tokens[i].equals("SP") || tokens[i].equals("NT")) 
            {
            	// No need to handle "SP" or "NT"
            	continue;
            }
                
            if (tokens[i].equals("TW"))
            {
            	// Trim whitespaces
                ret = ret.trim();
            }
            else if (tokens[i].equals("TS"))
            {
            	// Trim leading and trailing spaces
                ret = ret.replaceAll("^ *", "");
                // Only the space character is removed, not tabs or other whitespace.
                ret = ret.replaceAll(" *$", "");
            }
            else if ((tokens[i].startsWith("T[") 
            		|| tokens[i].startsWith("TO["))
                    && tokens[i].endsWith("]"))
            {
            	// Trim single characters
            	int startIndex = 0;
            	if (tokens[i].startsWith("T["))
            	{
                    startIndex = 1;
            	}
            	else
            	{
                    startIndex = 2;
            	}
                // The bracket part is used as a regex character class, and at most one character
                // is removed at each end: "T[\"]" on "\"abc\"" gives "abc".
                ret = ret.replaceAll("^" + tokens[i].substring(startIndex), "");
                ret = ret.replaceAll(tokens[i].substring(startIndex) + "$", "");
            }
            else if (tokens[i].startsWith("TA[") 
                    && tokens[i].endsWith("]"))
            {
            	// Trim ANY on both side
                ret = ret.replaceAll("^" + tokens[i].substring(2) + "*", "");
                // The '*' removes a whole run: "TA[0]" on "00120" gives "12".
                ret = ret.replaceAll(tokens[i].substring(2) + "*$", "");
            }
            else if (tokens[i].startsWith("TL[")
                    && tokens[i].endsWith("]"))
            {
            	// Trim ANY on left side
                ret = ret.replaceAll("^" + tokens[i].substring(2) + "*", "");
            }
            else if (tokens[i].startsWith("TT[")
                    && tokens[i].endsWith("]"))
            {
            	// Trim ANY on right side
                ret = ret.replaceAll(tokens[i].substring(2) + "*$", "");
            }
            else if (tokens[i].equals("U"))
             {
                // Upper-casing uses the default locale.
                ret = ret.toUpperCase();
            }
            else if (tokens[i].startsWith("R[")
            	&& tokens[i].endsWith("]"))
            {
            	// Replace one string by another
            	String subSt = tokens[i].substring(2, tokens[i].length() - 1);
            	// Exactly two comma-separated parts are required, so neither part can contain a
            	// comma.
            	String [] tokens2 = subSt.split(",");
            	if (tokens2.length == 2)
                {
                	// The pattern string is always trimmed
                	String p1 = convertText(tokens2[0], "TO[\"]");
                	// Each part is trimmed and loses one pair of double quotes, so R["a b", "x"]
                	// replaces "a b" with "x".
                	String p2 = convertText(tokens2[1], "TO[\"]");
                	System.out.println("p1 = " + p1 + ", p2= " + p2);
                	// The first part is a regex and the second a replacement string, so '$' and
                	// '\' in either are special.
                	ret = ret.replaceAll(convertText(tokens2[0], "TO[\"]"), convertText(tokens2[1], "TO[\"]"));
				}
			    else
			    {
	                traceFunction.print("Unrecognized token encountered: <" +
	                    tokens[i] + ">");
			    }
			}
			else
			{
                traceFunction.print("Unrecognized token encountered: <" +
                    tokens[i] + ">");
			}
		}
		catch (RuntimeException re)
		{
			// NOTE: PatternSyntaxException was thrown beause illegal characters
			// like **.* was part of the regular expression
            traceFunction.print("RuntimeException: Invalid token encountered: <" +
                tokens[i] + ">");
		}
		catch (Exception e)
		{
			// Other exceptions
            traceFunction.print("Invalid token encountered: <" +
                tokens[i] + ">");
		}
	}                

        return ret;
    }
}
