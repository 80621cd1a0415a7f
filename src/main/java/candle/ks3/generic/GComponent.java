package candle.ks3.generic;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

public class GComponent {

	/**
	 * copyright notice
	 */
	public static final String copyright = "\n" + //$NON-NLS-1$
	"Licensed Materials - Property of Example Corp\n" + //$NON-NLS-1$
	"5698-A46\n" + //$NON-NLS-1$
	"Copyright Example Corp. 2006, 2007 All Rights Reserved\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
	"disclosure restricted by GSA ADP Schedule Contract with\n" + //$NON-NLS-1$
	"Example Corp.\n";  //$NON-NLS-1$

	/**
	 * The trace unit is shared by all instances and set once, when the class loads.
	 */
	static Unit unit = null;
	static {
		unit = new Unit(GComponent.class.getSimpleName(),
				        "candle.ks3.generic", //$NON-NLS-1$
				        "$Revision: 1.54 $"); //$NON-NLS-1$
	}

	/* component types */
	public final static short COMP_NULL        = -1;
	public final static short COMP_PANEL       = 0;
	public final static short COMP_SCROLLPANE  = 1;
	public final static short COMP_TABBEDPANE  = 2;
	public final static short COMP_SPLITPANE   = 3;
	public final static short COMP_LABEL       = 4;
	public final static short COMP_BUTTON      = 5;
	public final static short COMP_TEXTFIELD   = 6;
	public final static short COMP_TEXTAREA    = 7;
	public final static short COMP_RADIOBUTTON = 8;
	public final static short COMP_CHECKBOX    = 9;
	public final static short COMP_COMBOBOX    = 10;
	public final static short COMP_LIST        = 11;
	public final static short COMP_TREE        = 12;
	public final static short COMP_TABLE       = 13;
	/**
	 * COMP_TYPES is the count of the types 0 to 13, not a type itself.
	 */
	public final static short COMP_TYPES       = 14;

	/* action types and action level */
	public final static short ACT_ENABLE      = 5;
	public final static short ACT_DISABLE     = 6;
	public final static short ACT_SHOW        = 7;
	public final static short ACT_HIDE        = 8;

	/**
	 * Levels are compared with '<'. A component level of 0 (PERMISSION_IGNOR) disables that check.
	 */
	public final static short PERMISSION_IGNOR  =  0;
	public final static short PERMISSION_LOW    =  1;
	public final static short PERMISSION_MEDIUM =  5;
	public final static short PERMISSION_HIGH   = 10;

	/* pattern marker */
	public final static char parmMarker = '%';
	/**
	 * forceMarker and funcMarker are the same character. A '^' at the very start of a pattern is
	 * always taken as the force marker, so a function has to follow the first '%'.
	 */
	public final static char forceMarker = '^'; // force pattern to be always output
	public final static char funcMarker = '^'; // functions: q Q U X B 8

    protected Component    component = null;
    protected GPanel            gPanel = null;
    protected int             compType = COMP_NULL;
    protected String          compName = null;
    protected String          initText = null;
    protected String         initState = null;
    protected GComponent         parent = null;
    protected String       selectedValue = null;
    protected String     deselectedValue = null;
    protected short       visibleLevel   = PERMISSION_IGNOR;
    protected short       enableLevel    = PERMISSION_LOW;
    protected short       unlockLevel     = PERMISSION_MEDIUM;
    protected GValidator      validator = null;
	protected boolean       focusAction = false;
	protected boolean      selectAction = false;
	protected boolean        editAction = false;
	protected GIExporter      exporter = null;
	protected GIImporter      importer = null;
	protected boolean           export = true;
	protected boolean          persist = false;
	protected String   conversionRule = ""; //$NON-NLS-1$
	protected GIExpressionEvaluator  expressionEvaluator = null;
	protected String     lastValidationMsg = null;

	/**
	 * Constructor.
	 */
	public GComponent() {
		super();
	}

	/**
	 * Constructor.
	 * @param comp AWT/Swing component
	 */
	public GComponent(Component comp) {
		super();
		setComponent(comp);
	}

