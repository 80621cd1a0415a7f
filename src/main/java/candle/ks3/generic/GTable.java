package candle.ks3.generic;

import candle.fw.properties.FW_Properties;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.entryOf;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
* Binding class representing a table in the generic framework. 
*/
public class GTable extends GComponent implements Ks3Ids, FW_Properties {

	public static final String copyright =
		"\n"
			+ "Licensed Materials - Property of Sample Vendor\n"
			+ "5698-A46\n"
			+ "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with\n"
			+ "Sample Vendor.\n";

	/**
	* JTable current font.
	*/
	private static final Font TABLE_FONT = new Font("Dialog", Font.PLAIN, 12);

	/**
	* JTable edit key strokes.
	*/
	private static final KeyStroke[] EDITKEYSTROKES =
		{ KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
			KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
			KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0),
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
			KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK)};

	/**
	* JTable focus strokes.
	*/
	private static final KeyStroke[] FOCUSKEYSTROKES =
		{ KeyStroke.getKeyStroke(
				KeyEvent.VK_TAB,
				InputEvent.CTRL_DOWN_MASK )};

	/**
	* JTable row traverse strokes.
	*/
	private static final KeyStroke[] TRAVERSEKEYSTROKES =
		{ KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0)};

	/**
	* Converter rule.
	*/
	public static final String CONVR_RULE = "CONVR_RULE";

	/**
	 * Function rule.
	 */
	public static final String FUNCT_RULE = "FUNCT_RULE";

	/**
	* Row travers type.
	*/
	public static final int ROW_TRAVERSE = 1;

	/**
	* Column travers type.
	*/
	public static final int COLUMN_TRAVERSE = 2;

	/**
	* Row attribute.
	*/
	public static final String ROW_ATTRIBUTE = "r";

	/**
	* Column attribute.
	*/
	public static final String COLUMN_ATTRIBUTE = "c";

	/**
	* Table attribute.
	*/
	public static final String TABLE_ATTRIBUTE = "t";

	/**
	 * These three match the ListSelectionModel mode values, so they compare directly with
	 * getSelectionPolicy.
	 */
	public static final int SINGLE_SELECTION = 0;

	public static final int MULTIPLE_INTERVAL_SELECTION = 2;

	public static final int SINGLE_INTERVAL_SELECTION = 1;

	public static final int ARRAY_LIST = 1;

	public static final int VECTOR = 2;

	public static final int ARRAY = 3;

	public static final int ROW_SELECTION = 1;

	public static final int COLUMN_SELECTION = 2;

	public static final int CELL_SELECTION = 3;

	public static final int ASCD_ORDER = 100;

	public static final int DESC_ORDER = 101;

	public static final int NONE_ORDER = 102;

	/**
	* Primary JTable instance. 
	*/
	protected JTable table;
	protected GICellEditor defaultCellEditor = new GTextCellEditor();
	protected ArrayList originalData;
	protected Hashtable colPreemptInitData = new Hashtable();
	/**
	 * One table holds three kinds of key: a column index as a String, a column name, and a value
	 * class name. A column named like a class or like a number shares an entry with it.
	 */
	protected Hashtable editors = new Hashtable();
	protected Model model = new Model();
	protected DefRenderer renderer = new DefRenderer();
	protected DefEditor editor = null;
	protected boolean readOnly = false;
	protected Color selectionColor = null;
	protected Color disableColor = new Color(220, 220, 220);
	protected Color tableColor = Color.WHITE;
	protected int cellTraversePolicy = ROW_TRAVERSE;
	protected GTextIconColumnRenderer headerRenderer =
		new GTextIconColumnRenderer();
	protected TableStructureViewer structureViewer =
		new TableStructureViewer();
	protected boolean growable = true;
	protected boolean isSorting = false;
	/**
	 * -1 means no row limit. addGrowableRowAfterEdit enforces only positive values.
	 */
	protected int numberOfMaxGrowableRows = -1;
	protected int currentEditingRow = -1;
	protected int currentEditingColumn = -1;
	protected int lastEditedRow = -1;
	protected int lastEditedColumn = -1;
	protected boolean shouldAppendRow = true;
	protected boolean columnsIdentifierSet = false;
	protected boolean columnHeadersMovable = false;
	protected String lastValidationMsg;
	protected boolean dataDirty = false;
	protected boolean isValidated = true;
	protected int selectionType = ROW_SELECTION;
	protected String attributeSeparator = "#";
	protected String attrValueSeparator = ":";
	protected boolean isExportRowOrder = false;
	protected boolean allowColumnSort = false;
	protected Object freezedData = null;
	protected Cell problemCell = new Cell();
	/**
	 * A 12-point font plus 9 gives 21 pixels.
	 */
	protected int rowHeight = TABLE_FONT.getSize() + 9;
	protected final String FUNC_STR = "\\^[A-Za-z]";
	protected final Pattern FUNCTION_PATTERN = Pattern.compile(FUNC_STR);
	protected Hashtable attributes = new Hashtable();
	protected boolean validationSet = false, conversionSet = false;
	protected String thresholdMsg = null;
	protected Set traceRecord = new HashSet();
	protected Set cellEditorListeners = new HashSet();
	protected boolean recordTrace = false;
	protected boolean ignoreEmptyCells = false;
	protected String defaultExportDataSeparator = " ";
	protected static final String COL_START_TAG = "<TBL_COL";
	protected static final String COL_END_TAG = "</TBL_COL>";
	protected static final String ROW_START_TAG = "<RD>";
	protected static final String ROW_END_TAG = "</RD>";
	protected boolean dynamicSort = false;
	protected boolean showSortIcon = true;
	protected boolean dynamic = false;
	protected GTable gTable = null;
	private ColumnSorter tableDataSorter = null;

	/**
	 * GTable constructor comment.
	 */
	public GTable() {
		// DefEditor passes gTable to the expression evaluator as this table.
		gTable = this;
	}

	/**
	* GTable constructor comment.
	* 
	* @param table JTable instance.
	*/
	public GTable(JTable table) {
		initJTable(table);
		gTable = this;
	}

	/**
	* GTable constructor comment.
	* 
	* @param table JTable instance.
	* @param defEditor GICellEditor instance.
	*/
	public GTable(JTable table, GICellEditor defEditor) {
		initJTable(table, defEditor);
		gTable = this;
	}

	/**
	 * Sets the UI for the JTable.
	 * 
	 * @param userInterface the new UI for the JTable 
	 */
	public void setUI(BasicTableUI userInterface) {
		table.setUI(userInterface);
	}

	public boolean isIgnoreEmptyCells() {
		return ignoreEmptyCells;
	}

	public void setGIExpression(GIExpressionEvaluator giExpression) {
		expressionEvaluator = giExpression;
	}

	public GIExpressionEvaluator getGIExpression() {
		return expressionEvaluator;
	}

	/**
	 * Sets ignore empty cells.
	 * 
	 * @param ignoreEmptyCells ignore cells with empty values
	 */
	public void setIgnoreEmptyCells(boolean ignoreEmptyCells) {
		this.ignoreEmptyCells = ignoreEmptyCells;
	}

	/**
	* Sets last problem cell coordinates. 
	* 
	* @param row last problem row.
	* @param column last problem column.
	*/
	public void setProblemCell(int row, int column) {
		if (table != null
			&& row <= table.getRowCount()
			&& column <= table.getColumnCount()) {
			problemCell.setCCol(column);
			problemCell.setCRow(row);
			isValidated = false;
		}
	}

	/**
	 * Sets last problem cell coordinates. 
	 * 
	 * @param row last problem row.
	 * @param column last problem column.
	 * @param isValidated validated status.
	 * @param lastValidationMsg last error message.
	 */
	public void setProblemCell(
		int row,
		int column,
		boolean isValidated,
		String lastValidationMsg) {
		if (table != null
			&& row <= table.getRowCount()
			&& column <= table.getColumnCount()) {
			problemCell.setCCol(column);
			problemCell.setCRow(row);
			this.isValidated = isValidated;
			this.lastValidationMsg = lastValidationMsg;
		}
	}

	/**
	* Set new data at a specific cell.
	* 
	* @param newData New cell data.
	* @param row Target row.
	* @param column Target column.
	*/
	public void setCellData(Object newData, int row, int column) {
		// Cancelling first keeps a running editor from writing its own value back over newData
		// when it stops.
		if (table != null && isValidCell(row, column)) {
			if (table.isEditing()) {
				TableCellEditor tcEditor;
				tcEditor =
					table.getCellEditor(
						table.getEditingRow(),
						table.getEditingColumn());
				tcEditor.cancelCellEditing();
			}
			table.setValueAt(newData, row, column);
		}
	}

	/**
	* Set a group of new data to a specific column. 
	* 
	* @param newData Data List.
	* @param columnIndex Target column number.
	*/
	public void setColumnData(AbstractList newData, int columnIndex) {
		// Values past the last row are dropped by setCellData and the table does not grow. setText
		// appends rows first for this reason.
		if (findTableColumnByIndex(columnIndex) != null) {
			Iterator itr = newData.iterator();
			int row = 0;
			while (itr.hasNext()) {
				setCellData(itr.next(), row, columnIndex);
				row++;
			}
		}
	}

	/**
	* Set a group of new data to a specific column. 
	* 
	* @param newData Data List.
	* @param columnName Target column name.
	*/
	public void setColumnData(AbstractList newData, String columnName) {
		setColumnData(newData, model.findColumn(columnName));
	}

	/**
	* Set a group of new data to a specific row. 
	* 
	* @param newData Data List.
	* @param row Target row number.
	*/
	public void setRowData(AbstractList newData, int row) {
		if (row >= 0 && row < getNumberOfRows()) {
			int col = 0;
			Iterator itr = newData.iterator();
			while (itr.hasNext()) {
				setCellData(itr.next(), row, col++);
			}
		}
	}

	/**
	* Initializes the column header renderers.
	*/
	public void initColumnAttributes() {
		model.initColumnAttributes();
	}

	/**
	* Hide the table column headers.
	*/
	public void hideColumnNames() {
		// Hide the table column headers
		table.setTableHeader(null);
	}

	/**
	* Set the table's viewable size to the scroll pane. Note, please add JScrollPane
	* when you need to view the column headers.
	*/
	public void setTableSizeToScrollPane() {
		if (table != null) {
			int height = table.getRowHeight();
			int width = table.getWidth();
			table.setPreferredScrollableViewportSize(
				new Dimension(width, height));
			// The viewport is sized to one row at the old height, then rows grow by 1.4 and are
			// truncated, so 21 becomes 29.
			table.setRowHeight((int) (table.getRowHeight() * 1.4));
		}
	}

	/**
	 * Gets the height of a table row, in pixels. 
	 * 
	 * @return the height in pixels 
	 */
	public int getRowHeight() {
		if (table != null) {
			return table.getRowHeight();
		} else {
			return -1;
		}
	}

	/**
	 * Sets the height of a table row, in pixels. 
	 * 
	 * @param rowHeight the height in pixels 
	 */
	public void setRowHeight(int rowHeight) {
		if (table != null) {
			table.setRowHeight(rowHeight);
		}
	}

	/**
	 * Clears all selected the Cells.
	 */
	public void clearSelectedCells() {
		if (table != null) {
			table.clearSelection();
		}
	}

	/**
	 * Checks if the column names are default ones. 
	 * 
	 * @return true if the column names are default ones
	 */
	public boolean hasDefaultColumnNames() {
		String[] cols = getColumnNames();
		for (int i = 0; i < cols.length; i++) {
			if (isDefaultColumnName(cols[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Specifies whether adding rows to the table is allowed.
	 * 
	 * @param growable true if the table can grow. Otherwise false.
	 */
	public void setGrowable(boolean growable) {
		this.growable = growable;
	}

	/**
	 * Checks whether adding rows is allowed.
	 * @return the table is growable or not
	 */
	public boolean isGrowable() {
		return growable;
	}

	/**
	 * Sets maximum rows adding allowed.
	 * 
	 * @param numberOfMaxGrowableRows Maximum growable rows number
	 */
	public void setNumberOfMaxGrowableRows(int numberOfMaxGrowableRows) {
		Function traceFunction = null;
		traceFunction =
			unit.entry(entryOf.Public, "setNumberOfMaxGrowableRows(int)");

		// Ignored when the table is not growable or the value is not positive, so this setter
		// cannot switch back to unlimited (-1).
		if (growable && numberOfMaxGrowableRows > 0) {
			this.numberOfMaxGrowableRows = numberOfMaxGrowableRows;
		}

		traceFunction.exit();
	}

	/**
	 * Sets maximum rows adding allowed, and shows message if exceeds.
	 * 
	 * @param numberOfMaxGrowableRows Maximum growable rows number
	 * @param thresholdMsg Message showed when exceeds the maximum growable rows
	 */
	public void setNumberOfMaxGrowableRows(
		int numberOfMaxGrowableRows,
		String thresholdMsg) {
		Function traceFunction = null;
		traceFunction =
			unit.entry(entryOf.Public, "setNumberOfMaxGrowableRows(int)");

		if (growable && numberOfMaxGrowableRows > 0) {
			this.numberOfMaxGrowableRows = numberOfMaxGrowableRows;
		}
		this.thresholdMsg = thresholdMsg;
		traceFunction.exit();
	}

	/**
	 * Returns the default separator for joining the adjacent cell data.
	 * 
	 * @return the default separator for joining the adjacent cell data
	 */
	public String getDefaultExportDataSeparator() {
		return defaultExportDataSeparator;
	}

	/**
	 * Sets the default separator for joining the adjacent cell data.
	 * 
	 * @param defaultExportDataSeparator the default separator 
	 */
	public void setDefaultExportDataSeparator(String defaultExportDataSeparator) {
		this.defaultExportDataSeparator =
			(defaultExportDataSeparator != null)
				? defaultExportDataSeparator
				: " ";
	}

	/**
	* Sets the viewable table size.
	* 
	* @param width Viewable width.
	* @param height Viewable height.
	*/
	public void setTableViewableSize(int width, int height) {
		if (table != null) {
			table.setPreferredScrollableViewportSize(
				new Dimension(width, height));
		}
	}

	/**
	* Sets table cell editing status to be recordable. 
	* 
	* @param recordTrace True to record table cell editing status. Otherwise false 
	*/
	public void setRecordTrace(boolean recordTrace) {
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public, "setRecordTrace(boolean)");

		this.recordTrace = recordTrace;

		traceFunction.exit();
	}

	/**
	* Clears the recorde cell status.
	*/
	public void clearRecordTrace() {
		traceRecord.clear();
	}

	/**
	* Cancels editing state.
	*/
	public void cancelCellEditing() {
		if (table != null && table.isEditing()) {
			int row = table.getEditingRow();
			int col = table.getEditingColumn();
			GICellEditor gice = getEditorAt(row, col);
			if (gice != null) {
				gice.getEditor().cancelCellEditing();
			}
		}
	}

	/** 
	 * Adds a listener to the List of listeners to be 
	 * notified each time a change to the selection occurs; the preferred way of listening for changes in row 
	 * selection is to get the ListSelectionModel of the JTable's selection model. 
	 * 
	 * @param listSelectionListener the ListSelectionListener 
	 */
	public void addListSelectionListener(ListSelectionListener listSelectionListener) {
		if (table != null) {
			ListSelectionModel tsm = table.getSelectionModel();
			if (tsm != null) {
				tsm.addListSelectionListener(listSelectionListener);
			}
		}
	}

	/**
	 * Removes a listener from the List of listeners notified each time a 
	 * change to the selection occurs. 
	 * 
	 * @param listSelectionListener the ListSelectionListener 
	 */
	public void removeListSelectionListener(ListSelectionListener listSelectionListener) {
		if (table != null) {
			ListSelectionModel tsm = table.getSelectionModel();
			if (tsm != null) {
				tsm.removeListSelectionListener(listSelectionListener);
			}
		}
	}

	/**
	 * Adds a listener to the List that's notified each time a change to the data model occurs.  
	 * 
	 * @param tableModelListener the TableModelListener 
	 */
	public void addTableModelListener(TableModelListener tableModelListener) {
		if (table != null) {
			TableModel tm = table.getModel();
			if (tm != null) {
				tm.addTableModelListener(tableModelListener);
			}
		}
	}

	/** 
	 * Removes a listener from the List that's notified each time a change to the data model occurs.  
	 * 
	 * @param tableModelListener the TableModelListener 
	 */
	public void removeTableModelListener(TableModelListener tableModelListener) {
		if (table != null) {
			TableModel tm = table.getModel();
			if (tm != null) {
				tm.removeTableModelListener(tableModelListener);
			}
		}
	}

	/**
	 * Adds a listener to the list that's notified when the editor starts, stops, or cancels editing. 
	 * 
	 * @param cellEditorListener the CellEditorListener 
	 */
	public void addCellEditorListener(CellEditorListener cellEditorListener) {
		cellEditorListeners.add(cellEditorListener);
	}

	/**
	 * Removes a listener from the list that's notified when the editor starts, stops, or cancels editing. 
	 * 
	 * @param cellEditorListener the CellEditorListener 
	 */
	public void removeCellEditorListener(CellEditorListener cellEditorListener) {
		cellEditorListeners.remove(cellEditorListener);
	}

	/**
	 * Adds a listener to the List that is notified each time a change to the column model occurs. 
	 * 
	 * @param tableColumnModelListener the TableColumnModelListener 
	 */
	public void addTableColumnModelListener(TableColumnModelListener tableColumnModelListener) {
		if (table != null) {
			TableColumnModel tcm = table.getColumnModel();
			if (tcm != null) {
				tcm.addColumnModelListener(tableColumnModelListener);
			}
		}
	}

	/**
	 * Removes a listener from the List that is notified each time a change to the column model occurs. 
	 * 
	 * @param tableColumnModelListener the TableColumnModelListener 
	 */
	public void removeTableColumnModelListener(TableColumnModelListener tableColumnModelListener) {
		if (table != null) {
			TableColumnModel tcm = table.getColumnModel();
			if (tcm != null) {
				tcm.removeColumnModelListener(tableColumnModelListener);
			}
		}
	}

	/**
	 * Adds the specified mouse listener to receive mouse events from this component. 
	 * 
	 * @param mouseListener the mouse listener 
	 */
	public void addMouseListener(MouseListener mouseListener) {
		if (table != null) {
			table.addMouseListener(mouseListener);
		}
	}

	/**
	 * Removes the specified mouse listener so that it no longer receives mouse events from this component.  
	 * 
	 * @param mouseListener the mouse listener 
	 */
	public void removeMouseListener(MouseListener mouseListener) {
		if (table != null) {
			table.removeMouseListener(mouseListener);
		}
	}

	/**
	 * Adds the specified listener to receive key events from this component. 
	 * 
	 * @param keyListener the KeyListener 
	 */
	public void addKeyListener(KeyListener keyListener) {
		if (table != null) {
			table.addKeyListener(keyListener);
		}
	}

	/**
	 * Removes the listener so that it no longer receives key events from this component. 
	 *  
	 * @param keyListener the KeyListener 
	 */
	public void removeKeyListener(KeyListener keyListener) {
		if (table != null) {
			table.removeKeyListener(keyListener);
		}
	}

	/**
	 * Replaces a row with a new row data. The virtual order for the row is the same, 
	 * the effect is the content in the row has been changed.
	 * 
	 * @param row Specified row number
	 * @param rowData New row data
	 */
	public void replaceDataRow(int row, ArrayList rowData) {
		replaceDataRow(row, rowData.toArray());
	}

	/**
	 * Replaces a row with a new row data. The virtual order for the row is the same, 
	 * the effect is the content in the row has been changed.
	 * 
	 * @param row Specified row number
	 * @param rowData New row data
	 */
	public void replaceDataRow(int row, Vector rowData) {
		replaceDataRow(row, rowData.toArray());
	}

	/**
	 * Replaces a row with a new row data. The virtual order for the row is the same, 
	 * the effect is the content in the row has been changed.
	 * 
	 * @param row Specified row number
	 * @param rowData New row data
	 */
	public void replaceDataRow(int row, Object[] rowData) {
		// Inserting at row pushes the old row to row + 1, which is then removed, so the new data
		// keeps the same position.
		if (row < getNumberOfRows()) {
			insertDataRowAt(row, rowData);
			removeDataRow(row + 1);
		}
	}

	/**
	* Removes all rows of the table.
	*/
	public void purge() {
		cancelCellEditing();
		// No increment, because each removal moves the next row to index 0.
		for (int row = 0; row < getNumberOfRows();) {
			removeDataRow(row);
		}
		model.fireTableDataChanged();
	}

	/**
	* Clears table contents.
	*/
	public void clear() {
		// Every cell becomes an empty String, so non-String cells lose their type and use String
		// handling from then on. A read-only table is left as is.
		if (!readOnly) {
			for (int i = 0; i < model.getRowCount(); i++) {
				for (int k = 0; k < model.getColumnCount(); k++) {
					model.setValueAt("", i, k);
				}
			}
		}
	}

	/**
	 * Clears a specific row contents. 
	 * 
	 * @param row specified row number
	 */
	public void clearRow(int row) {
		int cols = getNumberOfColumns();

		for (int i = 0; i < cols; i++) {
			clearCell(row, i);
		}
	}

	/**
	 * Clears a specific column contents. 
	 * 
	 * @param column specified column number
	 */
	public void clearColumn(int column) {
		int rows = getNumberOfRows();

		for (int i = 0; i < rows; i++) {
			clearCell(i, column);
		}
	}

	/**
	 * Clears a specific cell contents. 
	 * 
	 * @param row specified cell row number
	 * @param column specified cell column number
	 */
	public void clearCell(int row, int column) {
		if (isValidCell(row, column)) {
			model.setValueAt("", row, column);
		}
	}

	/**
	* Returns column id from an id string in the format like row-column.
	* 
	* @param traceString String including row and column id.
	* @return Converted column id.
	*/
	public static final int getColumnIndexFromTraceString(String traceString) {
		// Expects "row-column" as written by updateTraceRecord. "3-5" gives column 5 here and row
		// 3 below.
		if (traceString != null && traceString.trim().length() != 0) {
			return Integer.parseInt(traceString.split("-")[1]);
		}

		return -1;
	}

	/**
	* Returns row id from an id string in the format like row-column.
	* 
	* @param traceString String including row and column id.
	* @return Converted row id.
	*/
	public static final int getRowIndexFromTraceString(String traceString) {
		if (traceString != null && traceString.trim().length() != 0) {
			return Integer.parseInt(traceString.split("-")[0]);
		}

		return -1;
	}

	/**
	 * Gets the record of trace.
	 * 
	 * @return the record of trace
	 */
	public Set getTraceRecord() {
		return traceRecord;
	}

	/**
	 * Gets the number of maximal growable rows.
	 * 
	 * @return the number of maximal growable rows
	 */
	public long getNumberOfMaxGrowableRows() {
		return numberOfMaxGrowableRows;
	}

	/**
	* Checks if data in the table is dirty which means the data has been edited.
	* 
	* @return True for edited data. Otherwise false.
	*/
	public boolean isTableDataDirty() {
		return dataDirty;
	}

	/**
	* Sets table state dirty according to input.
	* @param dataDirty Dirty(True). Otherwise false.
	*/
	public void setTableDataDirty(boolean dataDirty) {
		this.dataDirty = dataDirty;
	}

	/**
	* Sets columns allowed for sorting value
	* @param allowColumnSort Allowed(True). Otherwise false.
	*/
	public void setAllowColumnSort(boolean allowColumnSort) {
		// Without a table or a header nothing changes, not even the flag. The sorter is created
		// and attached once. Turning sorting off first restores the unsorted order.
		if (table != null && table.getTableHeader() != null) {
			if (allowColumnSort) {
				if (tableDataSorter == null) {
					tableDataSorter = new ColumnSorter();
					table.getTableHeader().addMouseListener(tableDataSorter);
				}
				table.getTableHeader().setUpdateTableInRealTime(true);
			} else {
				if (isSorting) {
					tableDataSorter.sortColumnData(
						getCurrentSortColumnByIndex(),
						NONE_ORDER);
				}
				table.getTableHeader().setUpdateTableInRealTime(false);
				table.getTableHeader().removeMouseListener(tableDataSorter);
				tableDataSorter = null;
			}
			this.allowColumnSort = allowColumnSort;
		}
	}

	/*
	 * Set allowed for sorting value
	 * @param allowColumnSort true for allow
	 * @param showSortIcon true for show icon 
	 */
	public void setAllowColumnSort(
		boolean allowColumnSort,
		boolean showSortIcon) {
		setAllowColumnSort(allowColumnSort);
		this.showSortIcon = showSortIcon;
	}

	/**
	* Sets attribute separator.
	*/
	public void setAttributeSeparator(String attributeSeparator) {
		this.attributeSeparator = attributeSeparator;
	}

	/**
	* Returns current attribute separator.
	*/
	public String getAttributeSeparator() {
		return attributeSeparator;
	}

	/**
	 * Sets the separator between attribute name and its value.
	 * 
	 * @param attrValueSeparator the separator between attribute name and its value
	 */
	public void setAttrValueSeparator(String attrValueSeparator) {
		this.attrValueSeparator = attrValueSeparator;
	}

	/**
	 * Returns the current attribute-value separator.
	 * 
	 * @return the current attribute-value separator
	 */
	public String getAttrValueSeparator() {
		return attrValueSeparator;
	}

	/**
	* Sets the selection type: 1 = row, 2 = column, 3 = cell selection.
	* 
	* @param selectionType the selection type.
	*/
	public void setSelectionType(int selectionType) {
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public, "setSelectionType(int)");

		if (table != null) {
			// Unknown values act as row selection but are still stored.
			if (selectionType == COLUMN_SELECTION) {
				table.setColumnSelectionAllowed(true);
				table.setRowSelectionAllowed(false);
			} else if (selectionType == CELL_SELECTION) {
				table.setColumnSelectionAllowed(true);
				table.setRowSelectionAllowed(true);
			} else {
				table.setColumnSelectionAllowed(false);
				table.setRowSelectionAllowed(true);
			}
		}
		this.selectionType = selectionType;

		traceFunction.exit();
	}

	/**
	 * Gets the selection type of this table, 
	 * 1 = row, 2 = column, 3 = cell selection.
	 * 
	 * @return the type of this table
	 */
	public int getSelectionType() {
		return selectionType;
	}

	/**
	* Validates data when editing or not editing
	*/
	public void validateBothWays() {
		// The pass over all cells runs only if the cell being edited passed.
		if (table.isEditing()) {
			validateWhenEditing(
				lastEditedRow,
				lastEditedColumn,
				getEditorAt(lastEditedRow, lastEditedColumn));
		}
		if (isValidated) {
			validateWhenNotEditing();
		}
	}

	/**
	* Sets column headers movable or not.
	* 
	* @param columnHeadersMovable True for movable. Otherwise false.
	*/
	public void setColumnHeadersMovable(boolean columnHeadersMovable) {
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				header.setReorderingAllowed(columnHeadersMovable);
			}
		}
	}

	/**
	* Returns column names.
	* 
	* @return All table column names.
	*/
	public String[] getColumnNames() {
		if (table != null) {
			int cols = getNumberOfColumns();
			String[] columnNames = new String[cols];
			for (int i = 0; i < cols; i++) {
				columnNames[i] = table.getColumnName(i);
			}
			return columnNames;
		}
		return null;
	}

	/**
	* Returns specific table column according to input column name.
	* 
	* @param columnName Target column name.
	* @return Column instance searched.
	*/
	public TableColumn findTableColumnByName(String columnName) {
		if (table != null) {
			return table.getColumn(columnName);
		}
		return null;
	}

	/**
	* Returns specific table column according to input column index.
	* 
	* @param columnIndex Target column index.
	* @return Column instance searched.
	*/
	public TableColumn findTableColumnByIndex(int columnIndex) {
		return findTableColumnByName(table.getColumnName(columnIndex));
	}

	/**
	* Sets a specific column width.
	* 
	* @param columnIndex Target column index.
	* @param newWidth New column width.
	*/
	public void setColumnWidth(int columnIndex, int newWidth) {
		// Before column names exist, the width is queued in colPreemptInitData as "cw:<width>"
		// under the index. It is applied when the first row initializes the model.
		if (columnsIdentifierSet) {
			findTableColumnByIndex(columnIndex).setPreferredWidth(newWidth);
		} else {
			updateColPreemptList(String.valueOf(columnIndex), "cw:" + newWidth);
		}
	}

	/**
	* Sets a specific column width.
	* 
	* @param columnName Target column name.
	* @param newWidth New column width.
	*/
	public void setColumnWidth(String columnName, int newWidth) {
		if (columnsIdentifierSet) {
			findTableColumnByName(columnName).setPreferredWidth(newWidth);
		} else {
			updateColPreemptList(columnName, "cw:" + newWidth);
		}
	}

	/**
	 * @param colKey column's identity
	 * @param newItem newly added operation
	 */
	public void updateColPreemptList(Object colKey, String newItem) {
		// Items for the same key are concatenated as they are, with nothing between them.
		String prev = (String) colPreemptInitData.get(colKey);
		if (prev == null) {
			prev = newItem;
		} else {
			prev += newItem;
		}
		colPreemptInitData.put(colKey, prev);
	}

	/**
	* Checks if one specific row contains any empty cell.
	* 
	* @param row Target row number.
	* @return True for containing empty cells. Otherwise false.
	*/
	public boolean isRowContainsEmptyCell(int row) {
		int maxCols = getNumberOfColumns();
		for (int i = 0; i < maxCols; i++) {
			if (isCellEmpty(row, i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if one specific row contains any non-empty cell.
	 * 
	 * @param row Target row number.
	 * @return True for containing non-empty cells. Otherwise false.
	 */
	public boolean isRowContainsNoneEmptyCell(int row) {
		for (int i = 0; i < getNumberOfColumns(); i++) {
			if (!isCellEmpty(row, i)) {
				return true;
			}
		}
		return false;
	}

	/**
	* Checks if one specific cell is empty.
	* 
	* @param row Target row number.
	* @param column Target column number.
	* @return True for empty. Otherwise false.
	*/
	public boolean isCellEmpty(int row, int column) {
		// A String cell is empty when blank after trimming. Other values ask their editor. A cell
		// outside the table reports not empty.
		if (isValidCell(row, column)) {
			if (isDefaultValue(getValueAt(row, column))) {
				return getValueAt(row, column).toString().trim().equals("");
			} else {
				return getEditorAt(row, column).isEditorValueEmpty();
			}
		}
		return false;
	}

	/**
	* Checks if one specific row is empty.
	* 
	* @param row Target row number.
	* @return True for empty. Otherwise false.
	*/
	public boolean isRowEmpty(int row) {
		// Zero columns give true. Without a table the count is -1 and the result is false.
		int emptyCells = 0;
		for (int i = 0; i < getNumberOfColumns(); i++) {
			if (isCellEmpty(row, i)) {
				emptyCells++;
			}
		}
		return emptyCells == getNumberOfColumns();
	}

	/**
	* Removes a specific row from table.
	* 
	* @param rowIndex Target index of the row.
	*/
	public void removeDataRow(int rowIndex) {
		if (rowIndex < getNumberOfRows()) {
			model.removeRow(rowIndex);
		}
	}

	/**
	* Inserts a row at specific index and set the row element as input.
	* 
	* @param row Target row index.
	* @param rowData New row element.
	*/
	public void insertDataRowAt(int row, Object[] rowData) {
		// A row equal to the row count is refused, so appending goes through addDataRow.
		if (row >= 0 && row < getNumberOfRows()) {
			model.insertRow(row, rowData);
		}
	}

	/**
	 * Returns whether or not this cell is being edited.
	 * 
	 * @return true if the user is editing the cell; false otherwise  
	 */
	public boolean isEditing() {
		return (table != null && !readOnly && table.isEditing());
	}

	/**
	* Inserts a row at specific index and set the row element as input.
	* 
	* @param row Target row index.
	* @param rowData New row element.
	*/
	public void insertDataRowAt(int row, Vector rowData) {
		if (row >= 0 && row < getNumberOfRows()) {
			model.insertRow(row, rowData);
		}
	}

	/**
	* Inserts a row at specific index and set the row element as input.
	* 
	* @param row Target row index.
	* @param rowData New row element.
	*/
	public void insertDataRowAt(int row, ArrayList rowData) {
		if (row >= 0 && row < getNumberOfRows()) {
			model.insertRow(row, rowData.toArray());
		}
	}

	/**
	 * Returns array of existing cell editors.
	 * 
	 * @return array of cell editors
	 */
	public GICellEditor[] getCellEditors() {
		// An editor registered under two keys appears twice. The order follows the Hashtable and
		// is unspecified.
		Enumeration keys = editors.keys();
		int maxSize = editors.size();
		GICellEditor[] gEditors = new GICellEditor[maxSize];
		int n = 0;
		while (keys.hasMoreElements()) {
			gEditors[n] = (GICellEditor) editors.get(keys.nextElement());
			n++;
		}
		return gEditors;
	}

	/**
	 * Checks if the cell(row, column) is the last editable cell of the table.
	 *
	 * @param row the row of the target cell 
	 * @param column the column of the target cell 
	 * @return true if the cell(row, column) is the last editable cell of the table
	 */
	public boolean isLastCell(int row, int column) {
		return ((row == getNumberOfRows() - 1)
			&& (column == getNumberOfColumns() - 1));
	}

	/**
	* Returns threshold message of the table.
	*/
	public String getThresholdMsg() {
		return thresholdMsg;
	}

	/**
	* Sets threshold message of the table. The threshold message show up when 
	* a user is trying to exceed the available space.
	* @param threshholdMsg specified message
	*/
	public void setThresholdMsg(String threshholdMsg) {
		this.thresholdMsg = threshholdMsg;
	}

	public void setShowSortIcon(boolean showSortIcon) {
		this.showSortIcon = showSortIcon;
	}

	/**
	 * Sorts data in a column after the column is edited.
	 * 
	 * @param column the index of the column
	 * @param sortOrder sorting order: 101, 100 or 102
	 */
	public void resortData(int column, int sortOrder) {
		sortColumnData(column, sortOrder);
	}

	/**
	 * Clears the previous validation information. 
	 */
	public void clearPreviousValidation() {
		isValidated = true;
		lastValidationMsg = null;
		problemCell.reset();
	}

	/**
	 * Resorts data in a column according to the current status.
	 */
	public void resortData() {
		int col = getCurrentSortColumnByIndex();
		int order = getCurrentSortOrder();
		sortColumnData(col, order);
	}

	/**
	 * Return current sort order
	 *
	 * @return current sort order
	 */
	public int getCurrentSortOrder() {
		// tableDataSorter exists whenever allowColumnSort is true, since setAllowColumnSort sets
		// both together.
		if (allowColumnSort)
			return tableDataSorter.getCurrentSortOrder();
		else
			return NONE_ORDER;
	}

	/**
	 * Return current sort column index 
	 *
	 * @return current sort column index 
	 */
	public int getCurrentSortColumnByIndex() {
		if (allowColumnSort)
			return tableDataSorter.getCurrentSortColumnByIndex();
		else
			return -1;
	}

	/**
	 * Returns current sort column name
	 *
	 * @return current sort column name
	 */
	public String getCurrentSortColumnByName() {
		if (allowColumnSort)
			return tableDataSorter.getCurrentSortColumnByName();
		else
			return null;
	}

	/**
	 * Returns whether this table has not been edited yet.
	 * 
	 * @return true if this table has not been edited 
	 */
	public boolean hasNotBeenEdited() {
		return (lastEditedRow < 0 && lastEditedColumn < 0);
	}

	/**
	* Sorts data in a column.
	* 
	* @param column Target column.
	* @param sortOrder Sorting order.
	*/
	public void sortColumnData(int column, int sortOrder) {
		if (allowColumnSort && column >= 0 && column < getNumberOfColumns()) {
			tableDataSorter.sortColumnData(column, sortOrder);
		}
	}

	/**
	* Sorts data in a column.
	* 
	* @param columnName Target column name.
	* @param sortOrder Sorting order.
	*/
	public void sortColumnData(String columnName, int sortOrder) {
		int col = model.findColumn(columnName);
		if (col >= 0) {
			sortColumnData(col, sortOrder);
		}
	}

	/**
	 * Starts editing a cell and gives its editor the focus.
	 * 
	 * @param row the row of the cell
	 * @param column the column of the cell
	 * @param anEvent the event that started the editing, or null
	 */
	public void editCellAt(int row, int column, EventObject anEvent) {
		if (!readOnly && isValidCell(row, column)) {
			makeCellVisible(row, column, anEvent);
			// If the event came from a JTable, that table is scrolled and edited rather than this
			// one.
			if (anEvent != null && anEvent.getSource() instanceof JTable) {
				JTable tbl = (JTable) anEvent.getSource();
				if (!tbl.isEditing()) {
					tbl.editCellAt(row, column);
				}
				tbl.getEditorComponent().requestFocusInWindow();
			} else {
				if (!table.isEditing()) {
					table.editCellAt(row, column);
				}
				table.getEditorComponent().requestFocusInWindow();
			}
		}
	}

	/**
	 * Sets dynamic sorting and sorts a column when it is turned on.
	 * 
	 * @param column the index of the column
	 * @param sortOrder sorting order
	 * @param dynamicSort true to keep added rows sorted
	 */
	public void setDynamicColumnSort(
		int column,
		int sortOrder,
		boolean dynamicSort) {
		this.dynamicSort = dynamicSort;
		if (dynamicSort) {
			setAllowColumnSort(dynamicSort);
			sortColumnData(column, sortOrder);
		}
	}

	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public boolean isDynamic() {
		return dynamic;
	}

	/**
	 * Sets dynamic sorting and sorts a column when it is turned on.
	 * 
	 * @param column the index of the column
	 * @param sortOrder sorting order
	 * @param dynamicSort true to keep added rows sorted
	 * @param showSortIcon true for show icon
	 */
	public void setDynamicColumnSort(
		int column,
		int sortOrder,
		boolean dynamicSort,
		boolean showSortIcon) {
		this.dynamicSort = dynamicSort;
		this.showSortIcon = showSortIcon;
		if (dynamicSort) {
			setAllowColumnSort(dynamicSort);
			sortColumnData(column, sortOrder);
		}
	}

	/**
	 * Returns the number of columns, or -1 without a table.
	 * 
	 * @return the number of columns
	 */
	public int getNumberOfColumns() {
		if (table != null) {
			return table.getColumnCount();
		}
		return -1;
	}

	/**
	 * Returns the number of rows, or -1 without a table.
	 * 
	 * @return the number of rows
	 */
	public int getNumberOfRows() {
		if (table != null) {
			return table.getRowCount();
		}
		return -1;
	}

	public ArrayList getRowDataAsArrayList(int row) {
		return getRowData(row).getData();
	}

	public Object[] getRowDataAsArray(int row) {
		return getRowData(row).getData().toArray();
	}

	public Vector getRowDataAsVector(int row) {
		return new Vector(getRowData(row).getData());
	}

	public String exportRow(int row) {
		return exportRow(row, getNumberOfColumns());
	}

	public ArrayList exportRowAsArrayList(int row) {
		return exportRowAsArrayList(row, getNumberOfColumns());
	}

	public Object[] exportRowAsArray(int row) {
		return exportRowAsArray(row, getNumberOfColumns());
	}

	public Vector exportRowAsVector(int row) {
		return exportRowAsVector(row, getNumberOfColumns());
	}

	/**
	 * Returns a delimited String of a row's data within a range of columns.
	 * 
	 * @param row the row number
	 * @param columnRange the number of columns to export
	 * @return the exported row
	 */
	public String exportRow(int row, int columnRange) {
		// Stopping the edit first puts the pending value in the model and refreshes isValidated
		// before it is checked.
		forceStopCellEditing();
		ArrayList rowData = exportRowData(row, columnRange).getData();
		if (!isValidated) {
			return "";
		}
		// Default layout. With columns "A" and "B" holding "x" and "y", exportRowData yields "A:x
		// " and "B:y ", and the row becomes "r0:A:x ,B:y  ".
		String rowStartData = ROW_ATTRIBUTE + row + ":";
		Attribute attr = getRowAttribute(row);
		AttrPattern pattern = null;
		String sep = ",";
		String endRowData = " ";
		if (attr != null) {
			pattern = attr.getPattern();
			if (pattern != null) {
				rowStartData = pattern.getPrefix();
				endRowData = pattern.getSuffix();
				sep = pattern.getSeparator();
			}
		}
		StringBuffer rowExportString = new StringBuffer(rowStartData);
		for (int i = 0; i < rowData.size(); i++) {
			String rValue = (String) rowData.get(i);
			if (rValue != null && rValue.trim().length() > 0) {
				if (i <= 0) {
					rowExportString.append(rValue);
				} else {
					rowExportString.append(sep + rValue);
				}
			}
		}
		// Only the prefix left means no cell had data, so the row exports as "".
		if (getExportStringAfterModified(
			rowStartData,
			rowExportString.toString()).length() == 0) {
			return "";
		}
		return rowExportString.toString() + endRowData;
	}

	/**
	 * Returns the row number followed by the exported non-empty cell values.
	 * 
	 * @param row the row number
	 * @param columnRange the number of columns to export
	 * @return the exported row
	 */
	public ArrayList exportRowAsArrayList(int row, int columnRange) {
		forceStopCellEditing();
		ArrayList rowList = new ArrayList();
		ArrayList rowData = exportRowData(row, columnRange).getData();
		if (isValidated && rowData.size() != 0) {
			rowList.add(Integer.valueOf(row));
			for (int i = 0; i < rowData.size(); i++) {
				String rValue = (String) rowData.get(i);
				if (rValue != null && rValue.trim().length() > 0) {
					rowList.add(rValue);
				}
			}
			return rowList;
		}
		return rowList;
	}

	public Object[] exportRowAsArray(int row, int columnRange) {
		return exportRowAsArrayList(row, columnRange).toArray();
	}

	public Vector exportRowAsVector(int row, int columnRange) {
		return new Vector(exportRowAsArrayList(row, columnRange));
	}

	/**
	 * Returns all rows exported and joined by the table separator.
	 * 
	 * @return the exported rows
	 */
	public String exportRows() {
		forceStopCellEditing();
		if (!isValidated) {
			return "";
		}
		AttrPattern tablePattern = null;
		String sep = getDefaultExportDataSeparator();
		Attribute attr = getTableAttribute();
		if (attr != null) {
			tablePattern = attr.getPattern();
			if (tablePattern != null) {
				sep = tablePattern.getSeparator();
			}
		}
		StringBuffer exportString = new StringBuffer();
		int rows = getNumberOfRows();
		// Every row is joined with the separator, even one that exports as "".
		for (int i = 0; i < rows; i++) {
			if (i <= 0) {
				exportString.append(exportRow(i));
			} else {
				exportString.append(sep + exportRow(i));
			}
		}
		if (exportString.toString().trim().length() == 0) {
			return "";
		}
		return exportString.toString();
	}

	public ArrayList getColumnDataAsArrayList(int columnIndex) {
		return getColumnData(columnIndex).getData();
	}

	public Object[] getColumnDataAsArray(int columnIndex) {
		return getColumnData(columnIndex).getData().toArray();
	}

	public Vector getColumnDataAsVector(int columnIndex) {
		return new Vector(getColumnData(columnIndex).getData());
	}

	public ArrayList getColumnDataAsArrayList(String columnName) {
		return getColumnData(columnName).getData();
	}

	public Object[] getColumnDataAsArray(String columnName) {
		return getColumnData(columnName).getData().toArray();
	}

	public Vector getColumnDataAsVector(String columnName) {
		return new Vector(getColumnData(columnName).getData());
	}

	/**
	 * Returns the column index followed by the exported non-empty cell values.
	 * 
	 * @param columnIndex the column index
	 * @return the exported column
	 */
	public ArrayList exportColumnAsArrayList(int columnIndex) {
		forceStopCellEditing();
		ArrayList exportList = new ArrayList();
		ArrayList list = exportColumnData(columnIndex).getData();
		if (isValidated && list.size() != 0) {
			exportList.add(Integer.valueOf(columnIndex));
			for (int i = 0; i < list.size(); i++) {
				String rValue = (String) list.get(i);
				if (rValue != null && rValue.trim().length() > 0) {
					exportList.add(rValue);
				}
			}
			return exportList;
		}
		return exportList;
	}

	public Object[] exportColumnAsArray(int columnIndex) {
		return exportColumnAsArrayList(columnIndex).toArray();
	}

	public Vector exportColumnAsVector(int columnIndex) {
		return new Vector(exportColumnAsArrayList(columnIndex));
	}

	/**
	 * Returns the column name followed by the exported non-empty cell values.
	 * 
	 * @param columnName the column name
	 * @return the exported column
	 */
	public ArrayList exportColumnAsArrayList(String columnName) {
		forceStopCellEditing();
		int columnIndex = model.findColumn(columnName);
		ArrayList list = exportColumnData(columnIndex).getData();
		ArrayList exportList = new ArrayList();
		if (isValidated && list.size() != 0) {
			exportList.add(columnName);
			for (int i = 0; i < list.size(); i++) {
				String rValue = (String) list.get(i);
				if (rValue != null && rValue.trim().length() > 0) {
					exportList.add(rValue);
				}
			}
			return exportList;
		}
		return exportList;
	}

	public Object[] exportColumnAsArray(String columnName) {
		return exportColumnAsArrayList(columnName).toArray();
	}

	public Vector exportColumnAsVector(String columnName) {
		return new Vector(exportColumnAsArrayList(columnName));
	}

	/**
	 * Returns a delimited String of a column's data, prefixed by its index.
	 * 
	 * @param columnIndex the column index
	 * @return the exported column
	 */
	public String exportColumn(int columnIndex) {
		forceStopCellEditing();
		ArrayList list = exportColumnData(columnIndex).getData();
		if (isValidated && list.size() != 0) {
			String startColumnData = COLUMN_ATTRIBUTE + columnIndex + ":";
			Attribute attr = getColumnAttribute(columnIndex);
			AttrPattern pattern = null;
			String endColumnData = " ";
			String sep = ",";
			if (attr != null) {
				pattern = attr.getPattern();
				if (pattern != null) {
					startColumnData = pattern.getPrefix();
					endColumnData = pattern.getSuffix();
					sep = pattern.getSeparator();
				}
			}
			StringBuffer colExportStr = new StringBuffer(startColumnData);
			for (int i = 0; i < list.size(); i++) {
				// Trimming drops the default " " suffix added by applyRowSelectedValue. Rows "x"
				// and "y" in column 0 give "c0:x,y ".
				String rValue = ((String) list.get(i)).trim();
				if (rValue != null && rValue.trim().length() > 0) {
					if (i <= 0) {
						colExportStr.append(rValue);
					} else {
						colExportStr.append(sep + rValue);
					}
				}
			}
			if (getExportStringAfterModified(
				startColumnData,
				colExportStr.toString()).length() == 0) {
				return "";
			}
			return colExportStr.toString() + endColumnData;
		}
		return "";
	}

	/**
	 * Returns a delimited String of a column's data, prefixed by its name.
	 * 
	 * @param columnName the column name
	 * @return the exported column
	 */
	public String exportColumn(String columnName) {
		forceStopCellEditing();
		int columnIndex = model.findColumn(columnName);
		ArrayList list = exportColumnData(columnIndex).getData();
		if (isValidated && list.size() != 0) {
			String startColumnData = columnName + ":";
			Attribute attr = getColumnAttribute(columnIndex);
			AttrPattern pattern = null;
			String endColumnData = " ";
			String sep = ",";
			if (attr != null) {
				pattern = attr.getPattern();
				if (pattern != null) {
					startColumnData = pattern.getPrefix();
					endColumnData = pattern.getSuffix();
					sep = pattern.getSeparator();
				}
			}
			StringBuffer colExportStr = new StringBuffer(startColumnData);
			for (int i = 0; i < list.size(); i++) {
				String rValue = ((String) list.get(i)).trim();
				if (rValue != null && rValue.trim().length() > 0) {
					if (i <= 0) {
						colExportStr.append(rValue);
					} else {
						colExportStr.append(sep + rValue);
					}
				}
			}
			if (getExportStringAfterModified(
				startColumnData,
				colExportStr.toString()).length() == 0) {
				return "";
			}
			return colExportStr.toString() + endColumnData;
		}
		return "";
	}

	/**
	 * Returns all columns exported by name and joined by the table separator.
	 * 
	 * @return the exported columns
	 */
	public String exportColumnsByName() {
		int cols = getNumberOfColumns();
		AttrPattern tablePattern = null;
		String sep = getDefaultExportDataSeparator();
		Attribute attr = getTableAttribute();
		if (attr != null) {
			tablePattern = attr.getPattern();
			if (tablePattern != null) {
				sep = tablePattern.getSeparator();
			}
		}
		StringBuffer exportString = new StringBuffer();
		for (int i = 0; i < cols; i++) {
			String rValue = exportColumn(table.getColumnName(i));
			if (rValue != null && rValue.trim().length() > 0) {
				if (i <= 0) {
					exportString.append(rValue);
				} else {
					exportString.append(sep + rValue);
				}
			}
		}
		if (exportString.toString().trim().length() == 0) {
			return "";
		}
		return exportString.toString();
	}

	/**
	 * Returns all columns exported by index and joined by the table separator.
	 * 
	 * @return the exported columns
	 */
	public String exportColumnsByIndex() {
		int cols = getNumberOfColumns();
		AttrPattern tablePattern = null;
		String sep = getDefaultExportDataSeparator();
		Attribute attr = getTableAttribute();
		if (attr != null) {
			tablePattern = attr.getPattern();
			if (tablePattern != null) {
				sep = tablePattern.getSeparator();
			}
		}
		StringBuffer exportString = new StringBuffer();
		for (int i = 0; i < cols; i++) {
			String rValue = exportColumn(i);
			if (rValue != null && rValue.trim().length() > 0) {
				if (i <= 0) {
					exportString.append(rValue);
				} else {
					exportString.append(sep + rValue);
				}
			}
		}
		if (exportString.toString().trim().length() == 0) {
			return "";
		}
		return exportString.toString();
	}

	/**
	 * Appends an empty row at the end of the table.
	 * 
	 * @return true if a row was added
	 */
	public boolean appenLastRow() {
		// addDataRow may reject the row, so success is judged by the row count.
		if (table != null) {
			int rows = getNumberOfRows();
			addLastRow();
			return getNumberOfRows() > rows;
		}
		return false;
	}

	/**
	 * Checks whether a column has its own cell editor.
	 * 
	 * @param columnIndex the column index
	 * @return true if an editor is set for the column
	 */
	public boolean isColumnCellEditor(int columnIndex) {
		// The index key is tried before the name key.
		Object objEd =
			editors.get(String.valueOf(columnIndex)) != null
				? editors.get(String.valueOf(columnIndex))
				: editors.get(table.getColumnName(columnIndex));
		return objEd != null;
	}

	/**
	 * Adds a action to the table.
	 * 
	 * @param key the new action name
	 * @param action Action instance 
	 */
	public void addAction(Object key, Action action) {
		if (table != null) {
			table.getActionMap().put(key, action);
		}
	}

	/**
	 * Removes an action from the table. 
	 * 
	 * @param key the action name
	 */
	public void removeAction(Object key) {
		if (table != null) {
			table.getActionMap().remove(key);
		}
	}

	/**
	 * Adds an input to the table. 
	 * 
	 * @param keyStroke the new input keystroke
	 * @param actionMapKey the action name
	 */
	public void addInput(KeyStroke keyStroke, Object actionMapKey) {
		if (table != null) {
			table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				keyStroke,
				actionMapKey);
		}
	}

	/**
	 * Removes an input from the table. 
	 * 
	 * @param keyStroke the new input keystroke
	 */
	public void removeInput(KeyStroke keyStroke) {
		if (table != null) {
			table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(keyStroke);
		}
	}

	/**
	* Sets the way cell cursor traversed. Column traverse vertically and row traverse horizontally.
	* 
	* @param cellTraversePolicy Cell traverse policy.
	*/
	public void setCellTraversePolicy(int cellTraversePolicy) {
		Function traceFunction = null;
		traceFunction =
			unit.entry(entryOf.Public, "setColumnNames(String[])");

		// Any value other than COLUMN_TRAVERSE is treated as row traverse. Only Enter is rebound.
		if (cellTraversePolicy == COLUMN_TRAVERSE) {
			doColumnTraverse();
		} else {
			doRowTraverse();
		}

		this.cellTraversePolicy = cellTraversePolicy;

		traceFunction.exit();
	}

	protected void processValidationFailed(GICellEditor editor) {
		problemCell.setCRow(lastEditedRow);
		problemCell.setCCol(lastEditedColumn);
		if (editor != null
			&& (editor instanceof GICellEditorValidator)) {
			GValidator gv = ((GICellEditorValidator) editor).getGValidator();
			if (gv != null && editor.getEditorComponent().isEnabled()) {
				lastValidationMsg = gv.getLastMessage();
				JOptionPane.showMessageDialog(table, lastValidationMsg);
			}
		}
	}

	/**
	* Returns the cell travers policy of the table.
	*/
	public int getCellTraversePolicy() {
		return cellTraversePolicy;
	}

	/**
	* Returns array list of selection.
	* @return Array list.
	*/
	public ArrayList getSelectionAsArrayList() {
		ArrayList selectionData = null;
		forceStopCellEditing();
		if (isValidated && table != null) {
			selectionData = new ArrayList();

			// The selection mode decides the shape: lists of whole columns, lists of whole rows,
			// or single values. Values are raw model data, not exported text. The result is null
			// when validation failed or there is no table.
			if (table.getColumnSelectionAllowed()
				&& !table.getRowSelectionAllowed()) {
				int[] cols = table.getSelectedColumns();
				int rows = getNumberOfRows();
				for (int i = 0; i < cols.length; i++) {
					selectionData.add(getColumnDataAsArrayList(cols[i]));
				}
			} else if (
				!table.getColumnSelectionAllowed()
					&& table.getRowSelectionAllowed()) {
				int[] rows = table.getSelectedRows();
				int cols = getNumberOfColumns();
				for (int i = 0; i < rows.length; i++) {
					selectionData.add(getRowDataAsArrayList(rows[i]));
				}
			} else if (table.getCellSelectionEnabled()) {
				int sPolicy = getSelectionPolicy();
				if (sPolicy == SINGLE_SELECTION) {
					int row = table.getSelectedRow();
					int col = table.getSelectedColumn();
					selectionData.add(table.getValueAt(row, col));
				} else if (
					sPolicy == SINGLE_INTERVAL_SELECTION
						|| sPolicy == MULTIPLE_INTERVAL_SELECTION) {
					// getSelectedColumn and getSelectedRow give the lowest selected index, and the
					// max index gives the highest. Cells inside that box are kept only if
					// selected, since several intervals may leave gaps.
					int colStart = table.getSelectedColumn();
					int colEnd =
						table
							.getColumnModel()
							.getSelectionModel()
							.getMaxSelectionIndex();
					int rowStart = table.getSelectedRow();
					int rowEnd =
						table
							.getSelectionModel()
							.getMaxSelectionIndex();
					for (int i = rowStart; i <= rowEnd; i++) {
						for (int k = colStart; k <= colEnd; k++) {
							if (table.isCellSelected(i, k)) {
								selectionData.add(table.getValueAt(i, k));
							}
						}
					}
				}
			}

			return selectionData;
		}
		return selectionData;
	}

	/**
	* Returns array of object of selection.
	* @return All selected data.
	*/
	public Object[] getSelectionAsArray() {
		return getSelectionAsArrayList().toArray();
	}

	/**
	* Returns array vector of object of selection.
	* @return All selected data.
	*/
	public Vector getSelectionAsArrayVector() {
		return new Vector(getSelectionAsArrayList());
	}

	/**
	 * Returns a delimited String object containing the selected cell data. 
	 * 
	 * @return the selected cell data
	 */
	public String exportSelection() {
		boolean hasNoNames = hasDefaultColumnNames();
		StringBuffer exportString = new StringBuffer();
		forceStopCellEditing();
		if (isValidated && table != null) {
			if (table.getColumnSelectionAllowed()
				&& !table.getRowSelectionAllowed()) {
				// The selected indices are copied into an array before anything is exported, since
				// each export goes through exportValueAt and clears the table selection.
				int[] cols = table.getSelectedColumns();
				int rows = getNumberOfRows();
				for (int i = 0; i < cols.length; i++) {
					if (hasNoNames)
						exportString.append(exportColumn(cols[i]));
					else
						exportString.append(
							exportColumn(table.getColumnName(cols[i])));
				}
			} else if (
				!table.getColumnSelectionAllowed()
					&& table.getRowSelectionAllowed()) {
				int[] rows = table.getSelectedRows();
				int cols = getNumberOfColumns();
				for (int i = 0; i < rows.length; i++) {
					exportString.append(exportRow(rows[i]));
				}
			} else if (table.getCellSelectionEnabled()) {
				int sPolicy = getSelectionPolicy();
				if (sPolicy == SINGLE_SELECTION) {
					int row = table.getSelectedRow();
					int col = table.getSelectedColumn();
					exportString.append(exportValueAt(row, col));
				} else if (
					sPolicy == SINGLE_INTERVAL_SELECTION
						|| sPolicy == MULTIPLE_INTERVAL_SELECTION) {
					int colStart = table.getSelectedColumn();
					int colEnd =
						table
							.getColumnModel()
							.getSelectionModel()
							.getMaxSelectionIndex();
					int rowStart = table.getSelectedRow();
					int rowEnd =
						table
							.getSelectionModel()
							.getMaxSelectionIndex();
					for (int i = rowStart; i <= rowEnd; i++) {
						for (int k = colStart; k <= colEnd; k++) {
							if (table.isCellSelected(i, k)) {
								// The loop calls formatExportValueAt rather than exportValueAt
								// because exportValueAt clears the selection through beforeExport.
								// That would make isCellSelected false for every later cell. The
								// selection is cleared once, after the loop.
								exportString.append(formatExportValueAt(i, k));
							}
						}
					}
					beforeExport();
				}
			}
			return exportString.toString();
		}
		return "";
	}

	/**
	 * Return an ArrayList object including all the selected cell data. 
	 * 
	 * @return  the data includes data for selected cells
	 */
	public ArrayList exportSelectionAsArrayList() {
		ArrayList selectionData = new ArrayList();
		ArrayList list = null;
		boolean hasNoNames = hasDefaultColumnNames();
		forceStopCellEditing();
		if (isValidated && table != null) {
			if (table.getColumnSelectionAllowed()
				&& !table.getRowSelectionAllowed()) {
				// Selected columns are captured first, because every export below clears the
				// selection.
				int[] cols = table.getSelectedColumns();
				int rows = getNumberOfRows();
				for (int i = 0; i < cols.length; i++) {
					if (hasNoNames) {
						list = exportColumnAsArrayList(cols[i]);
						if (list.size() > 0)
							selectionData.add(list);

					} else {
						list =
							exportColumnAsArrayList(table.getColumnName(cols[i]));
						if (list.size() > 0)
							selectionData.add(list);
					}

				}
			} else if (
				!table.getColumnSelectionAllowed()
					&& table.getRowSelectionAllowed()) {
				int[] rows = table.getSelectedRows();
				int cols = getNumberOfColumns();
				for (int i = 0; i < rows.length; i++) {
					list = exportRowAsArrayList(rows[i]);
					if (list.size() > 0)
						selectionData.add(list);
				}
			} else if (table.getCellSelectionEnabled()) {
				int sPolicy = getSelectionPolicy();
				String rValue = "";
				if (sPolicy == SINGLE_SELECTION) {
					int row = table.getSelectedRow();
					int col = table.getSelectedColumn();
					rValue = exportValueAt(row, col);
					if (rValue != null && rValue.trim().length() > 0)
						selectionData.add(rValue);
				} else if (
					sPolicy == SINGLE_INTERVAL_SELECTION
						|| sPolicy == MULTIPLE_INTERVAL_SELECTION) {
					int colStart = table.getSelectedColumn();
					int colEnd =
						table
							.getColumnModel()
							.getSelectionModel()
							.getMaxSelectionIndex();
					int rowStart = table.getSelectedRow();
					int rowEnd =
						table
							.getSelectionModel()
							.getMaxSelectionIndex();
					for (int i = rowStart; i <= rowEnd; i++) {
						for (int k = colStart; k <= colEnd; k++) {
							if (table.isCellSelected(i, k)) {
								// As in exportSelection, formatExportValueAt is used so the
								// selection stays intact while isCellSelected is still being
								// asked. beforeExport clears it after the loop.
								rValue = formatExportValueAt(i, k);
								if (rValue != null && rValue.trim().length() > 0)
									selectionData.add(rValue);
							}
						}
					}
					beforeExport();
				}
			}
			return selectionData;
		}
		return selectionData;
	}

	/**
	 * Return an array object including all the selected cell data. 
	 * 
	 * @return  the elements are selected cell data 
	 */
	public Object[] exportSelectionAsArray() {
		return exportSelectionAsArrayList().toArray();
	}

	/**
	 * Return a Vector object including all the selected cell data. 
	 * 
	 * @return  the elements are selected cell data
	 */
	public Vector exportSelectionAsVector() {
		return new Vector(exportSelectionAsArrayList());
	}

	/**
	 * Sets selection mode of the table.
	 * 
	 * @param selectionPolicy mode of the table
	 */
	public void setSelectionPolicy(int selectionPolicy) {
		if (table != null) {
			table.setSelectionMode(selectionPolicy);
		}
	}

	/**
	 * Returns selection mode of the table.
	 * 
	 * @return selection mode of the table
	 */
	public int getSelectionPolicy() {
		if (table != null) {
			return table.getSelectionModel().getSelectionMode();
		}
		return -1;
	}

	/**
	* Set table to read-only status. When table is read-only, the cell will
	* be not editable and its input features are disabled.
	*/
	public void setReadOnly(boolean readOnly) {
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public, "setReadOnly(boolean)");

		forceStopCellEditing();
		if (!isValidated) {
			processValidationFailed(
				getEditorAt(lastEditedRow, lastEditedColumn));
			editCellAt(lastEditedRow, lastEditedColumn, null);
			this.readOnly = false;
		} else {
			clearSelectedCells();
			if (!readOnly) {
				editCellAt(lastEditedRow,lastEditedColumn, null);
			}
			this.readOnly = readOnly;
		}
		traceFunction.exit();
	}

	/**
	 * Returns whether or not this table can be edited.
	 * 
	 * @return if this table can be edited, true is returned,otherwise false is returned.
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Sets background color of the table.
	 * 
	 * @param tableColor new background color 
	 */
	public void setTableBackGroundColor(Color tableColor) {
		this.tableColor = tableColor;
	}

	/**
	 * Returns background color of the table.
	 * 
	 * @return color of the table
	 */
	public Color getTableBackGroundColor() {
		return tableColor;
	}

	/**
	 * Sets selection color of the table.
	 * 
	 * @param selectionColor new selection color 
	 */
	public void setSelectionColor(Color selectionColor) {
		if (table != null) {
			table.setSelectionBackground(selectionColor);
		}
		this.selectionColor = selectionColor;
	}

	/**
	 * Returns selection color of the table.
	 * 
	 * @return selection color of the table
	 */
	public Color getSelectionColor() {
		return selectionColor;
	}

	/**
	 * Sets column editor by column name.
	 * 
	 * @param columnName specified column name
	 * @param iceller GICellEditor instance 
	 */
	public void setColumnCellEditor(String columnName, GICellEditor iceller) {
		Function traceFunction = null;
		traceFunction =
			unit.entry(
				entryOf.Public,
				"setColumnEditor(String,GICellEditor)");

		if (iceller != null) {
			initEditor(iceller);
			editors.put(columnName, iceller);
		}

		traceFunction.exit();
	}

	/**
	 * Sets column editor by column index.
	 * 
	 * @param columnIndex the index of specified column
	 * @param iceller GICellEditor instance 
	 */
	public void setColumnCellEditor(int columnIndex, GICellEditor iceller) {
		Function traceFunction = null;
		traceFunction =
			unit.entry(
				entryOf.Public,
				"setColumnEditor(int,GICellEditor)");

		if (iceller != null) {
			initEditor(iceller);
			editors.put(String.valueOf(columnIndex), iceller);
		}

		traceFunction.exit();
	}

	/**
	 * Validates a specific cell content and return the validation result.
	 * 
	 * @param row the row of the cell
	 * @param column the column of the cell
	 * @return true if the cell matches the validity
	 */
	public boolean validateCellValue(int row, int column) {
		if (shouldValidate(row, column)) {
			GICellEditor editor = getEditorAt(row, column);
			String value = editor.exportEditorValue();
			GValidator gv = getGValidatorAt(row, column);
			// No validator or no editor value counts as valid.
			if (gv != null && value != null) {
				return gv.validate(value);
			}
		}
		return true;
	}

	/**
	 * Returns cell editor instance based on input row and column index.
	 * @param row specified cell row
	 * @param column specified cell column
	 * @return table cell editor instance
	 */
	public GICellEditor getEditorAt(int row, int column) {
		return editor.getDelegateEditorAt(row, column);
	}

	/**
	* Forces stop of editing of a cell.
	*/
	public void forceStopCellEditing() {
		// shouldAppendRow is off while editing is stopped here. Stops forced by exports, sorting,
		// validation or focus loss therefore never append a row.
		shouldAppendRow = false;
		if (table.isEditing()) {
			editor.stopCellEditing();
		}
		shouldAppendRow = true;
	}

	/**
	 * Returns the String representation or a "delimited string" of the cell's data.
	 * 
	 * @param row the row of the cell
	 * @param column the column of the cell
	 * @return the String representation
	 */
	public String exportValueAt(int row, int column) {
		// A disabled table exports "". Each call clears the selection through beforeExport.
		if ((table != null && !table.isEnabled())) {
			return "";
		}
		beforeExport();
		return formatExportValueAt(row, column);
	}

	/**
	* Returns object representation of specific table cell.
	* 
	* @param row Target row position.
	* @param column Target column position.
	* @return Object data of the cell.
	*/
	public Object getValueAt(int row, int column) {
		if (isValidCell(row, column)) {
			return table.getValueAt(row, column);
		}
		return null;
	}

	/**
	 * Gets the width of the table.
	 * 
	 * @return the width of the table
	 */
	public int getWidth() {
		if (table != null) {
			return table.getWidth();
		} else {
			return -1;
		}
	}

	/**
	 * Hides a table column.
	 * 
	 * @param columnIndex the index of the column to be hidden
	 */
	public void hideColumn(int columnIndex) {
		if (table != null) {
			TableColumn tableColumn =
				table.getColumnModel().getColumn(columnIndex);
			if (tableColumn != null) {
				tableColumn.setMinWidth(0);
				tableColumn.setMaxWidth(0);
			}
		}
	}

	/**
	 * Returns the index of the row that point lies in; -1 if the result is not in 
	 * the range [0,getRowCount()-1].
	 * 
	 * @param point the location 
	 * @return the index picked
	 */
	public int rowAtPoint(Point point) {
		if (table != null) {
			return table.rowAtPoint(point);
		} else {
			return -1;
		}
	}

	/**
	 * Returns the indices of all selected rows.
	 * 
	 * @return  an array of integers containing the indices of all selected rows, 
	 *          or an empty array if no row is selected
	 */
	public int[] getSelectedRows() {
		if (table != null) {
			return table.getSelectedRows();
		} else {
			return new int[0];
		}
	}

	/**
	 * Adds the specified mouse listener to receive mouse events from the table header. 
	 * 
	 * @param mouseListener the mouse listener 
	 */
	public void addHeaderMouseListener(MouseListener mouseListener) {
		if (table != null) {
			table.getTableHeader().addMouseListener(mouseListener);
		}
	}

	public void resortData(boolean updateSortData) {
		if (updateSortData)
			updateSortData();
		resortData();
	}

	/**
	 * Set ignore all repaint requests.
	 * 
	 * @param ignoreRepaint signal whether all repaint requests should be ignored
	 */
	public void setIgnoreRepaint(boolean ignoreRepaint) {
		if (table != null) {
			table.setIgnoreRepaint(ignoreRepaint);
		}
	}

	public GACellEditor getColumnEditor(int column) {
		if (editor != null) {
			return (GACellEditor) editor.getColumnEditor(column);
		}
		return null;
	}

	/**
	* Adds cell editor to the table.
	* @param iceller GICellEditor instance.
	*/
	public void addCellEditor(GICellEditor iceller) {
		Function traceFunction = null;
		traceFunction =
			unit.entry(entryOf.Public, "addCellEditor(GICellEditor)");

		if (iceller != null) {
			initEditor(iceller);
			// Another editor for the same class replaces the earlier one, including the default
			// editor from initJTable.
			editors.put(
				iceller.getEditingObjectType().getName(),
				iceller);
		}

		traceFunction.exit();
	}

	public void addCellEditors(GICellEditor[] editors) {
		Function traceFunction = null;
		traceFunction =
			unit.entry(entryOf.Public, "addCellEditor(GICellEditor[])");

		for (int i = 0; i < editors.length; i++) {
			addCellEditor(editors[i]);
		}

		traceFunction.exit();
	}

	/**
	* Sets column names of the table, matching the order.
	* @param names Target column names.
	*/
	public void setColumnNames(String[] names) {
		Function traceFunction = null;
		traceFunction =
			unit.entry(entryOf.Public, "setColumnNames(String[])");
		// Also makes setColumnWidth apply widths directly instead of queuing them.
		columnsIdentifierSet = true;
		model.setColumnNames(names);
		traceFunction.exit();
	}

	/**
	* Adds data to last row of the table.
	* @param dataRow Array of string data.
	*/
	public void addDataRow(Object[] dataRow) {
		model.addRowData(dataRow);
	}

	/**
	 * Adds data to last row of the table.
	 * 
	 * @param dataRow array of string data.
	 */
	public void addDataRow(ArrayList dataRow) {
		model.addRowData(dataRow);
	}

	/**
	* Adds data to last row of the table.
	* @param dataRow Array of string data.
	*/
	public void addDataRow(Vector dataRow) {
		model.addRowData(dataRow);
	}

	/**
	 * Sets enable status of table editing feature.
	 * 
	 * @param enable enable status
	 */
	public void setEnableEditingComponent(boolean enable) {
		forceStopCellEditing();
		// Works on the editor of the last edited cell, or on the current delegate if nothing was
		// edited yet.
		Component comp = getEditorAt(lastEditedRow, lastEditedColumn).getEditorComponent();
		comp.setEnabled(enable);
		if (!enable) {
			comp.setBackground(disableColor);
		} else {
			comp.setBackground(tableColor);
			editCellAt(lastEditedRow, lastEditedColumn, null);
		}
		if (isValidated)
			clearSelectedCells();
	}

	/**
	 * Returns specific GValidator based on input column index.
	 * 
	 * @param row position
	 * @param column position
	 * @return GValidator instance
	 */
	protected GValidator getGValidatorAt(int row, int column) {
		// The column attribute is tried before the row attribute. getAttribute prefers the general
		// "c" or "r" entry over the numbered one.
		if (row < getNumberOfRows() && column < getNumberOfColumns()) {
			Attribute attr = getAttribute(column, COLUMN_ATTRIBUTE);
			if (attr == null) {
				attr = getAttribute(column, ROW_ATTRIBUTE);
			}
			if (attr == null) {
				return null;
			} else {
				return attr.getGv();
			}
		}
		return null;
	}

	protected void afterEditingStop(ChangeEvent e) {
	}

	protected void afterEditingCancel(ChangeEvent e) {
	}

	protected void beforeExport() {
		clearSelectedCells();
	}

	/**
	 * A set exporter takes over completely. Otherwise the table exports in row order when a row
	 * attribute exists, by column index when the names are default, and by column name otherwise.
	 * The result is wrapped in the table prefix and suffix and in the whitespace around
	 * selectedValue.
	 */
	protected String exportTable() {
		if ((table != null && !table.isEnabled())) {
			return "";
		}
		if (exporter != null) {
			return exporter.getStringValue(this);
		}
		String exportString = "";
		if (isExportRowOrder) {
			exportString = exportRows();
		} else {
			if (hasDefaultColumnNames()) {
				exportString = exportColumnsByIndex();
			} else {
				exportString = exportColumnsByName();
			}
		}
		if (exportString.trim().length() == 0) {
			return "";
		}
		AttrPattern tablePattern = null;
		String startTableData = "";
		String endTableData = "";
		Attribute attr = getTableAttribute();
		if (attr != null) {
			tablePattern = attr.getPattern();
			if (tablePattern != null) {
				startTableData = tablePattern.getPrefix();
				endTableData = tablePattern.getSuffix();
			}
		}
		return initWhiteSpaces()[0]
			+ startTableData
			+ exportString
			+ endTableData
			+ initWhiteSpaces()[1];
	}

	protected void processColumnPreemptedSetValues(
		TableColumn tableColumn,
		String type,
		Object value)
		throws Exception {
		// Only "cw" is acted on, so "cw:120" sets a preferred width of 120. An empty value is
		// skipped, and a non-number throws to the caller.
		if (type.equals(COLUMN_ATTRIBUTE + "w") && !value.equals("")) {
			int width = Integer.parseInt(value.toString());
			tableColumn.setPreferredWidth(width);
		}
	}

	/**
	 * Applies one "^x" token. q wraps the value in single quotes, Q in double quotes, U
	 * upper-cases, u lower-cases, B encodes through Util.utf8Base64 and X escapes XML. An unknown
	 * letter leaves the value unchanged. An exception is printed and the unchanged value is
	 * returned.
	 */
	protected String processAttributeFunction(
		String attrValue,
		String attrFunction) {
		String result = attrValue;
		int funcIdx = attrFunction.indexOf("^");
		try {
			if (funcIdx != -1) {
				// substring(1) assumes the caret is the first character, which holds for tokens
				// from extractFunction.
				String func = attrFunction.substring(1);
				if (func.equals("q"))
					result = "'" + attrValue + "'";
				else if (func.equals("Q"))
					result = "\"" + attrValue + "\"";
				else if (func.equals("U"))
					result = attrValue.toUpperCase();
				if (func.equals("u"))
					result = attrValue.toLowerCase();
				if (func.equals("B"))
					result = Util.utf8Base64(attrValue);
				if (func.equals("X"))
					result = escapeXML(attrValue);
				else if (func.startsWith("8"))
					{
					try {
						result = new String(attrValue.getBytes(), "UTF-8");
					} catch (UnsupportedEncodingException ue) {
						result = attrValue;
					}
					}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Tokens run in list order, each on the previous result. For "ab" with "^U" then "^q" the
	 * result is "'AB'".
	 */
	protected String processAttributeFunction(
		String attrValue,
		ArrayList attrFunction) {
		String result = attrValue;
		for (int i = 0; i < attrFunction.size(); i++) {
			result =
				processAttributeFunction(
					result,
					String.valueOf(attrFunction.get(i)));
		}
		return result;
	}

	/**
	 * Sets custom selection rule.
	 * 
	 * @param selectedValue the selection value 
	 */
	public void setSelectedValue(String selectedValue) {
		Function traceFunction = null;

		traceFunction =
			unit.entry(entryOf.Public, "setSelectedValue(String)");

		if (selectedValue == null || selectedValue.trim().equals("")) {
			traceFunction.print(
				"Selected value can not be null or empty: " + selectedValue);
			traceFunction.exit();
			return;
		}

		Iterator itr = formatAttributeValues(selectedValue).iterator();
		while (itr.hasNext()) {
			String s = itr.next().toString();
			String[] parts = getAttributeParts(s);
			if (isValidAtributeSpec(parts)) {
				String id = (parts[0] != null) ? parts[0].trim() : null;
				String values = parts[1];
				AttrPattern pattern = extractPattern(values);
				// extractFunction never returns null, so this is always its list. An empty list
				// replaces the functions of an existing attribute.
				ArrayList<String> function =
					(extractFunction(values) != null)
						? extractFunction(values)
						: null;
				Attribute attr = null;
				if (id != null) {
					// The old attribute is taken out and reused, so a validator or converter
					// already set for this id survives while the pattern and functions change.
					attr = (Attribute) attributes.remove(id);
				}
				if (attr == null) {
					attr = new Attribute(id, pattern, function, null, null);
				} else {
					attr.setFunction(function);
					attr.setPattern(pattern);
				}
				attributes.put(id, attr);
				// Any row attribute switches exports to row order. Nothing here switches back.
				if (isRowAttribute(id)) {
					isExportRowOrder = true;
				}
				if (isColumnAttribute(id)) {
					// Attribute lookups go by the table's current column positions and names, so
					// header reordering is turned off once a column attribute exists.
					setColumnHeadersMovable(false);
				}
			} else {
				traceFunction.print(
					"Selected value not added due to invalid syntax: " + s);
			}
		}

		this.selectedValue = selectedValue;
		traceFunction.exit();
	}

	/**
	 * Splits an attribute string into its "id:value" pieces.
	 */
	private ArrayList formatAttributeValues(String str) {
		// Splits a rule string into "id:value" pieces wherever an id (letters, optional digits) is
		// followed by the attribute-value separator. With ":" as separator, "c0:%,%#r1:x" matches
		// at 0 and 7 and gives "c0:%,%" and "r1:x". A string with no match comes back as one
		// piece. A separator inside a value starts a new piece there, so values cannot contain it.
		ArrayList starts = new ArrayList();
		ArrayList pieces = new ArrayList();
		String regex = "[A-Za-z]*(\\d+)?[" + attrValueSeparator + "]";
		Matcher matcher = Pattern.compile(regex).matcher(str);
		while (matcher.find()) {
			starts.add("" + matcher.start());
		}

		int begin = 0;
		for (int i = 1; i < starts.size(); i++) {
			int end = Integer.parseInt(starts.get(i).toString());
			// end - 1 drops exactly one character, so pieces must be joined by a single character.
			// A longer joiner leaves its remainder on the previous piece.
			pieces.add(str.substring(begin, end - 1));
			begin = end;
		}

		pieces.add(str.substring(begin));

		return pieces;
	}

	/**
	 * Sets custom validation rule.
	 * 
	 * @param ruleString rule string 
	 */
	public void setValidationRule(String ruleString) {
		Function traceFunction = null;

		traceFunction = unit.entry(entryOf.Public, "setValidationRule(String)");

		if (ruleString == null || ruleString.trim().equals("")) {
			traceFunction.print(
				"Validation rule can not be null or empty: " + ruleString);
			traceFunction.exit();
			return;
		}

		Iterator itr = formatAttributeValues(ruleString).iterator();

		while (itr.hasNext()) {
			String s = itr.next().toString();
			String[] parts = getAttributeParts(s);
			if (isValidAtributeSpec(parts)) {
				String id = (parts[0] != null) ? parts[0].trim() : null;
				String values = parts[1];
				Attribute attr = null;
				if (id != null) {
					attr = (Attribute) attributes.remove(id);
				}
				if (attr == null) {
					attr =
						new Attribute(id, null, null, new GValidator(values), null);
				} else {
					attr.setGv(new GValidator(values));
				}
				attributes.put(id, attr);
				if (isColumnAttribute(id)) {
					setColumnHeadersMovable(false);
				}
				// Turns on shouldValidate for the whole table, and only once a piece is accepted.
				validationSet = true;
			} else {
				traceFunction.print(
					"Validation rule not added due to invalid syntax: " + s);
			}
		}
		traceFunction.exit();
	}

	/**
	 * Sets custom conversion rule.
	 * 
	 * @param conversionRule the conversion rule 
	 */
	public void setConversionRule(String conversionRule) {
		Function traceFunction = null;

		traceFunction =
			unit.entry(entryOf.Public, "setConversionRule(String)");

		if (conversionRule == null || conversionRule.trim().equals("")) {
			traceFunction.print(
				"ConversionRule rule can not be null or empty: "
					+ conversionRule);
			traceFunction.exit();
			return;
		}

		Iterator itr = formatAttributeValues(conversionRule).iterator();

		while (itr.hasNext()) {
			String s = itr.next().toString();
			String[] parts = getAttributeParts(s);
			if (isValidAtributeSpec(parts)) {
				String id = (parts[0] != null) ? parts[0].trim() : null;
				String values = parts[1];
				Attribute attr = null;
				if (id != null) {
					attr = (Attribute) attributes.remove(id);
				}
				if (attr == null) {
					attr = new Attribute(id, null, null, null, values);
				} else {
					attr.setValueConverterRule(values);
				}
				attributes.put(id, attr);
				if (isColumnAttribute(id)) {
					setColumnHeadersMovable(false);
				}
			} else {
				traceFunction.print(
					"Conversion rule not added due to invalid syntax: " + s);
			}
		}

		// Set even when every piece was rejected.
		conversionSet = true;
		traceFunction.exit();
	}

	/**
	 * Sets a GComponent to JTable
	 */
	public void setComponent(Component c) {
		if (c instanceof JTable) {
			initJTable((JTable) c);
		}
	}

	public Component getComponent() {
		return (JTable) component;
	}

	public void setCompType() {
		if (component != null) {
			compType = COMP_TABLE;
		}
	}

	/**
	 * Column-major XML that parseText reads back. One column with "a" and "b" gives <GTBL rows="2"
	 * cols="1"><TBL_COL index="0"><RD>a</RD><RD>b</RD></TBL_COL></GTBL>. Unlike export,
	 * getPersistValueAt also reads a disabled table.
	 */
	public String getText() {
		forceStopCellEditing();
		int cols = getNumberOfColumns();
		int rows = getNumberOfRows();
		StringBuffer str =
			new StringBuffer(
				"<GTBL rows=\""
					+ rows
					+ "\" cols=\""
					+ cols
					+ "\">");
		for (int i = 0; i < cols; i++) {
			str.append("<TBL_COL index=\"" + i + "\">");
			for (int k = 0; k < rows; k++) {
				// escapeXML keeps markup characters in values from breaking the document.
				str.append("<RD>" + escapeXML(getPersistValueAt(k, i)) + "</RD>");
			}
			str.append("</TBL_COL>");
		}
		str.append("</GTBL>");

		return str.toString();
	}

	/**
	 * Keys are "rows", "cols" and each column's index attribute, the last mapped to its list of
	 * row values. Any error is printed, and the entries gathered so far are returned.
	 */
	protected Hashtable parseText(String xmlText) {
		Hashtable tblData = new Hashtable();
		ArrayList values = null;
		try {
			DocumentBuilderFactory factory =
				DocumentBuilderFactory.newInstance();
			// Table text carries no DOCTYPE; refusing one keeps external entities out
			factory.setFeature(
				"http://apache.org/xml/features/disallow-doctype-decl",
				true);
			DocumentBuilder db = factory.newDocumentBuilder();
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(xmlText));

			Document doc = db.parse(inStream);
			// normalize merges adjacent text nodes, so item(0) below holds the whole cell text.
			doc.getDocumentElement().normalize();

			// get table dimension
			Node root = doc.getDocumentElement();
			if (root.getNodeName().equals("GTBL")) {
				Element rootElement = (Element) root;
				String rows = rootElement.getAttribute("rows");
				String cols = rootElement.getAttribute("cols");

				tblData.put("rows", rows);
				tblData.put("cols", cols);
			}

			NodeList nodes = doc.getElementsByTagName("TBL_COL");
			int n = nodes.getLength();

			for (int i = 0; i < n; i++) {
				Node colNode = nodes.item(i);
				if (colNode.getNodeType() == Node.ELEMENT_NODE) {
					Element colElement = (Element) colNode;
					String colStr = colElement.getAttribute("index");
					if (colStr != null) {
						values = new ArrayList();
						NodeList rows = colElement.getElementsByTagName("RD");
						int m = rows.getLength();
						for (int k = 0; k < m; k++) {
							Node rowNode = rows.item(k);
							Element rowElement = (Element) rowNode;
							NodeList rowElements = rowElement.getChildNodes();
							Node valueNode = rowElements.item(0);
							String rowValue = "";
							// An empty RD element has no child and is read as "".
							if (valueNode != null) {
								rowValue = valueNode.getNodeValue();
							}
							values.add(rowValue);
						}
						tblData.put(colStr, values);
					}
				}
			}
		} catch (RuntimeException re) {
			re.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tblData;
	}

	public void setText(String text) {
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public, "setText(String)");
		String curr = text;
		try {
			Hashtable tblStr = parseText(text);

			Enumeration cols = tblStr.keys();

			// Stays -1 when no GTBL root was found, leaving the row count as it is.
			int rows = -1;
			Object rowObj = tblStr.get("rows");
			if (rowObj != null) {
				rows = Integer.parseInt(rowObj.toString());
			}

			// The table grows to the stored row count before the columns are filled, since
			// setColumnData never adds rows. It never shrinks.
			if (rows > getNumberOfRows()) {
				int addOns = rows - getNumberOfRows();
				reconstructTable(addOns);
			}

			while (cols.hasMoreElements()) {
				Object key = cols.nextElement();
				if (key.equals("rows") || key.equals("cols")) {
					continue;
				}
				ArrayList val = (ArrayList) tblStr.get(key);
				// Column keys must be numeric indexes, and a failure ends the load with only a
				// trace. Hashtable keys come in no set order, which does not matter because each
				// column is written on its own.
				int col = Integer.parseInt(key.toString());
				setColumnData(val, col);
			}

		} catch (Exception ex) {
			traceFunction.print(
				"Processing text: "
					+ curr
					+ ".\nError="
					+ ex.getMessage());
		}
		traceFunction.exit();

	}

	public void disable() {
		disableTable();
	}

	public void enable() {
		enableTable();
	}

	public String export() {
		return exportTable();
	}

	public void hide() {
		if ((component != null) && (component instanceof JTable)) {
			table.setVisible(false);
		}
	}

	public void initialize() {
		if (!isInitEnabled()) {
			disable();
		}
		if (!isInitVisible()) {
			hide();
		}
		if (isInitLocked()) {
			lock();
		}
	}

	public String validationMsg() {
		return lastValidationMsg;
	}

	/**
	 * A disabled table always counts as valid. The expression evaluator runs only after the cells
	 * pass.
	 */
	public boolean validate() {
		if (table != null && !table.isEnabled()) {
			return true;
		}
		validateBothWays();
		// evaluate user expression
		if (isValidated && expressionEvaluator != null){
			if (!expressionEvaluator.evaluateExpression(this))
				return false;
		}
		return isValidated;

	}

	/**
	 * Goes through setReadOnly, so a failing cell keeps the table editable.
	 */
	public void lock() {
		if ((component != null) && (component instanceof JTable)) {
			setReadOnly(true);
		}
	}

	public void unlock() {
		if ((component != null) && (component instanceof JTable)) {
			setReadOnly(false);
		}
	}

	public void setExpressionEvaluator(
		GIExpressionEvaluator expressionEValuator,
		boolean dynamic) {
		super.setExpressionEvaluator(expressionEValuator);
		this.dynamic = dynamic;
	}

	public int getLastEditedRow() {
		return lastEditedRow;
	}

	public int getLastEditedColumn() {
		return lastEditedColumn;
	}

	/**
	 * Unless ignoreEmptyCells is on, an empty last row blocks appending, so repeated edits do not
	 * pile up blank rows. A limit of zero or less means no limit. At the limit, for example 5 rows
	 * with a limit of 5, no row is added and a non-blank thresholdMsg is shown.
	 */
	private void addGrowableRowAfterEdit(int row, int column) {
		if (!ignoreEmptyCells && isRowEmpty(getNumberOfRows() - 1)) {
			return;
		}
		if (numberOfMaxGrowableRows > 0) {
			if (getNumberOfRows() < numberOfMaxGrowableRows) {
				appenLastRow();
			} else {
				if (thresholdMsg != null && thresholdMsg.trim().length() > 0) {
					JOptionPane.showMessageDialog(
						getEditorAt(row, column).getEditorComponent(),
						thresholdMsg);
				}
			}
		} else {
			appenLastRow();
		}
		makeCellVisible(row, column, null);
	}

	private boolean isRowBeforeLastEmpty() {
		int prev = getNumberOfRows() - 2;
		if (prev >= 0) {
			return isRowEmpty(prev);
		}
		return false;
	}

	private boolean isValidAtributeSpec(String[] parts) {
		return (
			(parts != null)
				&& (parts.length == 2)
				&& (parts[0].trim().length() > 0)
				&& (parts[1].trim().length() > 0));
	}

	/**
	 * Needs a validation rule set at all, a validator for the cell and an editor able to hold it.
	 */
	private boolean shouldValidate(int row, int column) {
		if (!validationSet) {
			return false;
		}
		return hasValidator(row, column)
			&& getEditorAt(row, column)
				instanceof GICellEditorValidator;
	}

	private boolean hasValidator(int row, int column) {
		return getGValidatorAt(row, column) != null;
	}

	private boolean shouldConvert(int row, int column) {
		if (!conversionSet) {
			return false;
		}
		return hasConverter(row, column);
	}

	/**
	 * Only the first attribute found is checked for a converter rule, in the order table, row,
	 * column.
	 */
	private boolean hasConverter(int row, int column) {
		Attribute attr = getTableAttribute();
		if (attr == null) {
			attr = getRowAttribute(row);
		}
		if (attr == null) {
			attr = getColumnAttribute(column);
		}
		if (attr == null) {
			return false;
		}
		return attr.getValueConverterRule() != null
			&& attr.getValueConverterRule().trim().length() > 0;
	}

	/**
	 * Joins the table, row and column converter rules, each followed by a comma. A table rule "A"
	 * and a column rule "B" give "A,B,". No rules give "", and a cell outside the table gives
	 * null.
	 */
	private String getEditorValueConverterAt(int row, int column) {
		if (row < getNumberOfRows() && column < getNumberOfColumns()) {
			String rules = "";
			String rule = null;
			Attribute attr = getTableAttribute();
			if (attr != null) {
				rule = attr.getValueConverterRule();
				if (rule != null) {
					rules += rule + ",";
				}
			}
			attr = getRowAttribute(row);
			if (attr != null) {
				rule = attr.getValueConverterRule();
				if (rule != null) {
					rules += rule + ",";
				}
			}
			attr = getColumnAttribute(column);
			if (attr != null) {
				rule = attr.getValueConverterRule();
				if (rule != null) {
					rules += rule + ",";
				}
			}
			return rules;
		}
		return null;
	}

	/**
	 * Plain Strings are the cell type handled without a dedicated editor.
	 */
	private boolean isDefaultValue(Object o) {
		return o instanceof String;
	}

	private boolean isRowExportStringEmpty(String rowExportString, String sep) {
		String rowExpStr = rowExportString.replaceAll(sep, "").trim();
		return rowExpStr.equals("");
	}

	private String getObjectId(Object obj) {
		if (obj == null) {
			return "";
		} else {
			return obj.getClass().getName();
		}
	}

	/**
	 * freezedData is the value captured in Model.isCellEditable before the edit, and with no
	 * captured value no change is detected. The flag is sticky until setTableDataDirty(false), and
	 * it is the flag that is returned, not whether this edit changed the value.
	 */
	private boolean checkTableDirtyData(Object editedData) {
		if (freezedData != null) {
			if (!freezedData.equals(editedData)) {
				dataDirty = true;
			}

		}
		return dataDirty;
	}

	private FocusListener fListsner = new FocusAdapter() {
		public void focusGained(FocusEvent e) {
			// When the table regains focus after a failed validation, the problem cell is
			// reopened.
			if (!isValidated) {
				editCellAt(
					problemCell.getRow(),
					problemCell.getCol(),
					e);
			}
		}
	};

	private CellEditorListener cellListsner = new CellEditorListener() {

		public void editingCanceled(ChangeEvent e) {
			afterEditingCancel(e);
		}

		// Row and column come from lastEditedRow/Column, which are set when the editor component
		// is handed out. Appending, the sort snapshot and the trace record happen only while
		// checkTableDirtyData reports dirty. clearPreviousValidation runs after every stop.
		public void editingStopped(ChangeEvent e) {
			int r = lastEditedRow;
			int c = lastEditedColumn;
			Object edited = ((TableCellEditor)e.getSource()).getCellEditorValue();
			if (checkTableDirtyData(edited)) {
				if (shouldAppendLastRow(r, c)) {
					addGrowableRowAfterEdit(r, c);
				}
				if (allowColumnSort) {
					updateSortData();
				}
				if (recordTrace) {
					updateTraceRecord();
				}
			}
			afterEditingStop(e);
			clearPreviousValidation();
		}

	};

	/**
	 * Only a stop in the bottom-right cell of an editable, growable table can grow it.
	 */
	private boolean shouldAppendLastRow(int row, int column) {

		return ((row == getNumberOfRows() - 1)
			&& (column == getNumberOfColumns() - 1)
			&& (!readOnly)
			&& (shouldAppendRow)
			&& growable);
	}

	private void updateSortData() {
		originalData = getRowsData();
	}

	/**
	 * The cell is the one DefRenderer last painted with focus, not lastEditedRow/Column.
	 */
	private void updateTraceRecord() {
		traceRecord.add(currentEditingRow + "-" + currentEditingColumn);
	}

	/**
	 * The last row serves as template. String cells become "" and other cells get a fresh value
	 * from their editor, so the new row keeps the value types that isValidRow checks.
	 */
	private void addLastRow() {
		Object[] row = new Object[getNumberOfColumns()];
		int r = getNumberOfRows() - 1;
		Object[] prevRow = getRowData(r).getData().toArray();
		for (int i = 0; i < prevRow.length; i++) {
			if (isDefaultValue(prevRow[i])) {
				row[i] = "";
			} else {
				row[i] = getEditorAt(r, i).reinitializeEditorCellValue();
			}
		}
		addDataRow(row);
	}

	private FocusListener tableExiter = new FocusAdapter() {

		public void focusLost(FocusEvent e) {
			Component c = e.getOppositeComponent();
			// Editing stops only when focus goes outside. Moving between the table and its editors
			// keeps it running.
			if (isOutside(c)) {
				forceStopCellEditing();
				if (isValidated)
					clearSelectedCells();
			}
		}
	};

	/**
	 * Null, when focus left the window, counts as outside. The table and any registered editor
	 * component count as inside.
	 */
	private boolean isOutside(Component c) {
		if (c == null) {
			return true;
		}

		if (c.equals(table)) {
			return false;
		}

		GICellEditor[] eds = getCellEditors();
		for (int i = 0; i < eds.length; i++) {
			if (eds[i].getEditorComponent().equals(c)) {
				return false;
			}
		}

		return true;
	}

	private void initJTable(JTable table) {
		initJTable(table, defaultCellEditor);
	}

	private void initJTable(JTable table, GICellEditor defaultCellEditor) {
		component = table;
		// Read before the table is set up and set back below, so the existing selection color is
		// kept.
		selectionColor = table.getSelectionBackground();
		this.table = table;
		editor = new DefEditor(defaultCellEditor);
		this.table.addFocusListener(fListsner);
		model.addTableModelListener(structureViewer);
		this.table.getColumnModel().addColumnModelListener(structureViewer);
		this.table.setModel(model);
		setCompType(COMP_TABLE);
		this.table.setDefaultEditor(Object.class, editor);
		this.table.setDefaultRenderer(Object.class, renderer);
		this.table.setSelectionBackground(selectionColor);
		setColumnHeadersMovable(columnHeadersMovable);
		setRowHeight(rowHeight);

		// Registered under its value class name, so cells of that class resolve to the default
		// editor.
		editors.put(
			defaultCellEditor.getEditingObjectType().getName(),
			defaultCellEditor);

		this.table.clearSelection();
		addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				if (!isValidated) {
					editCellAt(lastEditedRow, lastEditedColumn, e);
					processValidationFailed(
						getEditorAt(lastEditedRow, lastEditedColumn));
				}
			}

		});
		this.table.getColumnModel().addColumnModelListener(
			new TableColumnModelListener() {

				public void columnAdded(TableColumnModelEvent e) {
				}

				public void columnMarginChanged(ChangeEvent e) {
					forceStopCellEditing();
					clearSelectedCells();
				}

				public void columnMoved(TableColumnModelEvent e) {
				}

				public void columnRemoved(TableColumnModelEvent e) {
				}

				public void columnSelectionChanged(ListSelectionEvent e) {
				}

			});
		// Wraps the table's navigation actions before the traversal policy rebinds Enter by action
		// name.
		initializeKeysForEditModeActions(
			EDITKEYSTROKES,
			this.table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT),
			this.table.getActionMap());
		setCellTraversePolicy(cellTraversePolicy);
		initializeKeysForFocusAction(
			FOCUSKEYSTROKES,
			this.table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT),
			this.table.getActionMap(),
			new FocusAction());
	}

	/**
	 * split reads the separator as a regular expression. isValidAtributeSpec then needs exactly
	 * two non-blank parts, so "c0:a:b" (three parts) and "c0:" (one part) are rejected and only
	 * traced.
	 */
	private String[] getAttributeParts(String attrString) {
		return attrString.split(attrValueSeparator);
	}

	/**
	 * lookingAt matches a prefix, so any name starting with "Column" and a digit, such as
	 * "Column7b", counts as default.
	 */
	private boolean isDefaultColumnName(String columnName) {
		return Pattern.compile("Column\\d+").matcher(columnName).lookingAt();
	}
	
	/**
	 * The general key ("c" or "r") wins over the numbered one ("c3"). getRowAttribute and
	 * getColumnAttribute let the numbered one win instead.
	 */
	private Attribute getAttribute(int index, String attributeType) {
		return (Attribute) attributes.get(attributeType)  != null ? 
				(Attribute) attributes.get(attributeType) : (Attribute) attributes.get(attributeType + index); 
	}

	/**
	 * null gives "", String cells are used as is, and other values are exported by their editor.
	 */
	private String getExportValueAt(int row, int column) {
		if (table != null && table.isEnabled() && isValidCell(row, column)) {
			Object exportObj = table.getValueAt(row, column);
			if (exportObj == null) {
				return "";
			} else if (!isDefaultValue(exportObj)) {
				return getEditorAt(row, column).exportEditorValue();
			} else {
				return exportObj.toString();
			}
		}
		return "";
	}

	private String getPersistValueAt(int row, int column) {
		if (table != null && isValidCell(row, column)) {
			Object exportObj = table.getValueAt(row, column);
			if (exportObj == null) {
				return "";
			} else if (!isDefaultValue(exportObj)) {
				return getEditorAt(row, column).exportEditorValue();
			} else {
				return exportObj.toString();
			}
		}
		return "";
	}

	private String getExportStringAfterModified(String prefix, String str) {
		if (str.trim().equals(prefix)) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * Without a table both counts are -1, so no cell is valid.
	 */
	private boolean isValidCell(int row, int column) {
		return (
			getNumberOfRows() > row
				&& row >= 0
				&& getNumberOfColumns() > column
				&& column >= 0);
	}

	private Attribute getTableAttribute() {
		return (Attribute) attributes.get(TABLE_ATTRIBUTE);
	}

	/**
	 * "r" plus the row number wins over the general "r".
	 */
	private Attribute getRowAttribute(int row) {
		return (Attribute) attributes.get(ROW_ATTRIBUTE + row) != null ?
				   (Attribute) attributes.get(ROW_ATTRIBUTE + row) : (Attribute) attributes.get(ROW_ATTRIBUTE);
	}

	/**
	 * Order is "c" plus the index, then the column name, then the general "c". Any exception ends
	 * the lookup with what was found so far.
	 */
	private Attribute getColumnAttribute(int columnIndex) {
		Attribute attr = null;

		try {
			attr =
				(Attribute) attributes.get(COLUMN_ATTRIBUTE + columnIndex) != null ?
						(Attribute) attributes.get(COLUMN_ATTRIBUTE + columnIndex) :
						getColumnAttribute(table.getColumnName(columnIndex));
			if (attr == null) {
				attr = (Attribute) attributes.get(COLUMN_ATTRIBUTE);
			}
		} catch (Exception ex) {
		}
		return attr;
	}

	private Attribute getColumnAttribute(String columnName) {
		return (Attribute) attributes.get(columnName);
	}

	private void makeCellVisible(int row, int column, EventObject anEvent) {
		if (isValidCell(row, column)) {
			if (anEvent != null && anEvent.getSource() instanceof JTable) {
				JTable tbl = (JTable) anEvent.getSource();
				tbl.scrollRectToVisible(tbl.getCellRect(row, column, true));
				// changeSelection followed by setRowSelectionInterval leaves only this row
				// selected.
				tbl.changeSelection(row, column, false, false);
				tbl.setRowSelectionInterval(row, row);
			} else {
				table.scrollRectToVisible(
					table.getCellRect(row, column, true));
				table.changeSelection(row, column, false, false);
				table.setRowSelectionInterval(row, row);
			}
		}
	}

	/**
	 * "  c0:%,% \n" gives a leading "  " and a trailing " \n", the characters around the trimmed
	 * text.
	 */
	private String[] initWhiteSpaces() {
		String stringValue = getSelectedValue();
		String[] whiteSpaces = new String[2];

		if (stringValue == null || stringValue.equals("")) {
			whiteSpaces[0] = "";
			whiteSpaces[1] = "";
			return whiteSpaces;
		}

		int leadWS = 0;

		Matcher matcher = Pattern.compile("^\\s+").matcher(stringValue);
		if (matcher.lookingAt()) {
			leadWS = matcher.end();
		}

		whiteSpaces[0] = stringValue.substring(0, leadWS);

		whiteSpaces[1] =
			stringValue.substring(
				leadWS + stringValue.trim().length());

		return whiteSpaces;
	}

	/**
	 * lookingAt matches a prefix, so any id starting with "r" counts as a row attribute.
	 */
	private boolean isRowAttribute(String attribute) {
		return Pattern.compile(ROW_ATTRIBUTE + "|" + ROW_ATTRIBUTE + "\\d+")
			.matcher(attribute)
			.lookingAt();
	}

	/**
	 * As with rows, any id starting with "c" counts as a column attribute.
	 */
	private boolean isColumnAttribute(String attribute) {
		return Pattern.compile(COLUMN_ATTRIBUTE + "|" + COLUMN_ATTRIBUTE + "\\d+")
			.matcher(attribute)
			.lookingAt();
	}

	private void reconstructTable(int rows) {
		for (int i = 0; i < rows; i++) {
			appenLastRow();
		}
	}

	private void initializeKeysForEditModeActions(
		KeyStroke[] keyStrokes,
		InputMap iMap,
		ActionMap aMap) {
		if (keyStrokes != null) {
			for (int i = 0; i < keyStrokes.length; i++) {
				// Each bound action is replaced by a wrapper that runs it and then opens the
				// editor at the new selection.
				aMap.put(
					iMap.get(keyStrokes[i]),
					new EditAction(aMap.get(iMap.get(keyStrokes[i]))));
			}
		}
	}

	private void initializeKeysForFocusAction(
		KeyStroke[] focusKeys,
		InputMap iMap,
		ActionMap aMap,
		FocusAction focusAction) {
		// Emptying the forward traversal keys keeps the focus manager from consuming Ctrl+Tab, so
		// it reaches the "focusAction" binding.
		table.setFocusTraversalKeys(
			KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
			Collections.EMPTY_SET);
		for (int i = 0; i < focusKeys.length; i++) {
			iMap.put(focusKeys[i], "focusAction");
			aMap.put("focusAction", focusAction);
		}
	}

	/**
	 * Row traverse sends Enter across to the next column. Column traverse sends it down to the
	 * next row.
	 */
	private void initializeKeysForRowTraverseActions(
		KeyStroke[] keyStrokes,
		InputMap iMap) {
		if (keyStrokes != null) {
			for (int i = 0; i < keyStrokes.length; i++) {
				iMap.put(keyStrokes[i], "selectNextColumnCell");
			}
		}
	}

	private void initializeKeysForColumnTraverseActions(
		KeyStroke[] keyStrokes,
		InputMap iMap) {
		if (keyStrokes != null) {
			for (int i = 0; i < keyStrokes.length; i++) {
				iMap.put(keyStrokes[i], "selectNextRowCell");
			}
		}
	}

	/**
	 * Collects every "^" plus one letter, in order of appearance. When there are none it returns
	 * an empty list.
	 */
	private ArrayList<String> extractFunction(String str) {
		Matcher matcher = FUNCTION_PATTERN.matcher(str);
		ArrayList<String> ss = new ArrayList<String>();
		while (matcher.find()) {
			ss.add(matcher.group());
		}
		return ss;
	}

	/**
	 * Reads a prefix%separator%suffix layout after removing the function tokens. For example,
	 * "[%;%]^U" gives pat "[%;%]", prefix "[", separator ";" and suffix "]". Without any "%" there
	 * is no pattern, and the export methods use their defaults.
	 */
	private AttrPattern extractPattern(String str) {
		// The value part normally holds no separator, so indexOf yields -1 and the whole string is
		// used.
		String pat = str.substring(str.indexOf(attrValueSeparator) + 1).
			replaceAll(FUNC_STR, "");
		AttrPattern attr = null;
		int fi = pat.indexOf("%");
		int ei = pat.lastIndexOf("%");
		if (fi >= 0 || ei >= 0) {
			String pre = "";
			String sep = "";
			String suf = "";
			if (fi >= 0) {
				pre = pat.substring(0, fi);
			}
			if (ei >= 0) {
				sep = pat.substring(fi + 1, ei);
				suf = pat.substring(ei + 1);
			}

			attr = new AttrPattern(pre, sep, suf);
		}
		return attr;
	}

	/**
	 * The column, then row, then table attribute rules are applied in turn, each on the previous
	 * output. CONVR_RULE runs converter rules and FUNCT_RULE runs the ^-functions. Null or blank
	 * input comes back unchanged.
	 */
	private String processExportRule(
		int row,
		int column,
		String str,
		String rule) {
		if (str == null || str.trim().length() == 0) {
			return str;
		}
		if (rule.equals(CONVR_RULE)) {
			String conRule = null;
			Attribute attr = getColumnAttribute(column);
			if (attr != null) {
				conRule = attr.getValueConverterRule();
				if (conRule != null) {
					str = GDialogUtils.convertText(str, conRule);
				}
			}
			attr = getRowAttribute(row);
			if (attr != null) {
				conRule = attr.getValueConverterRule();
				if (conRule != null) {
					str = GDialogUtils.convertText(str, conRule);
				}
			}
			attr = getTableAttribute();
			if (attr != null) {
				conRule = attr.getValueConverterRule();
				if (conRule != null) {
					str = GDialogUtils.convertText(str, conRule);
				}
			}
		} else if (rule.equals(FUNCT_RULE)) {
			ArrayList<String> func = null;
			Attribute attr = getColumnAttribute(column);
			if (attr != null) {
				func = attr.getFunction();
				if (func != null) {
					str = processAttributeFunction(str, func);
				}
			}
			attr = getRowAttribute(row);
			if (attr != null) {
				func = attr.getFunction();
				if (func != null) {
					str = processAttributeFunction(str, func);
				}
			}
			attr = getTableAttribute();
			if (attr != null) {
				func = attr.getFunction();
				if (func != null) {
					str = processAttributeFunction(str, func);
				}
			}
		}
		return str;
	}

	/**
	 * Conversion runs before the functions, so "^q" quotes the already converted text.
	 */
	private String formatExportValueAt(int row, int column) {
		String str =
			processExportRule(
				row,
				column,
				getExportValueAt(row, column),
				CONVR_RULE);
		return processExportRule(row, column, str, FUNCT_RULE);
	}

	/**
	 * Only the pattern's prefix and suffix are used here, not its separator.
	 */
	private String applyColumnSelectedValue(int columnIndex, String data) {

		String columnName = table.getColumnName(columnIndex);
		String startColumnExportData = columnName + ":";
		String endColumnData = " ";
		String sep = ",";

		AttrPattern pattern = null;

		Attribute attr = getColumnAttribute(columnIndex);
		if (attr != null) {
			pattern = attr.getPattern();
			if (pattern != null) {
				startColumnExportData = pattern.getPrefix();
				endColumnData = pattern.getSuffix();
			}
		}

			return startColumnExportData
				+ data
				+ endColumnData;
	}

	private String applyRowSelectedValue(int row, String data) {

		String startRowExportData = "";
		String endRowData = " ";
		String sep = ",";

		Attribute attr = getRowAttribute(row);
		AttrPattern pattern = null;
		if (attr != null) {
			pattern = attr.getPattern();
			if (pattern != null) {
				startRowExportData = pattern.getPrefix();
				endRowData = pattern.getSuffix();
			}
		}

			return startRowExportData
				+ data
				+ endRowData;
	}

	/**
	 * The order here is table, row, column. processExportRule uses column, row, table.
	 */
	private String applyConversionRules(int row, int column, String data) {
		Attribute attr = getTableAttribute();
		String rule = "";
		if (attr != null) {
			rule = attr.getValueConverterRule();
			if (rule != null) {
				data = GDialogUtils.convertText(data, rule);
			}
		}
		attr = getRowAttribute(row);
		if (attr != null) {
			rule = attr.getValueConverterRule();
			if (rule != null) {
				data = GDialogUtils.convertText(data, rule);
			}
		}
		attr = getColumnAttribute(column);
		if (attr != null) {
			rule = attr.getValueConverterRule();
			if (rule != null) {
				data = GDialogUtils.convertText(data, rule);
			}
		}
		return data;
	}

	private void disableTable() {
		// The editing component is disabled before the table itself.
		setEnableEditingComponent(false);
		if (table.getTableHeader() != null)
			table.getTableHeader().setEnabled(false);
		table.setEnabled(false);
		table.setBackground(disableColor);
		table.setSelectionBackground(disableColor);
	}

	private void initEditor(GICellEditor editor) {
		editor.getEditorComponent().addFocusListener(tableExiter);
	}

	private void enableTable() {
		setEnableEditingComponent(true);
		if (table.getTableHeader() != null)
			table.getTableHeader().setEnabled(true);
		table.setEnabled(true);
		table.setBackground(tableColor);
		table.setSelectionBackground(selectionColor);
	}

	private Row getRowData(int row) {
		Row rowData = new Row();
		ArrayList data = new ArrayList();

		rowData.setRowNum(row);
		int cols = getNumberOfColumns();
		for (int i = 0; i < cols; i++) {
			data.add(table.getValueAt(row, i));
		}
		rowData.setData(data);

		return rowData;
	}

	private ArrayList getRowsData() {
		ArrayList allData = new ArrayList();
		int rows = getNumberOfRows();
		for (int i = 0; i < rows; i++) {
			allData.add(getRowData(i));
		}
		return allData;
	}

	private Row exportRowData(int row) {
		return exportRowData(row, getNumberOfColumns());
	}

	private Row exportRowData(int row, int colRange) {
		// Only non-blank cells are kept, each already wrapped by the column pattern (default
		// "name:value ").
		Row rowData = new Row();
		ArrayList data = new ArrayList();

		rowData.setRowNum(row);
		for (int i = 0; i < colRange; i++) {
			String rValue = exportValueAt(row, i);
			if (rValue != null && rValue.trim().length() > 0) {
				data.add(applyColumnSelectedValue(i, rValue));
			}
		}
		rowData.setData(data);

		return rowData;
	}

	private ArrayList exportRowsData() {
		ArrayList data = new ArrayList();
		int rows = getNumberOfRows();
		for (int i = 0; i < rows; i++) {
			data.add(exportRowData(i));
		}
		return data;
	}

	private Column getColumnData(int columnIndex) {
		Column columnData = new Column();
		ArrayList data = new ArrayList();

		columnData.setColumnIndex(columnIndex);
		int rows = getNumberOfRows();
		for (int i = 0; i < rows; i++) {
			data.add(table.getValueAt(i, columnIndex));
		}
		columnData.setData(data);

		return columnData;
	}

	private Column getColumnData(String columnName) {
		int columnIndex = model.findColumn(columnName);
		return getColumnData(columnIndex);
	}

	private ArrayList getColumnsData() {
		ArrayList allData = new ArrayList();
		int cols = getNumberOfColumns();
		for (int i = 0; i < cols; i++) {
			allData.add(getColumnData(i));
		}
		return allData;
	}

	private Column exportColumnData(int columnIndex) {
		return exportColumnData(columnIndex, getNumberOfRows());
	}

	/**
	 * Only non-blank cells are kept, each wrapped by its row pattern (default value followed by "
	 * ").
	 */
	private Column exportColumnData(int columnIndex, int rowRange) {
		Column columnData = new Column();
		ArrayList data = new ArrayList();

		columnData.setColumnIndex(columnIndex);
		for (int i = 0; i < rowRange; i++) {
			String rValue = exportValueAt(i, columnIndex);
			if (rValue != null && rValue.trim().length() > 0) {
				data.add(applyRowSelectedValue(i, rValue));
			}
		}
		columnData.setData(data);

		return columnData;
	}

	private ArrayList exportColumnsData() {
		ArrayList allData = new ArrayList();
		int cols = getNumberOfColumns();
		for (int i = 0; i < cols; i++) {
			allData.add(exportColumnData(i));
		}
		return allData;
	}

	private void doColumnTraverse() {
		if (table != null) {
			initializeKeysForColumnTraverseActions(
				TRAVERSEKEYSTROKES,
				table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
		}
	}

	private void doRowTraverse() {
		if (table != null) {
			initializeKeysForRowTraverseActions(
				TRAVERSEKEYSTROKES,
				table.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
		}
	}

	/**
	 * Stopping first ends the edit. The editor's export value is then converted as on export
	 * before it is validated.
	 */
	private void validateWhenEditing(int row, int col, GICellEditor gice) {
		forceStopCellEditing();
		if (shouldValidate(row, col)) {
			isValidated = ((GICellEditorValidator) gice).getGValidator().validate(processExportRule(row, col, 
					gice.exportEditorValue(), CONVR_RULE));
			lastValidationMsg =
				((GICellEditorValidator) gice).getGValidator().getLastMessage();
			if (!isValidated) {
				problemCell.setCRow(row);
				problemCell.setCCol(col);
			}
		}

	}

	/**
	 * Works row by row and stops at the first failing cell, which it marks. isValidated ends as
	 * the result of the last cell validated, and each export clears the selection.
	 */
	private void validateWhenNotEditing() {
		int rows = getNumberOfRows();
		int cols = getNumberOfColumns();

		for (int i = 0; i < rows; i++) {
			for (int k = 0; k < cols; k++) {
				if (shouldValidate(i, k)) {
					GValidator gv = getGValidatorAt(i, k);
					String str = exportValueAt(i, k);
					if (shouldConvert(i, k)) {
						str = applyConversionRules(i, k, str);
					}
					isValidated = gv.validate(str);
					lastValidationMsg = gv.getLastMessage();
					if (!isValidated) {
						problemCell.setCRow(i);
						problemCell.setCCol(k);
						return;
					}
				}
			}
		}
	}

	class Model extends DefaultTableModel {

		private String errorMsg = "";
		private String addRowPub = "";
		private boolean isInit = false;

		private Object[] initRow = null;

		public Model() {
			//DO NOTHING
		}

		public void setColumnNames(String[] names) {
			Function traceFunction = null;
			traceFunction =
				unit.entry(
					entryOf.Public,
					"setColumnNames(String[])");

			setColumnIdentifiers(names);
			initColumnAttributes();

			traceFunction.exit();
		}

		public String[] createDefaultColumnNames(int numberOfColumns) {
			String[] colNames = new String[numberOfColumns];
			for (int i = 0; i < numberOfColumns; i++) {
				colNames[i] = "Column" + i;
			}
			return colNames;
		}

		/**
		 * A row must have one value per column. Each non-String value needs an editor registered
		 * for its column or its class, since editing and rendering look it up there.
		 */
		public boolean isValidRow(Object[] rowData) {
			if (rowData.length != table.getColumnCount()) {
				errorMsg =
					"Number of data in row is not equal to the number of columns";
				return false;
			}
			for (int i = 0; i < rowData.length; i++) {
				if (!isDefaultValue(rowData[i])
					&& !isColumnSpecified(i)
					&& !isNonColumnSpecified(rowData[i])) {
					errorMsg =
						rowData[i]
							+ " has no valid TableCellEditor or TableCellRenderer";
					return false;
				}
			}
			return true;
		}

		public void initColumnAttributes() {
			if (getColumnCount() > 0) {
				TableColumnModel columnModel = table.getColumnModel();
				for (int i = 0; i < getColumnCount(); i++) {
					columnModel.getColumn(i).setHeaderRenderer(headerRenderer);
				}
				columnsIdentifierSet = true;

				// With a single column, Enter moves down the rows.
				if (getColumnCount() == 1) {
					doColumnTraverse();
				}
			}
		}

		public boolean isCellEditable(int row, int column) {
			if (readOnly) {
				return false;
			}
			boolean isEditable = super.isCellEditable(row, column);
			if (isEditable && isValidCell(row, column)) {
				// Remembers the value before an edit so checkTableDirtyData can tell whether the
				// stop changed it.
				freezedData = model.getValueAt(row, column);
			}
			return isEditable;
		}

		/**
		 * Runs on the first added row. Without setColumnNames, the columns are named "Column0" to
		 * "ColumnN-1" after that row's length. hasDefaultColumnNames is then true, and exports go
		 * by index.
		 */
		public void initModel(Object[] rowData) {
			if (!columnsIdentifierSet) {
				super.setColumnIdentifiers(
					createDefaultColumnNames(rowData.length));
				initColumnAttributes();
			}
			if (colPreemptInitData.size() > 0) {
				initColumnsSetValues();
			}
			initEditors();
			isInit = true;
		}

		public void addRow(Object[] rowData) {
			Function traceFunction = null;
			traceFunction = unit.entry(entryOf.Public, addRowPub);

			if (!isInit) {
				initModel(rowData);
			}

			if (isValidRow(rowData)) {
				if (allowColumnSort
					&& dynamicSort
					&& getCurrentSortOrder() != NONE_ORDER) {
					addDataRowOnSort(rowData);
				} else {
					super.addRow(rowData);
				}
			} else {
				traceFunction.print("Row not added: " + errorMsg);
			}

			traceFunction.exit();
		}

		public void addRowData(Object rowData) {
			if (rowData instanceof ArrayList) {
				addRowPub = "addDataRow(ArrayList)";
				addRow(((ArrayList) rowData).toArray());
			} else if (rowData instanceof Vector) {
				addRowPub = "addDataRow(Vector)";
				addRow(((Vector) rowData).toArray());
			} else {
				addRowPub = "addDataRow(Object[])";
				addRow((Object[]) rowData);
			}
		}

		/**
		 * The name is tried before the index here, the reverse of DefEditor.getColumnEditor.
		 */
		private boolean isColumnSpecified(int i) {
			String colName = table.getColumnName(i);
			Object columnEditor = null;
			if (editors.get(colName) != null) {
				columnEditor = editors.get(colName);
			} else {
				columnEditor = editors.get(String.valueOf(i));
			}
			return columnEditor != null;
		}

		private void initEditors() {
			GICellEditor[] all = getCellEditors();
			for (int i = 0; i < all.length; i++) {
				initEditor(all[i]);
			}
		}

		private boolean isNonColumnSpecified(Object o) {

			return editors.get(getObjectId(o)) != null;
		}

		/**
		 * Scans bottom-up and ends with the lowest index whose value sorts after the new one. The
		 * row is inserted there, or appended if there is none. Comparison uses toString of the raw
		 * values. Ascending ["a","c","d"] with a new "b": k becomes 2, then 1, so "b" lands at
		 * index 1.
		 */
		private void addDataRowOnSort(Object[] rowData) {
			int k = -1;
			for (int i = getRowCount() - 1; i >= 0; i--) {
				int col = getCurrentSortColumnByIndex();
				String prev = getRowData(i).getData().toArray()[col].toString();
				String curr = rowData[col].toString();
				int first = prev.compareTo(curr);
				int second = curr.compareTo(prev);
				if (getCurrentSortOrder() == DESC_ORDER) {
					first *= -1;
					second *= -1;
				}
				// first > second exactly when prev sorts after curr. The sign flip above reverses
				// this for descending order.
				if (first > second) {
					k = i;
				}
			}
			if (k >= 0) {
				super.insertRow(k, rowData);
			} else {
				super.addRow(rowData);
			}
		}

		/**
		 * Each queued entry is removed as its column is handled, so it applies once. Entries for
		 * names or indexes not in the table stay queued. Tokens are split on spaces and each must
		 * hold "type:value". One failing token prints its exception and ends the pass for all
		 * remaining columns.
		 */
		private void initColumnsSetValues() {

			try {
				int cols = getNumberOfColumns();
				Object valuesByName = null, valuesByIndex = null;
				StringTokenizer tokens = null;
				for (int i = 0; i < cols; i++) {
					Object colName = table.getModel().getColumnName(i);
					Object colIndex = String.valueOf(i);
					valuesByName = colPreemptInitData.remove(colName);
					valuesByIndex = colPreemptInitData.remove(colIndex);
					if (valuesByName != null) {
						tokens =
							new StringTokenizer(valuesByName.toString(), " ");
						while (tokens.hasMoreTokens()) {
							String typeValue = tokens.nextToken();
							String type =
								typeValue.substring(
									0,
									typeValue.indexOf(":"));
							String value =
								typeValue.substring(
									typeValue.indexOf(":") + 1);
							TableColumn tc = table.getColumn(colName);
							processColumnPreemptedSetValues(tc, type, value);
						}
					}
					if (valuesByIndex != null) {
						tokens =
							new StringTokenizer(valuesByIndex.toString(), " ");
						while (tokens.hasMoreTokens()) {
							String typeValue = tokens.nextToken();
							String type =
								typeValue.substring(
									0,
									typeValue.indexOf(":"));
							String value =
								typeValue.substring(
									typeValue.indexOf(":") + 1);
							TableColumn tc = findTableColumnByIndex(i);
							processColumnPreemptedSetValues(tc, type, value);
						}
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private static class Column {
		private int columnIndex;
		private String columnName;
		private ArrayList data;

		public void setColumnIndex(int columnIndex) {
			this.columnIndex = columnIndex;
		}

		public void setData(ArrayList data) {
			this.data = data;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

		public int getColumnIndex() {
			return columnIndex;
		}

		public ArrayList getData() {
			return data;
		}

		public String getColumnName() {
			return columnName;
		}

		public Object getDataFor(int row) {
			if (row < data.size()) {
				return data.get(row);
			} else {
				return null;
			}
		}

	}

	/**
	 * After the original navigation, edits the newly selected cell. After a failed validation it
	 * returns to the last edited cell and shows the message instead.
	 */
	private class EditAction extends ActionExtender {

		public EditAction(Action action) {
			super(action);
		}

		public void extendAction(ActionEvent e) {
			JTable jt = (JTable) e.getSource();
			int row = jt.getSelectedRow();
			int col = jt.getSelectedColumn();
			if (!isValidated) {
				makeCellVisible(lastEditedRow, lastEditedColumn, e);
				processValidationFailed(getEditorAt(row, col));
			} else if (jt.isCellEditable(row, col)) {
				jt.editCellAt(row, col);
				jt.getEditorComponent().requestFocusInWindow();
			}
		}

	}

	private static class Row implements Comparable {
		private int rowNum;
		private String sortKey;
		private ArrayList columnNames;
		private ArrayList data;

		public void setRowNum(int rowNum) {
			this.rowNum = rowNum;
		}

		public void setSortKey(String key) {
			sortKey = key;
		}

		public void setColumnNames(ArrayList columnNames) {
			this.columnNames = columnNames;
		}

		public void setData(ArrayList data) {
			this.data = data;
		}

		public int getRowNum() {
			return rowNum;
		}

		public String getSortKey() {
			return sortKey;
		}

		public ArrayList getColumnNames() {
			return columnNames;
		}

		public ArrayList getData() {
			return data;
		}

		public Object getDataFor(int columnIndex) {
			if (columnIndex < data.size()) {
				return data.get(columnIndex);
			} else {
				return null;
			}
		}

		public Object getDataFor(String columnName) {
			return getDataFor(columnNames.indexOf(columnName));
		}

		// Empty sort keys are ordered after non-empty ones
		public int compareTo(Object o) {
			int result = 0;
			if (!(o instanceof Row)) {
				throw new ClassCastException(
					"ClassCastException: "
						+ o.getClass().getName());
			}
			String key1 = getSortKey();
			String key2 = ((Row) o).getSortKey();
			result = key1.compareTo(key2);
			// Comparing "" with "a" gives a negative number, and flipping it sorts "" last. Two
			// empty keys stay equal.
			if (key1.equals("") || key2.equals("")) {
				result = -1 * result;
			}
			return result;
		}

		public boolean equals(Object o) {
			if (!(o instanceof Row)) {
				return false;
			}
			return (getSortKey().equals(((Row) o).getSortKey()));
		}

		public int hashCode() {
			return (getSortKey().hashCode());
		}

	}

	private class ColumnSorter extends MouseAdapter {

		public ColumnSorter() {

			this.tableHeader = table.getTableHeader();
		}

		private int sortCounter = 0;
		private int order = NONE_ORDER;
		private int sortCol = -1;
		private JTableHeader tableHeader;

		private int currentCol = -1;

		// Header icons for the sort states
		private Bundle imageBundle = Ks3Bundle.getBundle();
		private final Image ASC_IMG =
			imageBundle.getImage("GTABLE_ASC_ICON");
		private final Image DSC_IMG =
			imageBundle.getImage("GTABLE_DSC_ICON");
		private final Image NONE_IMG =
			imageBundle.getImage("BLANK_ICON");

		private boolean updateNow = true;

		 /**
		  * A click sorts the column under the pointer. A disabled header ignores it.
		  */
		 public void mouseClicked(MouseEvent e){
			if (tableHeader != null && tableHeader.isEnabled()) {
			  doSort(table.getColumnModel().getColumnIndexAtX(e.getX()));
			}
		}
		private int getCurrentSortOrder() {
			return order;
		}

		private int getCurrentSortColumnByIndex() {
			return sortCol;
		}

		private String getCurrentSortColumnByName() {
			return model.getColumnName(sortCol);
		}

		private void sortColumnData(int column, int sortOrder) {
			if (tableHeader != null && tableHeader.isEnabled()) {
				doSort(column, sortOrder);
			}
		}

		/**
		 * Sort keys are the exported text of the column, with conversion and functions applied,
		 * compared as strings, so "10" sorts before "9". Collections.sort is stable, so rows with
		 * equal keys keep their order.
		 */
		private void sortColumnData(int col, ArrayList values, boolean dir) {

			ArrayList keysArray = createSortKeys(col, values);
			java.util.Collections.sort(
				keysArray,
				new RowComparator(dir));
			updateTableSortedData(keysArray);
		}

		/**
		 * originalData is captured only on the first sort after an unsorted state, so NONE_ORDER
		 * restores the order from before sorting began. Edits made while sorting is allowed
		 * replace that snapshot through updateSortData.
		 */
		private void doSort(int col, int sortOrder) {
			TableColumnModel colModel = table.getColumnModel();
			forceStopCellEditing();
			if (updateNow) {
				originalData = getRowsData();
				updateNow = false;
			}
			// The snapshot is taken before this check, so a failed validation still records the
			// rows but leaves order and icons unchanged.
			if (!isValidated) {
				return;
			}

			ArrayList sortingData = getRowsData();
			if (sortOrder == ASCD_ORDER) {
				// Set before the rebuild, so TableStructureViewer ignores the deletions it causes.
				isSorting = true;
				if (showSortIcon)
					showSortIcon(ASC_IMG, colModel, tableHeader, col);
				sortColumnData(col, sortingData, true);

			} else if (sortOrder == DESC_ORDER) {
				isSorting = true;
				if (showSortIcon)
					showSortIcon(DSC_IMG, colModel, tableHeader, col);
				sortColumnData(col, sortingData, false);
			} else if (sortOrder == NONE_ORDER) {
				showSortIcon(NONE_IMG, colModel, tableHeader, col);
				TableColumn column = colModel.getColumn(col);
				column.setHeaderValue(
					table.getColumnName(column.getModelIndex()));
				table.getTableHeader().repaint();
				updateTableSortedData(originalData);
				currentCol = -1;
				// Cleared only after the rows are rebuilt, so the rebuild's row deletions do not
				// mark the data dirty.
				isSorting = false;
				updateNow = true;
			}
			sortCol = col;
			order = sortOrder;
		}

		/**
		 * Header clicks cycle one column through ascending (1), descending (2) and original order
		 * (3). Clicking another column clears the old icon and restarts at ascending.
		 */
		private void doSort(int col) {
			TableColumnModel colModel = table.getColumnModel();
			forceStopCellEditing();
			if (updateNow) {
				originalData = getRowsData();
				updateNow = false;
			}
			if (!isValidated) {
				return;
			}
			sortCounter = sortCounter + 1;

			ArrayList sortingData = getRowsData();
			if (!isSameColumn(col)) {
				showSortIcon(NONE_IMG, colModel, tableHeader, currentCol);
				sortCounter = 1;
			}
			if (sortCounter == 1) {
				isSorting = true;
				if (showSortIcon)
					showSortIcon(ASC_IMG, colModel, tableHeader, col);
				currentCol = col;
				sortColumnData(col, sortingData, true);
				order = ASCD_ORDER;
			}
			if (sortCounter == 2) {
				if (showSortIcon)
					showSortIcon(DSC_IMG, colModel, tableHeader, col);
				sortColumnData(col, sortingData, false);
				order = DESC_ORDER;
			}
			if (sortCounter == 3) {
				TableColumn column = colModel.getColumn(col);
				column.setHeaderValue(
					table.getColumnName(column.getModelIndex()));
				table.getTableHeader().repaint();
				sortCounter = 0;
				currentCol = -1;
				updateTableSortedData(originalData);
				isSorting = false;
				order = NONE_ORDER;
				updateNow = true;
			}
			sortCol = col;
		}

		/**
		 * Out-of-range columns, such as a currentCol of -1, are ignored. The header value becomes
		 * a bean with name and icon until unsorting puts the plain name back.
		 */
		private void showSortIcon(
			Image img,
			TableColumnModel colModel,
			JTableHeader header,
			int column) {
			if (column < 0 || column >= getNumberOfColumns()) {
				return;
			}
			String colName = table.getColumnName(column);
			TableColumn col = colModel.getColumn(column);
			GTextIconColumnHeaderBean chb =
				new GTextIconColumnHeaderBean();
			chb.setColumnName(colName);
			chb.setColumnIcon(new ImageIcon(img));
			col.setHeaderValue(chb);
			header.repaint();

		}

		private boolean isSameColumn(int col) {
			if (col < 0 || col >= getNumberOfColumns()) {
				return false;
			}
			return currentCol == -1 || currentCol == col;
		}

		private void addUpdatedRow(Row row) {
			int rows = row.getData().size();
			ArrayList list = row.getData();
			Object[] data = new Object[rows];
			for (int i = 0; i < list.size(); i++) {
				data[i] = list.get(i);
			}
			addDataRow(data);
		}

		/**
		 * All rows are re-added through addDataRow, so each passes isValidRow again.
		 */
		private void updateTableSortedData(ArrayList data) {
			removeRows();
			for (int i = 0; i < data.size(); i++) {
				addUpdatedRow((Row) data.get(i));
			}
			table.tableChanged(new TableModelEvent(table.getModel()));
			table.repaint();
		}

		/**
		 * Removes from the bottom so the remaining indexes stay valid.
		 */
		private void removeRows() {
			int lastRow = table.getRowCount() - 1;
			for (int i = lastRow; i >= 0; i--) {
				((DefaultTableModel) table.getModel()).removeRow(i);
			}
		}

		private ArrayList createSortKeys(
			int column,
			ArrayList exportValues) {

			ArrayList keyArray = new ArrayList();
			ArrayList sk = getSortKeys(column);
			for (int i = 0; i < exportValues.size(); i++) {
				Row row = (Row) exportValues.get(i);
				row.setSortKey((String) sk.get(i));
				keyArray.add(row);
			}
			return keyArray;
		}

		/**
		 * Keys are read in the current row order, matching the rows from getRowsData index by
		 * index in createSortKeys.
		 */
		private ArrayList getSortKeys(int columnIndex) {
			ArrayList keys = new ArrayList();
			int rows = getNumberOfRows();
			for (int i = 0; i < rows; i++) {
				keys.add(exportValueAt(i, columnIndex));
			}
			return keys;

		}
	}

	/**
	 * Moves the focus out of the table, stopping the editing first.
	 */
	private class FocusAction extends AbstractAction {

		private KeyboardFocusManager focusManager =
			KeyboardFocusManager.getCurrentKeyboardFocusManager();

		public void actionPerformed(ActionEvent e) {
			// If an editor holds focus, its edit is stopped and any failure reported before focus
			// leaves the table.
			if (!focusManager.getFocusOwner().equals(table)) {
				forceStopCellEditing();
				if (!isValidated) {
					processValidationFailed(
						getEditorAt(lastEditedRow, lastEditedColumn));
				}
			}
			focusManager.upFocusCycle(table);
			moveFocus();
			if (isValidated)
				clearSelectedCells();
		}

		/**
		 * The table is briefly not a focus cycle root, so focusNextComponent moves past it instead
		 * of cycling inside. The flag is set back afterwards.
		 */
		private void moveFocus() {
			table.setFocusCycleRoot(false);
			KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(table);
			table.setFocusCycleRoot(true);
		}
	}

	private class DefRenderer implements TableCellRenderer {

		GICellEditor delegateRenderer;

		GICellEditor defaultRenderer = new GTextCellEditor();

		public DefRenderer() {
			super();
			delegateRenderer = defaultRenderer;
		}

		/**
		 * Lookup order is column index, then column name, then the class name of the value.
		 * Otherwise the plain text renderer is used.
		 */
		public void initDelegateRenderer(int row, int column) {
			Object objComp = table.getValueAt(row, column);
			Object objRenderer = getColumnRenderer(column);
			if (objRenderer == null) {
				objRenderer = (GICellEditor) editors.get(getObjectId(objComp));
			}

			if (objRenderer != null) {

				delegateRenderer = (GICellEditor) objRenderer;
				delegateRenderer.initializeEditorComponent(objComp);
			} else {
				delegateRenderer = defaultRenderer;
			}

		}

		public Object getColumnRenderer(int column) {
			Object colEditorObj = editors.get(String.valueOf(column));
			if (colEditorObj == null) {
				colEditorObj = editors.get(table.getColumnName(column));
			}

			return colEditorObj;
		}

		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

			initDelegateRenderer(row, column);
			// Records the focused cell for updateTraceRecord.
			if (hasFocus) {
				currentEditingRow = row;
				currentEditingColumn = column;
			}
			return delegateRenderer.getRenderer().getTableCellRendererComponent(
				table,
				value,
				isSelected,
				hasFocus,
				row,
				column);

		}
	}

	private class TableStructureViewer
		implements
			TableModelListener,
			TableColumnModelListener {

		public void tableChanged(TableModelEvent e) {
			// Only deletions mark the table dirty, and not while sorting rebuilds the rows.
			if (e.getType() == TableModelEvent.DELETE && !isSorting) {
				dataDirty = true;
			}
		}

		public void columnAdded(TableColumnModelEvent e) {
		}

		public void columnRemoved(TableColumnModelEvent e) {
			dataDirty = true;
		}

		public void columnMoved(TableColumnModelEvent e) {
		}

		public void columnMarginChanged(ChangeEvent e) {
		}

		public void columnSelectionChanged(ListSelectionEvent e) {
		}

	}

	/**
	 * The single TableCellEditor installed for Object. Every call is forwarded to a delegate
	 * chosen per cell.
	 */
	private class DefEditor implements TableCellEditor {

		GICellEditor defaultCellEditor = null;

		GICellEditor delegateEditor = null;

		public DefEditor(GICellEditor defaultCellEditor) {
			super();
			this.defaultCellEditor = defaultCellEditor;
			delegateEditor = defaultCellEditor;

		}

		/**
		 * For a cell outside the table the delegate is not re-chosen, so the editor used last is
		 * returned. Before any edit, that is the default editor.
		 */
		public GICellEditor getDelegateEditorAt(int row, int column) {
			initDelegateEditor(row, column);
			return delegateEditor;

		}

		/**
		 * Lookup order is the editor keyed by column index, then by column name, then by the class
		 * name of the cell value. If none is found, the default editor is used.
		 */
		public void initDelegateEditor(int row, int column) {
			if (isValidCell(row, column)) {
				Object objComp = table.getValueAt(row, column);
				Object objEditor = getColumnEditor(column);
				if (objEditor == null) {
					objEditor =
						(GICellEditor) editors.get(getObjectId(objComp));
				}

				if (objEditor != null) {

					delegateEditor = (GICellEditor) objEditor;
					delegateEditor.initializeEditorComponent(objComp);
				} else {
					delegateEditor = defaultCellEditor;
				}

				prepareDelegate(delegateEditor, row, column);
			}
		}

		public Object getColumnEditor(int column) {
			Object colEditorObj = editors.get(String.valueOf(column));
			if (colEditorObj == null) {
				colEditorObj = editors.get(table.getColumnName(column));
			}

			return colEditorObj;
		}

		/**
		 * Returns the delegate editor's component for the cell and
		 * remembers the cell as the last edited one.
		 *
		 * @param	table		the <code>JTable</code> that is asking the
		 *				editor to edit
		 * @param	value		the value of the cell to be edited
		 * @param	isSelected	true if the cell is to be rendered with
		 *				highlights
		 * @param	row     	the row of the cell being edited
		 * @param	column  	the column of the cell being edited
		 * @return	Component	the component for editing
		 *
		 */
		public Component getTableCellEditorComponent(
			JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
			if (!readOnly) {
				initDelegateEditor(row, column);
			}
			lastEditedRow = row;
			lastEditedColumn = column;

			return delegateEditor.getEditor().getTableCellEditorComponent(
				table,
				value,
				isSelected,
				row,
				column);

		}

		/**
		 * Returns the value contained in the editor.
		 * @return Object	the value contained in the editor
		 */
		public Object getCellEditorValue() {
			return delegateEditor.getEditor().getCellEditorValue();
		}

		/**
		 * Asks the delegate editor if it can start editing using <code>anEvent</code>.
		 *
		 * @param	anEvent		the event the editor should use to consider
		 *				whether to begin editing or not
		 * @return	boolean		true if editing can be started
		 */
		public boolean isCellEditable(EventObject anEvent) {
			return delegateEditor.getEditor().isCellEditable(anEvent);
		}

		/**
		 * Returns true if the editing cell should be selected, false otherwise.
		 *
		 * @param	anEvent		the event the editor should use to start editing
		 * @return	boolean		true if the editor would like the editing cell to be selected;
		 *    otherwise returns false
		 * @see #isCellEditable
		 */
		public boolean shouldSelectCell(EventObject anEvent) {
			return delegateEditor.getEditor().shouldSelectCell(anEvent);
		}

		/**
		 * Tells the editor to cancel editing and not accept any partially
		 * edited value.
		 */
		public void cancelCellEditing() {
			delegateEditor.getEditor().cancelCellEditing();
		}

		/**
		 * Adds a <code>CellEditorListener</code> to the listener list.
		 * @param l		The new listener to be added
		 */
		public void addCellEditorListener(CellEditorListener l) {
			// the last added is told first: the table stores the value before the others see it
			addOtherListeners(delegateEditor);
			delegateEditor.getEditor().addCellEditorListener(l);
		}

		/**
		 * Removes a <code>CellEditorListener</code> from the listener list.
		 * @param l		the listener to be removed
		 */
		public void removeCellEditorListener(CellEditorListener l) {
			delegateEditor.getEditor().removeCellEditorListener(l);
			removeOtherListeners(delegateEditor);
		}

		/**
		 * Tells the editor to stop editing and accept any partially edited
		 * value as the value of the editor.  The editor returns false if
		 * editing was not stopped; this is useful for editors that validate
		 * and can not accept invalid entries.
		 *
		 * @return	boolean		true if editing was stopped; false otherwise
		 */
		public boolean stopCellEditing() {
			// The delegate's result becomes isValidated. With dynamic on, a passing cell must also
			// pass the expression evaluator, which receives gTable.
			isValidated = delegateEditor.getEditor().stopCellEditing();
			// evaluate user expression
			if (dynamic) {
				if (isValidated && getExpressionEvaluator() != null) {
					isValidated =
						getExpressionEvaluator().evaluateExpression(gTable);
				}
			}
			return isValidated;
		}
		
		/**
		 * Adds the table's own listener and every listener from addCellEditorListener to this
		 * delegate. Listeners added later reach only delegates wired after that.
		 */
		private void addOtherListeners(GICellEditor gice) {
			gice.getEditor().addCellEditorListener(cellListsner);
			Iterator itr = cellEditorListeners.iterator();
			while (itr.hasNext()) {
				gice.getEditor().addCellEditorListener(
					(CellEditorListener) itr.next());
			}
		}

		private void removeOtherListeners(GICellEditor gice) {
			gice.getEditor().removeCellEditorListener(cellListsner);
			Iterator itr = cellEditorListeners.iterator();
			while (itr.hasNext()) {
				gice.getEditor().removeCellEditorListener(
					(CellEditorListener) itr.next());
			}
		}

		/**
		 * One editor instance can serve many cells, so this cell's validator and converter rule
		 * are pushed into it before every edit. A cell without a validator sets null and clears
		 * the previous one.
		 */
		private void prepareDelegate(
			GICellEditor delegate,
			int row,
			int column) {
			if (delegate instanceof GICellEditorValidator) {
				GValidator gv = getGValidatorAt(row, column);
				((GICellEditorValidator) delegate).setGValidator(gv);
			}

			if (delegate instanceof GICellEditorValueConverter) {
				String valueConverter =
					getEditorValueConverterAt(row, column);
				((GICellEditorValueConverter) delegate)
					.setEditorValueConverterRule(
					valueConverter);
			}
		}
	}

	private static class RowComparator implements Comparator, Serializable {
		private boolean ascendingOrder;

		public RowComparator(boolean ascendingOrder) {
			this.ascendingOrder = ascendingOrder;
		}

		public boolean equals(Object obj) {
			if (obj instanceof RowComparator) {
				RowComparator compObj = (RowComparator) obj;
				return (compObj.ascendingOrder == ascendingOrder);
			}
			return false;
		}

		public int hashCode() {
			if (ascendingOrder) {
				return 1;
			}
			return 0;
		}

		public int compare(Object o1, Object o2) {
			Row row1 = (Row) o1;
			Row row2 = (Row) o2;
			int comVal = 0;
			comVal = row1.compareTo(row2);
			// Negating the whole result also flips where empty keys go, so in descending order
			// they come first.
			if (!ascendingOrder) {
				comVal = -1 * comVal;
			}
			return comVal;
		}
	}

	private static class AttrPattern {
		String prefix = null;
		String separator = ",";
		String suffix = null;

		public AttrPattern(String prefix, String separator, String suffix) {
			this.prefix = prefix;
			this.separator = separator;
			this.suffix = suffix;
		}

		public String getPrefix() {
			return this.prefix;
		}

		public String getSeparator() {
			return this.separator;
		}

		public String getSuffix() {
			return this.suffix;
		}

		public String toString() {
			return "Prefix[" + prefix + "]"
				+ "Separator[" + separator + "]"
				+ "Suffix[" + suffix + "]";
		}

	}

	private abstract class ActionExtender extends AbstractAction {

		Action action = null;

		public ActionExtender(Action action) {
			this.action = action;
		}

		/**
		 * The wrapped action runs first, so extendAction sees the moved selection.
		 */
		public void actionPerformed(ActionEvent e) {
			action.actionPerformed(e);
			extendAction(e);
		}

		public abstract void extendAction(ActionEvent e);
	}

	/**
	 * Internal class used to hold information for table, row and column attributes.
	 * 
	 */
	private static class Attribute {

		private String id;
		private AttrPattern pattern;
		private ArrayList<String> function;
		private GValidator gv;
		private String valueConverterRule;

		public Attribute(
			String id,
			AttrPattern pattern,
			ArrayList<String> function,
			GValidator gv,
			String valueConverterRule) {

			setId(id);
			setPattern(pattern);
			setFunction(function);
			setGv(gv);
			setValueConverterRule(valueConverterRule);
		}

		public String getValueConverterRule() {
			return valueConverterRule;
		}

		public void setValueConverterRule(String valueConverterRule) {
			this.valueConverterRule = valueConverterRule;
		}

		public ArrayList<String> getFunction() {
			return function;
		}

		public void setFunction(ArrayList<String> function) {
			// null leaves the previous list in place.
			if (function != null) {
				this.function = function;
			}
		}

		public GValidator getGv() {
			return gv;
		}

		public void setGv(GValidator gv) {
			this.gv = gv;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			if (id != null) {
				this.id = id.trim();
			}
		}

		public AttrPattern getPattern() {
			return pattern;
		}

		public void setPattern(AttrPattern pattern) {
			this.pattern = pattern;
		}

		public String toString() {
			return "ID[" + id + "]" + "Pattern["+ pattern + "]" + "Validator[" + gv + "]" +
			"Function[" + function + "]";
		}
	}

	private static class Cell {

		private int cRow;
		private int cCol;
		private GICellEditor cEditor;

		public Cell() {
			// -1 for row and column means no problem cell, and reset restores that.
			cRow = -1;
			cCol = -1;
			cEditor = null;
		}

		public int getRow() {
			return cRow;
		}

		public int getCol() {
			return cCol;
		}

		public GICellEditor getEditor() {
			return cEditor;
		}

		public void setCCol(int col) {
			cCol = col;
		}

		public void setCEditor(GICellEditor editor) {
			cEditor = editor;
		}

		public void setCRow(int row) {
			cRow = row;
		}

		public void reset() {
			cRow = -1;
			cCol = -1;
			cEditor = null;
		}

		public boolean hasProblem() {
			return cCol >= 0 && cRow >= 0 && cEditor != null;
		}

		public String toString() {
			return "Cell[" + cRow + "," + cCol + "]";
		}

	}

}
