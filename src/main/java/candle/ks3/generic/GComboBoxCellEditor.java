/*
 * Edits and renders table cells with a JComboBox, on top of GACellEditor. A cell value may itself
 * be a JComboBox; that box is then used directly, and its selected item is what the cell displays.
 * Otherwise a shared combo box is set to the cell value. In editable mode, the combo's text field
 * becomes the editor component and typed text is read from the combo editor. Any item change on
 * the shared combo stops cell editing.
 */
package candle.ks3.generic;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

public class GComboBoxCellEditor extends GACellEditor implements ItemListener
{

    /**
     * When true, getEditorComponent returns the combo's text field and getComponentEditedValue
     * reads the typed item instead of the selection.
     */
    protected boolean editable = false;
    /**
     * Consulted only in editable mode, where a non-null edited value is appended to the combo's
     * items.
     */
    protected boolean addAfterEdit = false;
    /**
     * Set by initEditableComboBox to the editor of the combo most recently made editable.
     */
    protected ComboBoxEditor comboBoxEditor = null;
    public GComboBoxCellEditor()
    {
        // The single empty item gives configureEditorComponent an index 0 to select when the cell
        // value is "".
        super(new JComboBox(new Object[]{""}));
    }

    public GComboBoxCellEditor(JComboBox comboBox)
    {
        super(comboBox);
    }

    public GComboBoxCellEditor(Object[] items)
    {
        super(new JComboBox(items));
    }

    /**
     * The items are copied into an array once, so later changes to the list do not reach the
     * combo.
     */
    public GComboBoxCellEditor(AbstractList items)
    {
        super(new JComboBox(items.toArray()));
    } 
    
    /**
     * Registers this editor as item listener so that picking an item ends the edit through
     * itemStateChanged.
     */
    protected void initEditorComponent()
    {
        JComboBox cb = (JComboBox)super.getEditorComponent();
        cb.addItemListener(this);
    }

    public boolean isComboBox(Object o)
    {
        return (o instanceof JComboBox);
    }

    public void setAddAfterEdit(boolean addAfterEdit)
    {
        this.addAfterEdit = addAfterEdit;
    }

    public boolean isAddAfterEdit()
    {
        return addAfterEdit;
    }

    /**
     * Passing false only clears the flag; a combo already made editable keeps its text field setup
     * and key listener.
     */
    public void setEditable(boolean editable)
    {
        JComboBox cb = (JComboBox)super.getEditorComponent();
        this.editable = editable;
        if(editable)
            initEditableComboBox(cb);
    }

    public boolean isEditable()
    {
        return editable;
    }

    public boolean containsItem(JComboBox comboBox, Object item)
    {
        return getComboBoxItems(comboBox).contains(item);
    }

    /**
     * Copies the items in index order; an empty combo yields an empty list, and containsItem then
     * returns false.
     */
    public ArrayList getComboBoxItems(JComboBox comboBox)
    {
        ArrayList list = new ArrayList();
        int n = comboBox.getItemCount();
        for(int i = 0; i < n; i++)
            list.add(comboBox.getItemAt(i));

        return list;
    }

    public Component getEditorComponent()
    {
        JComboBox cb = (JComboBox)super.getEditorComponent();
        if(editable)
            return (JTextField)cb.getEditor().getEditorComponent();
        else
            return cb;
    }

    /**
     * Runs only for editable combos; the action event is sent after the optional addItem, so the
     * new item is already in the list.
     */
    protected void processEditedValue(Component component, Object value)
    {
        if(isComboBox(component))
        {
            JComboBox jcb = (JComboBox)component;
            if(editable)
            {
                if(addAfterEdit)
                    if(value != null)
                        jcb.addItem(value);
                jcb.actionPerformed(new ActionEvent(this, 0, ""));
            }
        }
    }

    /**
     * The renderer gets its own copy of the items, so painting cells never moves the editing
     * combo's selection.
     */
    protected Component initGUIRendererComponent(Object initParm)
    {
        if(isComboBox(initParm))
            return new JComboBox(getComboBoxItems((JComboBox)initParm).toArray());
        else
            return super.initGUIRendererComponent(initParm);
    }

