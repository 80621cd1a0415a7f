/*
 * Text-field cell editor and renderer for a JTable. A cell value may itself be a JTextField, in
 * which case that field is shown and edited. Any other object is shown through its toString text
 * in the supplied component. getComponentFromTableCellValue makes that distinction, and the
 * render, configure and edit methods follow it.
 */
package candle.ks3.generic;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edited/rendered cell value is a <code>JTextField</code> component.
 */
public class GTextCellEditor extends GACellEditor {
	
	public GTextCellEditor() {
		super(new JTextField());
	}
	
	public GTextCellEditor(String text) {
		super(new JTextField(text));
	}
	
	public GTextCellEditor(JTextField textField) {
		super(textField);
	}

	public boolean isTextField(Object o) {
        return (o instanceof JTextField);
    }
    
	protected Object renderTableCellValue(Object tableCellValue) {
    	Object cellComponent = getComponentFromTableCellValue(tableCellValue);
    	
    	// A JTextField cell renders as its current text; other values fall through to the base
    	// class.
    	if (cellComponent != null)
    		return ((JTextField)cellComponent).getText();

    	return super.renderTableCellValue(tableCellValue);
	}
	
    // default new GUI component config
    protected Component initGUIRendererComponent(Object initParm) {
        if (isTextField(initParm))
            return new JTextField(((JTextField)initParm).getText());
        else
            return super.initGUIRendererComponent(initParm);
    }
    // return user's new value for edited component
    public Object getComponentEditedValue(Component component) {
        // Any component that isn't a JTextField yields an empty string.
        if (isTextField(component))
            return ((JTextField)component).getText();
        return "";
    }
	// default handling of GUI cell component
    protected Component configureRendererGUIComponent(Component component, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JTextField tf = null;
        Object cellComponent = getComponentFromTableCellValue(value);
        if (cellComponent != null)
        	tf = ((JTextField)cellComponent);
        
        // A supplied text-field component takes precedence over the cell's own field. Its text is
        // replaced only when the value is not itself a text field.
        if (isTextField(component)) {
        	tf = (JTextField)component;
            if (!isTextField(value))
                tf.setText(value.toString());
        }
        // A selected cell with focus keeps the table's normal colors, a selected cell without
        // focus uses the selection colors, and an unselected cell uses the normal colors.
        if (isSelected) {
            if (hasFocus) {
            	tf.setForeground(table.getForeground());
            	tf.setBackground(table.getBackground());
            }
            else {
            	tf.setForeground(table.getSelectionForeground());
            	tf.setBackground(table.getSelectionBackground());
            }
        }
        else {
        	tf.setForeground(table.getForeground());
            tf.setBackground(table.getBackground());
        }
        return tf;
    }
	// default handling of GUI cell component
	protected Component configureEditorComponent(Component component, JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField tf = null;
        Object cellComponent = getComponentFromTableCellValue(value);
        // Unlike the renderer, the editor prefers the cell's own field, so edits go straight into
        // that JTextField. Only plain values are copied into the supplied component.
        if (cellComponent != null)
            tf = (JTextField)cellComponent;
        else {
        	if (isTextField(component)) {
        		tf = (JTextField)component;
        		tf.setText(value.toString());
        	}
        }
        return tf;
	}
	// extract a component object from a table cell value object
	protected Component getComponentFromTableCellValue(Object tableCellValue) {
		if (isTextField(tableCellValue))
			return (JTextField)tableCellValue;
		else
			return null;
	}
    // default table cell object values for an editor component
	public Object reinitializeEditorCellValue() {
		// Each call returns a new empty field, so cells never end up sharing one JTextField.
		return new JTextField();
	}
    // default component object value for the cell
    public Class getEditingObjectType() {
    	return JTextField.class;
    }
}
