package candle.ks3.generic;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Base class for custom table cell editors.
 */
public abstract class GACellEditor
				implements 
					GICellEditor, GICellEditorValidator, GICellEditorValueConverter{
	/**
	 * GUI for editing
	 */
	protected DelegateEditor editor = null;
	/**
	 * for non GUI renderering
	 */
	protected NoneGUIRenderer nonGuiRenderer = new NoneGUIRenderer();
	/**
	 * for GUI renderring
	 */	
	protected GUIRenderer guiRenderer = null;
	/**
	 * default setting is false
	 */
	protected boolean showAsGUI = false; 
	/**
	 * validator for validating the value in custom editor
	 */
	protected GValidator gValidator = null;
	/**
	 * status of validation
	 */
	protected boolean isValid = true;
	/**
	 * target data conversion rule
	 */
	protected String valueConverterRule = null;
	
	/**
	 * Constructor
	 * @param editorComponent
	 */
	public GACellEditor(Component editorComponent){
		editor = new DelegateEditor(editorComponent);
		// This runs before any subclass field initializers, so an override still sees those fields
		// at their Java defaults (null, false, 0).
		initEditorComponent();
	}
	
	/**
	 * Check if cell value is of default object type.
	 * @param value
	 * @return
	 */
	public boolean isDefault(Object value){
		// A String value counts as default, so the editor drops it and later reads the edited
		// value from the component.
		return value instanceof String;
	}
	
	/**
	 * Set whether or not cell value is shown as GUI component.
	 * @param flag
	 */
	public void setShowAsGUI(boolean flag){
		showAsGUI = flag;
		// The renderer is created only when turning GUI display on, and it is built around the
		// current editor component. Turning it off keeps the old renderer but stops using it.
		if(flag) guiRenderer = new GUIRenderer(editor.getComponent());
	}
	/**
	 * true if cell value is rendered as GUI component, otherwise false.
	 * @return
	 */
	public boolean getShowAsGUI(){
		return showAsGUI;
	}
	
	/**
	 * To be implemented in concrete class.
	 * @param editorComponent
	 * @return
	 */
	public abstract Object getComponentEditedValue(Component editorComponent);

	/**
	 * Set target data conversion rule
	 * @param conversionRule
	 */
	public void setEditorValueConverterRule(String conversionRule){
		valueConverterRule = conversionRule;
	}
	
	/**
	 * Return target data conversion rule
	 * @return
	 */
	public String getEditorValueConverterRule(){
		return valueConverterRule;
	}
	
	/**
	 * Get editor
	 */
	public TableCellEditor getEditor(){
		return editor;
	}
	
	/**
	 * Get Renderer
	 */
	public TableCellRenderer getRenderer(){
		// When showAsGUI is set through setShowAsGUI, guiRenderer has already been created, so
		// this does not return null.
		return (showAsGUI) ? guiRenderer : nonGuiRenderer;
	}

	/**
	 * Return editor component
	 * @return
	 */
	public Component getEditorComponent(){
		return editor.getComponent();
	}
	
	/**
	 * Convert edited value and return its string representation.
	 * @return
	 */
	public String exportEditorValue(){
		Object editedValue = getComponentEditedValue(getEditorComponent());
		return (editedValue == null) ? null : editedValue.toString();
	}

	/**
	 * Check if edited value, when imported to external, is empty.
	 * An empty edited value occurs when edited value is an empty string.
	 * @return
	 */
	public boolean isEditorValueEmpty(){
		// Only an exact empty string counts as empty; a value of blanks does not.
		return exportEditorValue().equals("");
	}

	/**
	 * Set the editor component obtained from the table cell value.
	 */
	public void initializeEditorComponent(Object tableCellValue){
		Component comp = getComponentFromTableCellValue(tableCellValue);
		// only replace the editor component if one was obtained
		if(comp != null) {
			editor.setComponent(comp);
			// In GUI mode the editor and the renderer share this one component.
			if(showAsGUI) guiRenderer.setComponent(comp);
		}
	}
	
	/**
	 * Set validator used for validating the value in the editor.
	 */
	public void setGValidator(GValidator gValidator){
		this.gValidator = gValidator;
	}
	
	/**
	 * Return status of the last validation.
	 * @return
	 */
	public boolean isValidated(){
		return isValid;
	}
	
	/**
	 * Return GValidator object.
	 * @return
	 */
	public GValidator getGValidator(){
		return gValidator;
	}
	
	/**
	 * Convert value in editor into exportable value by applying set
	 * value conversion expressions.
	 * @return
	 */
	public String applyConversionRules(String tableCellValue, String conversionExpressions){
		// A null or blank value, or blank expressions, is returned unchanged.
		if(tableCellValue != null &&
				tableCellValue.trim().length() != 0 &&
				conversionExpressions != null &&
				conversionExpressions.trim().length() != 0){
			// extract conversion expression into pieces
			String[] convExpList = conversionExpressions.split(",");
			// apply each conversion expression upon table cell value
			for(int i=0; i<convExpList.length; i++){
				String convExp = convExpList[i];
				if(convExp == null || convExp.trim().length() <= 0) continue;
				// Expressions apply left to right, and each result feeds the next one.
				tableCellValue = GDialogUtils.convertText(tableCellValue, convExp);
			}
			return tableCellValue;
		} else
			return tableCellValue;
	}
	
	/**
	 * Initialize values that will be used for rendering editor component.
	 * This method is one of the methods that are called in the constructor.
	 * 
	 * Note: Do not initialize any class-wide variables inside of this method
	 * as this class' constructor does not call this class' default constructor
	 * first.
	 */
	protected void initEditorComponent(){
		
	}

	/**
	 * Provide an editor component based on value in table cell.
	 * @param value
	 * @return
	 */
	protected abstract Component getComponentFromTableCellValue(Object value);
	
	/**
	 * Perform any configurations such as changing foreground,
	 * background colors or setting text of component and
	 * return the component that has been configured as such.
	 * @param editorComponent
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param row
	 * @param column
	 * @return
	 */
	protected Component configureEditorComponent(Component editorComponent,
											JTable table,
											Object value,
											boolean isSelected,
											int row,
											int column){
		return editorComponent;
	}

	protected Component configureRendererGUIComponent(Component renderedComponent,
											JTable table,
											Object value,
											boolean isSelected,
											boolean hasFocus,
											int row,
											int column){
		return renderedComponent;
	}
	
	/**
	 * Insert custom actions to be called before cell is entered
	 * and editor is shown.
	 * @param e
	 */
	protected void beforeEditCell(EventObject e){
		
	}
	
	/**
	 * Insert custom actions to be called before cell is selected.
	 * @param e
	 */
	protected void beforeSelectCell(EventObject e){
		
	}
	
	/**
	 * Renders passed table cell value into suitable
	 * form. (Template method)
	 * @param tableCellValue
	 * @return
	 */
	protected Object renderTableCellValue(Object tableCellValue){
		return tableCellValue;
	}
	
	/**
	 * Override to do initializations before doing a
	 * renderering. (do not initialize in constructor)
	 * @param initParm
	 * @return
	 */
	protected Component initGUIRendererComponent(Object initParm){
		return null;
	}
	
	/**
	 * To be implemented in concrete class.
	 * To be used to do last minute processing of edited value.
	 * @param editorComponent
	 * @param editedValue
	 */
	protected void processEditedValue(Component editorComponent, Object editedValue){
		
	}
	
	/**
	 * Called when the editor value is retrieved after editing,
	 * so that the editor component can be re-created or reset.
	 */
	protected void configureComponentAfterEditing(Component editorComponent){
		
	}
	
	/**
	 * Called when value in editor fails validation.
	 * This method can be overriden.
	 */
	public void processValidationFailed(){
		
	}
	
	/**
	 * Delegates rendering to controller class.
	 */
	protected class NoneGUIRenderer extends DefaultTableCellRenderer{
		/**
		 * Invoked when retrieving cell to render
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column){
			// Values go through renderTableCellValue before the default text rendering, so
			// subclasses can map them to display text.
			return super.getTableCellRendererComponent(
					table,
					renderTableCellValue(value),
					isSelected,
					hasFocus,
					row,
					column);
		}
	}

	/**
	 * Delegates rendering to controller class.
	 */
	protected class GUIRenderer implements TableCellRenderer{
		protected Component component;
		
		public GUIRenderer(Object intiParm){
			// With setShowAsGUI, intiParm is the editor component.
			component = initGUIRendererComponent(intiParm);
		}
		
		public void setComponent(Component component){
			this.component = component;
		}
		
		/**
		 * Invoked when retrieving cell to render
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column){
			// One component is reused for every cell, so the configure step must set all per-cell
			// state on each call.
			return configureRendererGUIComponent(component,
					table,
					value,
					isSelected,
					hasFocus,
					row,
					column);
		}
	}
	
	/**
	 * Class describing editor action.
	 */
	
	protected class DelegateEditor extends AbstractCellEditor
										implements
											TableCellEditor{
		protected Component component;
		protected Object cellValue;
		
		public DelegateEditor(Component editorComponent){
			component = editorComponent;
		}
		
		public void setComponent(Component comp){
			component = comp;
		}
		
		public Component getComponent(){
			return component;
		}
		
		/**
		 * Invoked when editing stops.
		 */
		public Object getCellEditorValue(){
			// call controller instruction in case one or more
			// other components need to be re-created
			configureComponentAfterEditing(component);
			
			// A cell value captured at edit start that already has the editing type is returned as
			// is. Otherwise the value is read from the component. configureComponentAfterEditing
			// runs on every call, including both calls inside stopCellEditing.
			if(cellValue != null && getEditingObjectType().isInstance(cellValue))
				return cellValue;
			else
				return getComponentEditedValue(component);
		}
		
		/**
		 * Invoked when editor first opens.
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value,
				boolean isSelected,
				int row,
				int column){
			// Clearing default values here lets getCellEditorValue fall back to the component's
			// value.
			cellValue = isDefault(value) ? null : value;
			return configureEditorComponent(component,
					table,
					value,
					isSelected,
					row,
					column);
		}
		
		/**
		 * Invoked when value from editing is to be comitted.
		 * This would do last-minute processings.
		 */
		public boolean stopCellEditing(){
			// check first if gValidator is not null before running
			// validate() so as not to trigger NPException
			boolean isValid = true;
			if(gValidator != null) {
				String value = getCellEditorValue().toString();
				// perform value conversion of editor value 
				String con = getEditorValueConverterRule();
				if(con != null && con.trim().length() > 0){
					// The converted string is used only for validation. processEditedValue and the
					// table still receive the unconverted getCellEditorValue().
					value = applyConversionRules(value, con);
				}
				// validate converted value using editor validator
				isValid = gValidator.validate(value);
				// This records the latest result for isValidated(). Without a validator, the
				// previous status is left as it was.
				GACellEditor.this.isValid = isValid;
				if(!isValid){
					processValidationFailed();
					// Returning false keeps the cell in editing. processEditedValue is skipped and
					// no editingStopped event is fired.
					return false;
				}
			}
			// do applicable processings
			// editor value will be processed only if it passes the validation
			processEditedValue(
					component,
					getCellEditorValue());
			// AbstractCellEditor fires editingStopped here, so the table then commits the value.
			return super.stopCellEditing();
		}
		
		/**
		 * Invoked when cell is tapped.
		 */
		public boolean isCellEditable(EventObject event){
			// Every cell is editable. JTable passes a null event when editing starts through
			// editCellAt(row, column).
			beforeEditCell(event);
			return true;
		}
			
		/**
		 * Invoked when cell is selected.
		 */
		public boolean shouldSelectCell(EventObject event){
			beforeSelectCell(event);
			return true;
		}
	}

}
