package candle.ks3.generic;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Custom check box cell editor.
 */
public class GCheckBoxCellEditor extends GACellEditor{
	/**
	 * Value to display in cell as checked.
	 * Default is "Yes".
	 */
	private String checkedText = "Yes";
	/**
	 * Value to display in cell as unchecked.
	 * Default is "No".
	 */
	private String uncheckedText = "No";
	/**
	 * Text to display when value is neither checked nor unchecked
	 */
	private String naText = "";
	/**
	 * Value of checkbox when checked.
	 * Default is <code>Boolean.TRUE</code>.
	 */
	private Object checkedValue = Boolean.TRUE;
	/**
	 * Value of checkbox when unchecked.
	 * Default is <code>Boolean.FALSE</code>.
	 */
	private Object uncheckedValue = Boolean.FALSE;
	
	public GCheckBoxCellEditor(){
		super(new JCheckBox());
	}
	
	/**
	 * 
	 * @param checkedValue
	 * @param uncheckedValue
	 */
	public GCheckBoxCellEditor(Object checkedValue, Object uncheckedValue){
		// The superclass constructor has already run, so these assignments replace the field
		// defaults afterwards.
		this();
		this.checkedValue = checkedValue;
		this.uncheckedValue = uncheckedValue;
	}
	
	/**
	 * 
	 * @param checkedValue
	 * @param uncheckedValue
	 * @param checkedText
	 * @param uncheckedText
	 */
	public GCheckBoxCellEditor(Object checkedValue, Object uncheckedValue, String checkedText, String uncheckedText){
		this(checkedValue, uncheckedValue);
		this.checkedText = checkedText;
		this.uncheckedText = uncheckedText;
	}
		
	/**
	 * 
	 * @param tableCellValue
	 * @return
	 */
	public static boolean isCheckBox(Object tableCellValue){
		return tableCellValue instanceof JCheckBox;
	}
	
				
	/**
	 * Get edited result of checkbox.
	 */
	public Object getComponentEditedValue(Component editorComponent) {
		if(isCheckBox(editorComponent)){
			JCheckBox chBox = (JCheckBox)editorComponent;
			if(chBox.isSelected()) return checkedValue;
			else return uncheckedValue;
		} else
			return null;
	}
	
	/**
	 * Configure editor component from value in table cell.
	 */
	protected Component getComponentFromTableCellValue(Object tableCellValue) {
		// Returning null outside GUI mode keeps the current editor component.
		if(!super.getShowAsGUI()) return null;
		if(isCheckBox(tableCellValue)){
			// A JCheckBox stored in the cell becomes the editor itself.
			return (Component)tableCellValue;
		} else{
			JCheckBox checkBox;
			// Only a value equal to checkedValue starts checked. uncheckedValue, null and anything
			// else start unchecked.
			if(checkedValue != null && checkedValue.equals(tableCellValue))
				checkBox = new JCheckBox("", true);
			else
				checkBox = new JCheckBox();
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			return checkBox;
		}
	}
	
	/**
	 * Configure GUI renderer component before rendering.
	 */
	protected Component configureRendererGUIComponent(Component renderedComponent,
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column){
		// The box is shared across cells, so its selection is reset from each cell's value. A
		// JCheckBox cell value leaves it untouched.
		if(isCheckBox(renderedComponent) && !isCheckBox(value))
			((JCheckBox)renderedComponent).setSelected(checkedValue != null && checkedValue.equals(value));
		if(isSelected){
			renderedComponent.setForeground(table.getSelectionForeground());
			renderedComponent.setBackground(table.getSelectionBackground());
		} else{
			renderedComponent.setForeground(table.getForeground());
			renderedComponent.setBackground(table.getBackground());
		}
		return renderedComponent;
	}
	
	/**
	 * Override to do initializations before doing a
	 * renderering. (ONLY HERE SHOULD RENDERING INITIALIZATIONS BE DONE)
	 */
	protected Component initGUIRendererComponent(Object initParm){
		// The editor's JCheckBox becomes the renderer component, so editing and rendering share it
		// until initializeEditorComponent replaces it.
		if(isCheckBox(initParm)) return ((JCheckBox)initParm);
		else return null;
	}
	
	/**
	 * Process cell value.
	 * Transform cell value based on appropriate
	 * rendering that was set.
	 */
	protected Object renderTableCellValue(Object tableCellValue){
		// A value matching neither, such as the String "true" against Boolean.TRUE, renders as
		// naText.
		if(checkedValue.equals(tableCellValue))
			return checkedText;
		else if(uncheckedValue.equals(tableCellValue))
			return uncheckedText;
		else
			return naText;
	}
	
	/**
	 * Set checkbox component as cell editor
	 */
	public Class getEditingObjectType(){
		// Together with getCellEditorValue, a JCheckBox captured at edit start is returned in
		// place of checkedValue or uncheckedValue.
		return JCheckBox.class;
	}

	/**
	 * Return a new checkbox as the editor cell value.
	 */
	public Object reinitializeEditorCellValue(){
		return new JCheckBox();
	}
}
