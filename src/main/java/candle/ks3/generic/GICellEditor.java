package candle.ks3.generic;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Wraps a table cell editor with its renderer and component, and exposes the edited value as a
 * string.
 */
public interface GICellEditor
{
    public TableCellEditor getEditor();
    public TableCellRenderer getRenderer();
    public Component getEditorComponent();
    public String exportEditorValue(); // for outside to retrieve the value of this editor
    public boolean isEditorValueEmpty(); // for outside to know if this editor value is empty
    public Object reinitializeEditorCellValue(); // reinitialize this editor
    public void initializeEditorComponent(Object newValue); // initialize this editor's default value
    public Class getEditingObjectType(); // get this editor's editing field's object type
}