    /**
     * Returns null when the value is not a combo and the component is not one either.
     */
    protected Component configureEditorComponent(Component component, JTable table, Object value, boolean isSelected, int row, int column)
    {
        JComboBox jcb = null;
        Object cellComponent = getComponentFromTableCellValue(value);
        if(cellComponent != null)
            jcb = (JComboBox)cellComponent;
        else
        if(isComboBox(component))
        {
            jcb = (JComboBox)component;
            // A non-empty value goes through the model rather than JComboBox.setSelectedItem, so
            // the default model can select a value that is not among the items.
            if("".equals(value))
                jcb.setSelectedIndex(0);
            else
                jcb.getModel().setSelectedItem(value);
        }
        return jcb;
    }

    protected Component configureRendererGUIComponent(Component component, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JComboBox jcb = null;
        Object cellComponent = getComponentFromTableCellValue(value);
        if(cellComponent != null)
            jcb = (JComboBox)cellComponent;
        else
            jcb = (JComboBox)component;
        // The combo's colours follow the table's selection colours, so a selected row looks
        // uniform.
        if(isSelected)
        {
            jcb.setForeground(table.getSelectionForeground());
            jcb.setBackground(table.getSelectionBackground());
        } else
        {
            jcb.setForeground(table.getForeground());
            jcb.setBackground(table.getBackground());
        }
        jcb.getModel().setSelectedItem(value);
        return jcb;
    }

    /**
     * Cells that hold a combo display its selected item instead of the combo itself.
     */
    protected Object renderTableCellValue(Object tableCellValue)
    {
        Object cellComponent = getComponentFromTableCellValue(tableCellValue);
        if(cellComponent != null)
            return ((JComboBox)cellComponent).getSelectedItem();
        else
            return super.renderTableCellValue(tableCellValue);
    }

    public Object getComponentEditedValue(Component component)
    {
        if(isComboBox(component))
        {
            JComboBox cb = (JComboBox)component;
            if(editable)
                return cb.getEditor().getItem();
            else
                return cb.getSelectedItem();
        } else
        {
            // Components that are not combos yield an empty string rather than null.
            return "";
        }
    }

    protected Component getComponentFromTableCellValue(Object tableCellValue)
    {
        if(isComboBox(tableCellValue))
            return (JComboBox)tableCellValue;
        else
            return null;
    }

    public void initializeEditorComponent(Object cellValue)
    {
        super.initializeEditorComponent(cellValue);
        if(isComboBox(cellValue))
        {
            JComboBox jcb = (JComboBox)cellValue;
            // The isEditable check stops a second key listener from being added when the same cell
            // combo is edited again.
            if(editable && !jcb.isEditable())
            {
                jcb.setEditable(editable);
                initEditableComboBox(jcb);
            }
        }
    }

    /**
     * Gives a new cell a fresh combo with a copy of the shared editor's items.
     */
    public Object reinitializeEditorCellValue()
    {
        return new JComboBox(getComboBoxItems((JComboBox)super.getEditorComponent()).toArray());
    }

    public Class getEditingObjectType()
    {
        return javax.swing.JComboBox.class;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // editor is inherited from GACellEditor; stopping here commits the selection as soon as it
        // changes.
        editor.stopCellEditing();
    }

    protected KeyListener keyListener = new KeyAdapter()
    {
        public void keyPressed(KeyEvent e)
        {
            // Enter moves the focus on
            if(e.getKeyCode() == KeyEvent.VK_ENTER)
                editor.getComponent().transferFocus();
        }

    };

    /**
     * The key listener goes on the editor's text component, because that component, not the combo,
     * receives the typed keys.
     */
    protected void initEditableComboBox(JComboBox comboBox)
    {
        comboBox.setEditable(true);
        comboBoxEditor = comboBox.getEditor();
        comboBox.getEditor().getEditorComponent().addKeyListener(keyListener);
    }

}