	/**
	 * Get the name of the Component.
	 * @return Name of the Component
	 */
	public String getCompName() {
		return compName;
	}
	/**
	 * Set the name of the Component.
	 * @param name Name of the Component
	 */
	public void setCompName(String name) {
		compName = name;
	}
	/**
	 * Get the reference of the GPanel object.
	 * @return GPanel reference
	 */
	public GPanel getGPanel() {
		return gPanel;
	}
	/**
	 * Set the reference of the GPanel object.
	 * @param panel The GPanel reference to set
	 */
	public void setGPanel(GPanel panel) {
		gPanel = panel;
	}
	/**
	 * Get the Component.
	 * @return the Component
	 */
	public Component getComponent() {
		return component;
	}
	/**
	 * Set the Component.
	 * @param comp Component
	 */
	public void setComponent(Component comp) {
		// If configureComponent throws ClassCastException, the trace is printed and the previous
		// component is kept.
		try {
			component = configureComponent(comp);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
	/**
	 * @return last validation message
	 */
	public String getLastValidationMsg() {
		return lastValidationMsg;
	}

	/**
	 * @param lastValidationMsg last validation message
	 */
	public void setLastValidationMsg(String lastValidationMsg) {
		this.lastValidationMsg = lastValidationMsg;
	}

	/**
	 * Get the type of this Component.
	 * @return type of this Component
	 */
	public int getCompType() {
		return compType;
	}
	/**
	 * Set the type of this Component.
	 * @param type Type of this Component
	 */
	public void setCompType(int type) {
		compType = type;
	}
	/**
	 * Derives compType from the component's class. An unmatched class, or a null component, leaves
	 * the previous compType in place. The combo, label, container and proxy checks elsewhere
	 * depend on this having run.
	 */
	public void setCompType() {
		if (component != null) {
			if (component instanceof JPanel) {
				compType = COMP_PANEL;
			} else if (component instanceof JScrollPane) {
				compType = COMP_SCROLLPANE;
			} else if (component instanceof JTabbedPane) {
				compType = COMP_TABBEDPANE;
			} else if (component instanceof JSplitPane) {
				compType = COMP_SPLITPANE;
			} else if (component instanceof JLabel) {
				compType = COMP_LABEL;
			} else if (component instanceof JButton) {
				compType = COMP_BUTTON;
			} else if (component instanceof JTextField) {
				compType = COMP_TEXTFIELD;
			} else if (component instanceof JTextArea) {
				compType = COMP_TEXTAREA;
			} else if (component instanceof JRadioButton) {
				compType = COMP_RADIOBUTTON;
			} else if (component instanceof JCheckBox) {
				compType = COMP_CHECKBOX;
			} else if (component instanceof JComboBox) {
				compType = COMP_COMBOBOX;
			} else if (component instanceof JList) {
				compType = COMP_LIST;
			} else if (component instanceof JTree) {
				compType = COMP_TREE;
			} else if (component instanceof JTable) {
				compType = COMP_TABLE;
			}
		}
	}
	/**
	 * Get the deselectedValue of the Component.
	 * @return deselectedValue of the Component
	 */
	public String getDeselectedValue() {
		return deselectedValue;
	}
	/**
	 * Set the deselectedValue of the Component.
	 * @param deselectedValue deselectedValue of the Component
	 */
	public void setDeselectedValue(String deselectedValue) {
		this.deselectedValue = deselectedValue;
	}

	/**
	 * @return the editAction
	 */
	public boolean isEditAction() {
		return editAction;
	}

	/**
	 * @param editAction the editAction to set
	 */
	public void setEditAction(boolean editAction) {
		this.editAction = editAction;
	}

	/**
	 * @return the enableLevel
	 */
	public short getEnableLevel() {
		return enableLevel;
	}

	/**
	 * @param enableLevel the enableLevel to set
	 */
	public void setEnableLevel(short enableLevel) {
		this.enableLevel = enableLevel;
	}

	/**
	 * @return the unlockLevel
	 */
	public short getUnlockLevel() {
		return unlockLevel;
	}

	/**
	 * @param unlockLevel the unlockLevel to set
	 */
	public void setUnlockLevel(short unlockLevel) {
		this.unlockLevel = unlockLevel;
	}

	/**
	 * @return the export
	 */
	public boolean isExport() {
		return export;
	}

	/**
	 * @param export the export to set
	 */
	public void setExport(boolean export) {
		this.export = export;
	}

	/**
	 * Export content of this component.
	 * @return String of exportable content
	 */
	public String export() {
		Function function = unit.entry(entryOf.Public, "export()"); //$NON-NLS-1$
		String ret = ""; //$NON-NLS-1$
		if (!isExport()) { return (String) function.exitFunction(ret); }
		if (function.isTracing(classOf.Detail)) {
			function.print("Exporting component: " + getCompName()); //$NON-NLS-1$
		}
		if ( (component instanceof JTextComponent) ) {
			if (function.isTracing(classOf.Detail)) {
				function.print("Text component pattern: " + getSelectedValue()); //$NON-NLS-1$
			}
			String compText = ""; //$NON-NLS-1$
			if (exporter != null) {
				compText = convertText(exporter.getStringValue(this));
			} else {
				compText = convertText(getText());
			}
			if (!isEnabled()) {
				//disabled
				if ( (getDeselectedValue() != null) &&
						(getDeselectedValue().length() != 0) ) { // has deselectedValue
					ret = patternFill(compText, getDeselectedValue());
				}
			} else {
				//enabled
				if (getSelectedValue() == null) { // don't have selectedValue
					ret = compText;
				} else { // has selectedValue
					if (getSelectedValue().length() != 0) {
						ret = patternFill(compText, getSelectedValue());
					}
				}
			}
		} else if (component instanceof AbstractButton) {
			// With an exporter, the pattern follows the selection state even when disabled.
			// Without one, the raw selected or deselected value is exported, and only when
			// enabled.
			if (exporter != null) {
				String pattern = isSelected() ? getSelectedValue() : getDeselectedValue();
				ret = patternFill(exporter.getStringValue(this), pattern);
			} else if (isEnabled()) {
				ret = isSelected() ? getSelectedValue() : getDeselectedValue();
			}
		} else if (component instanceof JLabel) {
			String compText = ""; //$NON-NLS-1$
			String pattern = getSelectedValue();
			// Without an exporter, the label text is read only when a pattern exists, so a label
			// with no pattern exports "" unless forced.
			if (exporter != null) {
				compText = exporter.getStringValue(this);
			} else {
				if ( (pattern != null) && (pattern.length() != 0) ) {
					compText = ((JLabel)component).getText();
				}
			}
			ret = patternFill(compText, getSelectedValue());
		} else if (component instanceof JComboBox) {
			if (function.isTracing(classOf.Detail)) {
				function.print("Combobox component pattern: " + getSelectedValue()); //$NON-NLS-1$
			}
			String compText = ""; //$NON-NLS-1$
			if (exporter != null) {
				compText = exporter.getStringValue(this);
			} else {
				Object itemObject = ((JComboBox)component).getSelectedItem();
				if (itemObject instanceof String) {
					compText = (String) itemObject;
				} else if (itemObject != null) {
					compText = itemObject.toString();
				}
			}
			if (!isEnabled()) {
				//disabled
				if ( (getDeselectedValue() != null) &&
						(getDeselectedValue().length() != 0) ) { // has deselectedValue
					ret = patternFill(compText, getDeselectedValue());
				}
			} else {
				//enabled
				if (getSelectedValue() == null) { // don't have selectedValue
					ret = compText;
				} else { // has selectedValue
					if (getSelectedValue().length() != 0) {
						ret = patternFill(compText, getSelectedValue());
					}
				}
			}
		} else { // other Swing components
			if (exporter != null) {
				ret = patternFill(exporter.getStringValue(this), getSelectedValue());
			} else if (isEnabled()) {
				ret = getSelectedValue();
			}
		}
		// Callers always receive a non-null string.
		if (ret == null) { ret = ""; } //$NON-NLS-1$
		return (String) function.exitFunction(ret);
	}
	/**
	 * get persisted value.
	 * @return the persisted value.
	 */
	public String getPersistValue() {
		// Buttons persist "true" or "false", and combo boxes persist the selected index ("-1" when
		// nothing is selected). The combo branch is taken only if compType was set, because the
		// constructors never call setCompType().
		if (component instanceof AbstractButton) {
			return ((AbstractButton)component).isSelected() + ""; //$NON-NLS-1$
		} else if (compType == COMP_COMBOBOX) {
			return ((JComboBox)component).getSelectedIndex() + ""; //$NON-NLS-1$
		} else {
			return getText();
		}
	}
	/**
	 * set persisted value.
	 * @param val the persisted value.
	 */
	public void setPersistValue(String val) {
		if (component instanceof AbstractButton) {
			// Anything other than "true" (any case), including null, deselects.
			if ("true".equalsIgnoreCase(val)) { ((AbstractButton)component).setSelected(true); } //$NON-NLS-1$
			else { ((AbstractButton)component).setSelected(false); }
		} else
		if (compType == COMP_COMBOBOX) {
			((JComboBox)component).setSelectedIndex(Integer.parseInt(val));
		} else {
			setText(val);
		}
	}

	/**
	 * Fill compText with pattern.
	 * @param compText String to fill
	 * @param pattern String pattern
	 * @return filled String
	 */
	public static String patternFill(String compText, String pattern) {
		String ret = ""; //$NON-NLS-1$
		// a leading forceMarker in pattern forces outputting
		// the pattern even when compText is empty
		boolean forceOutput = false;
		// Only the first character is checked. "^^q" forces output and leaves "^q" as the pattern,
		// which has no '%' and so becomes a plain prefix.
		if ( (pattern != null) &&
				(pattern.length() > 0) &&
				(pattern.charAt(0) == forceMarker) ) {
			forceOutput = true;
			pattern = pattern.substring(1);
		}
		String[] patterns = splitPattern(pattern);
		// split pattern to different logic parts
		String prefix = patterns[0];
		String postfix = patterns[1];
		String separator = patterns[2];
		// the separator can be processed by function
		boolean hasFunc = false;
		ArrayList func = null;
		if ( (separator.length() >= 2) &&
				(separator.charAt(0) == funcMarker) ) {
			hasFunc = true;
			separator = separator.trim();
			// Comma-separated functions are applied left to right. "^q,^U" on "x" gives "'x'" and
			// then "'X'".
			String[] tempFunc = separator.split("[,]"); //$NON-NLS-1$
			func = new ArrayList();
			for (int i = 0; i < tempFunc.length; i ++) {
				int n = tempFunc[i].indexOf(funcMarker);
				if (n >= 0) {
					int end = n + 1;
					if (end <= separator.length()) {
						func.add(tempFunc[i].trim().substring(end));
					}
				}
			}
		}
		// now fill the compText, if compText is not valid, don't output at all
		if ( (forceOutput) || // force output anyway
				( (compText != null) &&
						(compText.length() != 0) ) ) {
			if ( (compText != null) && hasFunc ) {
				compText = processFunc(compText, func);
			}
			ret += prefix;
			ret += compText;
			ret += postfix;
		}
		return ret;
	}
	/**
	 * Fill list of comp with pattern.
	 * @param comps Component list to fill
	 * @param pattern String pattern
	 * @return filled String
	 */
	public static String patternFill(ArrayList comps, String pattern) {
		String ret = ""; //$NON-NLS-1$
		boolean forceOutput = false;
		if ( (pattern != null) &&
				(pattern.length() > 0) &&
				(pattern.charAt(0) == forceMarker) ) {
			forceOutput = true;
			pattern = pattern.substring(1);
		}
		String[] patterns = splitPattern(pattern);
		String prefix = patterns[0];
		String postfix = patterns[1];
		String separator = patterns[2];
		boolean hasFunc = false;
		String func = ""; //$NON-NLS-1$
		if ( (separator.length() >= 2) &&
				(separator.charAt(0) == funcMarker) ) { // the separator can be processed by function
			if (separator.charAt(1) != funcMarker) {
				hasFunc = true;
				func = separator.substring(1, 2);
				separator = separator.substring(2);
			} else { // just output funcMarker
				separator = separator.substring(1);
			}
		}
		StringBuffer compText = new StringBuffer();
		boolean hasSeparator = false;
		Iterator ite = comps.iterator();
		String thisComp = null;
		while (ite.hasNext()) {
			thisComp = ite.next().toString();
			if ( (thisComp == null) || (thisComp.length() == 0) ) { // skip empty
				continue;
			}
			if (hasFunc) { // won't process separator
				thisComp = processFunc(thisComp, func);
			}
			compText.append(thisComp);
			compText.append(separator);
			hasSeparator = true;
		}
		// Removes the one separator appended after the last item. An all-empty list leaves nothing
		// to remove.
		if (hasSeparator) { // delete last one more separator
			compText.delete(compText.length() - separator.length(), compText.length());
		}
		if ( (forceOutput) || (compText.length() != 0) ) {
			ret = prefix + compText.toString() + postfix;
		}
		return ret;
	}
	/**
	 * split pattern to prefix, postfix, separator.
	 * @param pattern String pattern
	 * @return array of String {prefix, postfix, separator}
	 */
	public static String[] splitPattern(String pattern) {
		String prefix = ""; //$NON-NLS-1$
		String postfix = ""; //$NON-NLS-1$
		String separator = ""; //$NON-NLS-1$
		if ( (pattern != null) && (pattern.length() != 0) ) {
			int mark1 = pattern.indexOf(parmMarker);
			int mark2 = pattern.lastIndexOf(parmMarker);
			if (mark1 != mark2) {
				prefix = pattern.substring(0, mark1);
				separator = pattern.substring(mark1 + 1, mark2);
				postfix = pattern.substring(mark2 + 1);
			} else { // only has prefix
				prefix = pattern;
			}
		}
		String[] ret = new String[3];
		ret[0] = prefix;
		ret[1] = postfix;
		ret[2] = separator;
		return ret;
	}

	/**
	 * process text with functions.
	 * @param text String to process
	 * @param func functions
	 * @return String after processing by functions
	 */
	public static String processFunc(String text, ArrayList func) {
		if (func != null) {
			for (int i = 0; i < func.size(); i ++) {
				text = processFunc(text, func.get(i).toString());
			}
		}
		return text;
	}
	/**
	 * process text with function.
	 * @param text String to process
	 * @param func function
	 * @return String after processing by function
	 */
	public static String processFunc(String text, String func) {
		String ret = text;
		try {
			if (func.startsWith("q")) { //$NON-NLS-1$ not intended for I18N
				ret = "'" + text + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			} else 	if (func.startsWith("Q")) { //$NON-NLS-1$ not intended for I18N
				ret = "\"" + text + "\""; //$NON-NLS-1$ //$NON-NLS-2$
			} else if (func.startsWith("U")) { //$NON-NLS-1$ not intended for I18N
				ret = text.toUpperCase();
			} else if (func.startsWith("X")) { //$NON-NLS-1$ not intended for I18N
				ret = escapeXML(text);
			} else if (func.startsWith("B")) { //$NON-NLS-1$ not intended for I18N
				ret = Util.utf8Base64(text);
			} else if (func.startsWith("8")) { //$NON-NLS-1$ not intended for I18N
				try {
					ret = new String(text.getBytes(), "UTF-8"); //$NON-NLS-1$ not intended for I18N
				} catch (UnsupportedEncodingException ue) {
					ret = text;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Escape text with XML rules
	 * @param text String to escape
	 * @return escaped String
	 */
	public static String escapeXML(String text) {
		// '&' must be replaced first. Otherwise the '&' of the entities added below would be
		// escaped again.
		String ret = text.replaceAll("&" , "&amp;" ); //$NON-NLS-1$ //$NON-NLS-2$
		ret = ret.replaceAll("'" , "&apos;"); //$NON-NLS-1$ //$NON-NLS-2$
		ret = ret.replaceAll("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$
		ret = ret.replaceAll("<" , "&lt;"  ); //$NON-NLS-1$ //$NON-NLS-2$
		return ret;
	}
	/**
	 * Initialize GComponent/Component with given object.
	 * @param obj Initialization object
	 */
	public void readObject(Object obj) {
		if (importer != null) {
			importer.importObject(this, obj);
		} else if (obj instanceof String) { // default behavior
			setText((String)obj);
		}
	}
	/**
	 * @return the focusAction
	 */
	public boolean isFocusAction() {
		return focusAction;
	}

	/**
	 * @param focusAction the focusAction to set
	 */
	public void setFocusAction(boolean focusAction) {
		this.focusAction = focusAction;
	}
	/**
	 * @return the parent
	 */
	public GComponent getParent() {
		return parent;
	}
	/**
	 * @param parent the parent to set
	 */
	public void setParent(GComponent parent) {
		this.parent = parent;
	}

	/**
	 * @return the selectAction
	 */
	public boolean isSelectAction() {
		return selectAction;
	}

	/**
	 * @param selectAction the selectAction to set
	 */
	public void setSelectAction(boolean selectAction) {
		this.selectAction = selectAction;
	}

	/**
	 * Get the selectedValue of the Component.
	 * @return selectedValue of the Component
	 */
	public String getSelectedValue() {
		return selectedValue;
	}
	/**
	 * Set the selectedValue of the Component.
	 * @param selectedValue selectedValue of the Component
	 */
	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

	/**
	 * Get the validator of the Component.
	 * @return validator of the Component
	 */
	public GValidator getValidator() {
		return validator;
	}
	/**
	 * Set the validator of the Component.
	 * @param validator validator of the Component
	 */
	public void setValidator(GValidator validator) {
		this.validator = validator;
	}
	/**
	 * Set the validation rule of the validator of the Component.
	 * @param rule String validation rule
	 */
	public void setValidationRule(String rule) {
		if (rule != null) {
			setValidator(new GValidator(rule)); // create the validator
		}
	}
	/**
	 * Get the visibleLevel of the Component.
	 * @return visibleLevel of the Component
	 */
	public short getVisibleLevel() {
		return visibleLevel;
	}
	/**
	 * Set the visibleLevel of the Component.
	 * @param visibleLevel visibleLevel of the Component
	 */
	public void setVisibleLevel(short visibleLevel) {
		this.visibleLevel = visibleLevel;
	}

	/**
	 * Get the initState of the Component.
	 * @return initState of the Component
	 */
	protected String getInitState() {
		return initState;
	}
	/**
	 * Returns true if this Component initially is selected.
	 * @return true if this Component initially is selected
	 */
	public boolean isInitSelected() {
		// don't change this to true!!!
		if ( (initState != null) &&
				(initState.indexOf("S") != -1) ) { //$NON-NLS-1$
			return true;
		}
		return false;
	}
	/**
	 * Returns true if this Component initially is enabled.
	 * @return true if this Component initially is enabled
	 */
	public boolean isInitEnabled() {
		// don't change this to false!!!
		if ( (initState != null) &&
				(initState.indexOf("D") != -1) ) { //$NON-NLS-1$
			return false;
		}
		return true;
	}
	/**
	 * Returns true if this Component initially is visible.
	 * @return true if this Component initially is visible
	 */
	public boolean isInitVisible() {
		if ( (initState != null) &&
				(initState.indexOf("I") != -1) ) { //$NON-NLS-1$
			return false;
		}
		return true;
	}
	/**
	 * Returns true if this Component initially is locked.
	 * @return true if this Component initially is locked
	 */
	public boolean isInitLocked() {
		if ( (initState != null) &&
				(initState.indexOf("L") != -1) ) { //$NON-NLS-1$
			return true;
		}
		return false;
	}
	/**
	 * Set the initState of the Component.
	 * @param initState initState of the Component
	 */
	public void setInitState(String initState) {
		this.initState = initState;
	}
	/**
	 * Get the initText of the Component.
	 * @return initText of the Component
	 */
	public String getInitText() {
		return initText;
	}
	/**
	 * Set the initText of the Component.
	 * @param initText initText of the Component
	 */
	public void setInitText(String initText) {
		this.initText = initText;
	}

	/**
	 * @return the importer
	 */
	public GIImporter getImporter() {
		return importer;
	}

	/**
	 * @param importer the importer to set
	 */
	public void setImporter(GIImporter importer) {
		this.importer = importer;
	}

	/**
	 * @return the exporter
	 */
	public GIExporter getExporter() {
		return exporter;
	}

	/**
	 * @param exporter the exporter to set
	 */
	public void setExporter(GIExporter exporter) {
		this.exporter = exporter;
	}

	/**
	 * @return the expressionEvaluator
	 */
	public GIExpressionEvaluator getExpressionEvaluator() {
		return expressionEvaluator;
	}

	/**
	 * @param expressionEValuator the expressionEvaluator to set
	 */
	public void setExpressionEvaluator(
			GIExpressionEvaluator expressionEValuator) {
		this.expressionEvaluator = expressionEValuator;
	}

	/**
	 * Change the state of the component (including container).
	 * @param comp the component whose state will be changed
	 * @param action change action
	 */
	private void changeState(Component comp, int action) {
		if (comp == null) {
			return; // do nothing
		}

		if ( (comp instanceof JPanel) ||
				(comp instanceof JSplitPane) ||
				(comp instanceof JTabbedPane) ) { // container
			// recurse across container
			Container container = (Container) comp;
			// how many components on this container?
			int howMany = container.getComponentCount();
			for (int i = 0; i < howMany; i++) {
				changeState(container.getComponent(i), action);
			}
		} else { // others
			// what to do with the component?
			switch (action) {
			case ACT_ENABLE:
				comp.setEnabled(true);
				break;
			case ACT_DISABLE:
				comp.setEnabled(false);
				break;
			case ACT_SHOW:
				comp.setVisible(true);
				break;
			case ACT_HIDE:
				comp.setVisible(false);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Enable this Component.
	 * Reference: java.awt.Component.setEnabled(boolean b)
	 */
	public void enable() {
		changeState(component, ACT_ENABLE);
	}
	/**
	 * Disable this Component.
	 * Reference: java.awt.Component.setEnabled(boolean b)
	 */
	public void disable() {
		changeState(component, ACT_DISABLE);
	}
	/**
	 * Returns true if this Component is enabled.
	 * @return true if this Component is enabled, false otherwise
	 */
	public boolean isEnabled() {
		// A missing component reports false.
		boolean ret = false; // it's incorrect if failed to set to true
		if (component != null) {
			ret = component.isEnabled();
		}
		return ret;
	}
	/**
	 * Returns true if this Component is visible.
	 * @return true if this Component is visible, false otherwise
	 */
	public boolean isVisible() {
		boolean ret = false; // it's incorrect if failed to set to true
		if (component != null) {
			ret = component.isVisible();
		}
		return ret;
	}
	/**
	 * Show this Component.
	 * Reference: java.awt.Component.setVisible(boolean b)
	 */
	public void show() {
		changeState(component, ACT_SHOW);
	}
	/**
	 * Hide this Component.
	 * Reference: java.awt.Component.setVisible(boolean b)
	 */
	public void hide() {
		changeState(component, ACT_HIDE);
	}
	/**
	 * Select this AbstractButton.
	 * Reference: javax.swing.AbstractButton.setSelected(boolean b)
	 */
	public void select() {
		if ( (component != null) &&
		           (component instanceof AbstractButton) ) {
			((AbstractButton)component).setSelected(true);
		}
	}
	/**
	 * Deselect this AbstractButton.
	 * Reference: javax.swing.AbstractButton.setSelected(boolean b)
	 */
	public void deselect() {
		if ( (component != null) &&
		           (component instanceof AbstractButton) ) {
			((AbstractButton)component).setSelected(false);
		}
	}
	/**
	 * Returns true if this AbstractButton is selected.
	 * Reference: javax.swing.AbstractButton.isSelected()
	 */
	public boolean isSelected() {
		if ( (component != null) &&
		           (component instanceof AbstractButton) ) {
			return ((AbstractButton)component).isSelected();
		}
		return false;
	}
	/**
	 * Returns true if this Component is a container.
	 * @return true if this Component is a container, false otherwise
	 */
	public boolean isContainer() {
		if ( (compType == COMP_PANEL) ||
				(compType == COMP_TABBEDPANE) ||
				(compType == COMP_SPLITPANE) ) {
			return true;
		}
		return false;
	}
	/**
	 * Returns true if this Component is a proxy.
	 * @return true if this Component is a proxy, false otherwise
	 */
	public boolean isProxy() {
		if (compType == COMP_SCROLLPANE) { // only ScrollPane is applicable here
			return true;
		}
		return false;
	}
	/**
	 * @return the persist
	 */
	public boolean isPersist() {
		return persist;
	}
	/**
	 * @param persist the persist to set
	 */
	public void setPersist(boolean persist) {
		this.persist = persist;
	}
	/**
	 * Locks content change of this component.
	 */
	public void lock() {
		if (component != null) {
			if (component instanceof JTextComponent) {
				((JTextComponent)component).setEditable(false);
			} else if (component instanceof JComboBox) {
				((JComboBox)component).setEditable(false);
			} else if (component instanceof AbstractButton) {
				// have to disable it
				disable();
			}
		}
	}
	/**
	 * Unlocks content change of this component.
	 */
	public void unlock() {
		if (component != null) {
			// these component could be directly unlocked
			if (component instanceof JTextComponent) {
				((JTextComponent)component).setEditable(true);
			} else if (component instanceof JComboBox) {
				((JComboBox)component).setEditable(true);
			} else if (component instanceof AbstractButton) {
				// have to enable it
				enable();
			}
		}
	}
	/**
	 * Sets the text of the component.
	 * @param sText String to be set
	 */
	public void setText(String sText) {
		if (component != null) {
			if (component instanceof AbstractButton) {
				((AbstractButton)component).setText(sText);
			} else if (component instanceof JTextComponent) {
				((JTextComponent)component).setText(sText);
			} else if (compType == COMP_LABEL) {
				((JLabel)component).setText(sText);
			} else if (compType == COMP_COMBOBOX) {
				((JComboBox)component).setSelectedItem(sText);
			}
		}
	}

	/**
	 * @param conversionRule the conversionRule to set
	 */
	public void setConversionRule(String conversionRule) {
		this.conversionRule = conversionRule;
	}
	/**
	 * Converts string with the conversion rule of this component.
	 * @param st string to convert
	 * @return converted string
	 */
	public String convertText(String st) {
		return GDialogUtils.convertText(st, this.conversionRule);
	}
	/**
	 * Gets the text of the component.
	 * @return text of the component
	 */
	public String getText() {
		String ret = null;
		if (component != null) {
			if (component instanceof AbstractButton) {
				ret = ((AbstractButton)component).getText();
			} else if (component instanceof JTextComponent) {
				ret = ((JTextComponent)component).getText();
			} else if (compType == COMP_LABEL) {
				ret = ((JLabel)component).getText();
			} else if (compType == COMP_COMBOBOX) {
				// Returns null when no item is selected, and toString() for non-String items.
				Object item = ((JComboBox)component).getSelectedItem();
				if (item instanceof String) {
					ret = (String) item;
				} else if (item != null) {
					ret = item.toString();
				}
			}
		}
		return ret;
	}
	/**
	 * Check if this GComponent (Leaf) has assigned Component.
	 * @param comp Component to be checked
	 * @return true if this Leaf has assigned Component, false otherwise
	 */
	public boolean hasComponent(Component comp) {
		// Compares by reference, not equals().
		if (component == comp) {
			return true;
		}
		return false;
	}
	/**
	 * Apply permission to this GComponent.
	 * @param permissionLevel permission level of the invocation
	 */
	public void applyPermission(short permissionLevel) {
		Function function = unit.entry(entryOf.Public, "applyPermission(short)"); //$NON-NLS-1$
		if (getVisibleLevel() != PERMISSION_IGNOR) {
			if (permissionLevel < getVisibleLevel()) {
				hide(); // hide it
			} else {
				show(); // show it
			}
		}
		if (getEnableLevel() != PERMISSION_IGNOR) {
			if (permissionLevel < getEnableLevel()) {
				disable(); // disable it
			} else {
				enable(); // enable it
			}
		}
		if (getUnlockLevel() != PERMISSION_IGNOR) {
			if (permissionLevel < getUnlockLevel()) {
				lock(); // lock it
			} else {
				unlock(); // unlock it
			}
		}
		function.exit();
	}
	/**
	 * Initialize this component.
	 */
	public void initialize() {
		if (getInitText() != null) { // character based activity
			setText(getInitText());
		} else { // visual components
			// initialize the states. default state: enabled & visible
			if (isInitSelected()) { select(); }
			if (!isInitEnabled()) { disable(); }
			if (!isInitVisible()) { hide(); }
			// Locking runs last. For a button it disables, whatever the D flag said.
			if (isInitLocked()) { lock(); }
		}
	}
	/**
	 * Cleanup this component.
	 */
	public void cleanup() {
		// Afterwards isEnabled() and isVisible() return false, and validate() returns true.
		component = null;
		gPanel = null;
		parent = null;
		validator = null;
		exporter = null;
		importer = null;
	}
	/**
	 * @return true if component validates correctly
	 */
	public boolean validate() {
		Function function = unit.entry(entryOf.Public,
		                       		"validate()"); //$NON-NLS-1$

		boolean ret = true;
		// A disabled component, or one with none set, is valid without running the validator, and
		// the last message is left untouched.
		if (!isEnabled()) {
			// don't validate disabled component
			return ret;
		}
		if (getValidator() != null) {
			String text = convertText(getText());
			if (text != null) {
				if (function.isTracing(classOf.Detail)) {
					function.print("Validating: " + text); //$NON-NLS-1$
				}
				ret = getValidator().validate(text);
				if (!ret) {
					// keep message
					setLastValidationMsg(getValidator().getLastMessage());
				} else {
					setLastValidationMsg(null);
				}
			} else {
				ret = true; // a null value is acceptable here
			}
		}
		if (getExpressionEvaluator() != null) {
			// The evaluator is called before ret is read, so it always runs even after a validator
			// failure. Both must pass.
			ret = getExpressionEvaluator().evaluateExpression(this) && ret;
		}
		return function.exitFunction(ret);
	}
	/**
	 * @return validation message
	 */
	public String validationMsg() {
		return getLastValidationMsg();
	}
	/**
	 * Adds a FocusListener to this component.
	 * @param fl FocusListener to be added
	 */
	public void addFocusListener(FocusListener fl) {
		// When focusAction is set, the component must be non-null.
		if (focusAction) {
			component.addFocusListener(fl);
		}
	}
	/**
	 * Adds an event listener to this component.
	 * @param eventListener EventListener object
	 */
	protected void addEventListener(EventListener eventListener)
	throws ClassCastException {
		// Add correct event listener
		if (selectAction) {
			if (component instanceof JTextComponent) {
				((JTextComponent)component).addCaretListener(
						                     (CaretListener)eventListener);
			}
			if (component instanceof AbstractButton) {
				((AbstractButton)component).addActionListener(
						                     (ActionListener)eventListener);
			}
			if (component instanceof ItemSelectable) {
				((ItemSelectable)component).addItemListener(
		                             		 (ItemListener)eventListener);
			}
		}
	}
	/**
	 * Configures the component.
	 * @param  comp component to be configured
	 * @return configured component
	 */
	protected Component configureComponent(Component comp)
	throws ClassCastException {
		return comp;
	}
}
