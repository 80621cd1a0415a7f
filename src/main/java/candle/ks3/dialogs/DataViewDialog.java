package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Data View, a dialog that displays the data defined for a tool object.
 * 	There are 3 columns in the table: the subvariable, the variable and the
 * 	value of the subject.
 */

public class DataViewDialog extends GDialog implements KfwIds, Ks3Ids, FW_Properties {
	
	public static final java.lang.String copyright = ("\nLicensed Materials - Property of Example\n" + "5698-A46\n" + "Copyright Example Corp. 2006, 2007 All Rights Reserved\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Example Corp.\n");

	/** for trace message generation */
	static Unit unit = new Unit("DataViewDialog", "candle.ks3.dialogs", "$Revision: 1.17.6.2 $");

	private static final int DATAVIEW_BUTTONS_DEFAULT = 9;

	/** help page name identifier for code */
	private static final String HELP_DIALOG_DSGDEF = "ks3.dialog.dataview";

	/** Base dialog from which the Data Dialog is executed */
	protected ToolBaseDialog baseDialog = null;

	/** Table that control the data */
	protected GTable gtTable = null;
	
	private static final int PREFERRED_TABLE_WIDTH = 350;
	private static final int PREFERRED_TABLE_HEIGHT = 300;
	private static final String EMPTY_STRING = "";
	
	/** 
	 * Constructor
	 */
	public DataViewDialog() {
		super();
	}

	/** 
	 * Constructor
	 * @param buttons the buttons of the dialog 
	 * @param context the data context
	 * @param targets the selected object
	 */
	public DataViewDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	/** 
	 * Constructor that store the ToolBaseDialog as a parent of the Content Dialog
	 * @param baseDialog the parent dialog that extends from ToolBaseDialog
	 */
	public DataViewDialog(ToolBaseDialog baseDialog) {
		super(GDialogUtils.getContainerFromDialog(baseDialog), DATAVIEW_BUTTONS_DEFAULT, baseDialog.getDataContext(), baseDialog.getDataTargets());		
		this.baseDialog = baseDialog;
	}
	
	/**
	 * Provide the basic parameter information for this dialog
	 * Called from GDialog
	 */
	protected void setDialogParms() {
		super.setDialogParms();
		setDialogTitle("TOOL_DATAVIEW_TITLE");
		setHelpPage("TOOL_DATAVIEW_HELP");
		// validate the dialog contents before OK is completed
		setValidateAtEnd(true);
		setAppBundle(Ks3Bundle.getBundle());
		setMsgBundle(Ks3Bundle.getBundle());
		setSinglePanel();
		addPanel("DATAVIEW_PANEL_SER", appBundle.getString("TOOL_DATAVIEW_TITLE"), null);
	}

	/**
	 * Instantiate or instantiate and populate the panels which will be
	 * displayed on this dialog.
	 */
	protected void setupPanels() {
		// for trace purpose
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public, "setupPanels()");
		// let the parent class set up the panels first
		super.setupPanels();
		// gtTable is created in loadFieldDef, and this cast requires its model to be a
		// DefaultTableModel, because rows are appended directly to the model below.
		DefaultTableModel tableModel = (DefaultTableModel) ((JTable) gtTable.getComponent()).getModel();
		if (baseDialog != null) {
			// Static data is shown when the base dialog is a resubmit that uses static data, or
			// when it carries the "__RES_RESUBMIT" trait; otherwise live subject values are shown.
			boolean isUsingStaticData = ((baseDialog != null && baseDialog.isResubmit() && baseDialog.isUseStaticData()) ||
					GDialogUtils.hasTrait(baseDialog, "__RES_RESUBMIT"));
			// Get the static data when has it
			Hashtable htStaticData = baseDialog.getStaticData();
			boolean hasDataToShow = true;
			Iterator iterator = null;
			// When static data is expected but absent, no rows are added, but the column headers
			// and merging scheme are still set up.
			if (isUsingStaticData && htStaticData == null) {
				hasDataToShow = false;
			} else {
				//the iterator is on the subvariable
				iterator = isUsingStaticData ? htStaticData.keySet().iterator() : baseDialog.getSubVarNames().iterator();
			}
			while (hasDataToShow && iterator.hasNext()) {
				String subVarName = iterator.next().toString();
				String varName = baseDialog.getSubjectName(subVarName).toString();
					
				// A caption is looked up only for a non-empty variable name; an empty name stays
				// empty.
				String caption = (EMPTY_STRING.equals(varName) ? EMPTY_STRING  : baseDialog.getCaptionByColumnID(varName));
				
				// An empty caption keeps the raw variable name; otherwise the caption replaces it
				// in the second column.
				varName = ((EMPTY_STRING.equals(caption)) ? varName : baseDialog.getCaptionByColumnID(varName));
				
				Object [] vals = isUsingStaticData ?
						(Object[]) htStaticData.get(subVarName) : baseDialog.getSubjectValues(baseDialog.getSubject(subVarName)).toArray();
				
				// A subvariable with no value array adds no rows.
				if ( vals == null ) 
					continue;
				
				// Each value gets its own row, repeating the subvariable and variable names; e.g.
				// three values give three rows sharing the same first two cells, which the merging
				// scheme then joins.
				for (Object value:vals){
					tableModel.addRow(new Object[]{subVarName, varName, value});	
				}
			}
			//add the column headers
			String [] columnNames = {Ks3Bundle.getBundle().getString("SUBVARIABLE_COL_NAME"),
			Ks3Bundle.getBundle().getString("VARIABLE_COL_NAME"),
			Ks3Bundle.getBundle().getString("VALUES_COL_NAME")};
			gtTable.setColumnNames(columnNames);
			gtTable.initColumnAttributes();
			// The merging scheme is a snapshot of the rows present now, so it must run after all
			// rows are added; rows added later are painted as separate cells.
			mergeEqualVariableCells(gtTable);	
		}
		//Prepare to show the table in the dialog
		gtTable.setReadOnly(true);
		((JTable) gtTable.getComponent()).setPreferredScrollableViewportSize(new Dimension(PREFERRED_TABLE_WIDTH, PREFERRED_TABLE_HEIGHT));
		int columnCount = ((JTable) gtTable.getComponent()).getColumnCount();
		// Columns get an equal share only when there are fewer than 5, using integer division;
		// e.g. 3 columns give 350 / 3 = 116 pixels each.
		if ( columnCount < 5 ) {
			for (int i = 0;i < columnCount; i++) 
				gtTable.setColumnWidth(i, PREFERRED_TABLE_WIDTH / columnCount );
		}	
		// trace the function end for profiling
		traceFunction.exit();
	}
	
	/**
	 * Get the maximum number of a subjects values
	 * @param htStaticData  the collection of static data
	 * @return the maximum number
	 */
	protected int numOfRowsInStaticData(Hashtable htStaticData) {
		// Returns the length of the longest value array, or 0 for an empty table; every value must
		// be an Object[].
		int maxNum = 0;
		Enumeration elements = htStaticData.elements();
		while (elements.hasMoreElements()) {
			int num = ((Object[]) elements.nextElement()).length;
			if (maxNum < num) maxNum = num;
		}
		return maxNum;
	}
	
	/** Composes the column header text for a subvariable: its caption or subject
	name followed by the subvariable name in parentheses */
	protected String makeColumnHeader(String subVar) {
		String ret = EMPTY_STRING;
		//start from the subject name of the subvariable
		ret = baseDialog.getSubjectName(subVar);
		// The caption takes priority; the attribute name from lookupVariableAttributeName is used
		// only when there is no caption, and the subject name otherwise.
		String caption = baseDialog.getCaptionByColumnID(ret);
		if (caption == null || caption.length() == 0) {
			//look for a temp attribute with the same name as the 
			// subject portion of the column header
			caption = baseDialog.lookupVariableAttributeName(subVar);
			if (caption != null && caption.length() != 0) ret = caption;
		} else {
			ret = caption;
		}
		// e.g. caption "Status" and subvariable "s1" give "Status (s1)".
		ret = ret + " (" + subVar + ")";
		return ret;
	}

	protected void loadFieldDef() {
		super.loadFieldDef();
		//Load the table field
		gtTable = newTable("TTable");
	}
	
	/**
	 * Get the list of all subjects in the baseDialog
	 */	
	protected String[] getSubjectList() {
		// Returns null when there is no base dialog. Entries have no space before the parenthesis,
		// unlike makeColumnHeader: "name(s1)".
		if (baseDialog != null) {
			Collection subVars = baseDialog.getSubVarNames();
			String[] ret = new String[subVars.size()];
			Iterator subVarIterator = subVars.iterator();
			for (int i = 0 ; i < subVars.size(); i++ ){
				String subVarName = (String)subVarIterator.next();
				ret[i] = baseDialog.getSubjectName(subVarName) + "(" + subVarName + ")";
			}
			return ret;
		}
		return null;
	}
	
	/**
	 * Setter method for dataTarget and node
	 * Takes the origin node from the first target row.
	 */
	public void setDataTargets(Object targets[]) {
		super.setDataTargets(targets);
		if (getDataTargets() != null && getDataTargets().length > 0) {
			// The origin node comes from the first target only, which must be a PBasedTable.Row.
			originNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");			
		}
	}
	
	/** 
	 *  Merge cells in table's first column that has the same value.
	 *  */
	
	private void mergeEqualVariableCells(GTable gtTable){
		CellPainter[] borderTypes = getMergingScheme(gtTable);
		gtTable.setUI( new DataViewDialogUI(borderTypes));
	}
	
	private final int KEY_COLUMN_INDEX = 0;
	
	/*
	 * Defines the cells merging scheme:
	 * scanning column KEY_COLUMN_INDEX from top to bottom row by row
	 * then if the value of the current row equals that of the following row
	 * then the current cell is displayed as a merged one.
	 * returns an array of border type constants - CellPainter
	 */
	private CellPainter[] getMergingScheme(GTable table){		
		// A null scheme makes paintCell draw every cell as separate.
		if (table == null)
			return null;
		ArrayList<CellPainter> cellBorderType = new ArrayList<CellPainter>();
		int numberOfRows = table.getNumberOfRows();
		boolean isMerging = false;
		// e.g. first-column values A, A, A, B give FIRST, MID, LAST, SEPARATE. The last row has no
		// next value, so it always ends a run.
		for (int currentRowIndex = 0; currentRowIndex < numberOfRows; currentRowIndex++){
			String currentCellData = table.getValueAt(currentRowIndex, KEY_COLUMN_INDEX).toString();
			String nextCellData = null;
			int nextRowIndex = currentRowIndex + 1;
			if (nextRowIndex < numberOfRows)
				nextCellData = table.getValueAt(nextRowIndex, KEY_COLUMN_INDEX).toString();
			CellPainter painter = null;
			if ( currentCellData.equals(nextCellData) )
				painter = isMerging ? CellPainter.MID_CELL_IN_MERGE : CellPainter.FIRST_CELL_IN_MERGE;
			else
				painter = isMerging ? CellPainter.LAST_CELL_IN_MERGE : CellPainter.SEPARATE_CELL;
			cellBorderType.add(painter);
			// Records whether this row continues into the next one, which decides how the next row
			// starts.
			isMerging = currentCellData.equals(nextCellData);
		}
		return cellBorderType.toArray(new CellPainter[cellBorderType.size()]);
	}
	
	/**
	 * Replaces row painting so that runs of equal first-column values look like one tall cell in
	 * the first two columns.
	 */
	private static class DataViewDialogUI extends BasicTableUI {
		
		/** Merging scheme */
		private CellPainter[] mergingScheme = null;
		/**
		 * Both the subvariable and variable columns are merged, but only column 0 decides the
		 * runs.
		 */
		private static final int COLS_DISPLAYED_AS_MERGED = 2;
		
		DataViewDialogUI(CellPainter[] mergingScheme) {
			this.mergingScheme = mergingScheme;
		}
		
		/**
		 * paints the table one row at a time.
		 */
		public void paint(Graphics graphics, JComponent component) {
			// Save the old clip bounds
			Rectangle oldClipBounds = graphics.getClipBounds();
			// Create a new clip bounds area - restrict it to the total cell width of the table
			Rectangle clipBounds = new Rectangle(oldClipBounds);
			int tableWidth = table.getColumnModel().getTotalColumnWidth();
			// Narrows the clip to the columns' total width so nothing is painted to the right of
			// the last column.
			clipBounds.width = Math.min(clipBounds.width, tableWidth);
			// Set the restricted clip bounds on the table
			graphics.setClip(clipBounds);
			// Get the starting and ending rows for this clip
			int firstIndex = table.rowAtPoint(new Point(0, clipBounds.y));
			int lastIndex = table.getRowCount();

			Rectangle rowRect = new Rectangle(0, 0,
			tableWidth, table.getRowHeight() + table.getRowMargin());
			// Paint each row
			for (int index = firstIndex; index <= lastIndex; index++) {
				paintRow(graphics, index);
				rowRect.y += rowRect.height;
			}
			// Restore the old clip bounds
			graphics.setClip(oldClipBounds);
		}

		
		private void paintRow(Graphics graphics, int row) {
			Rectangle rect = graphics.getClipBounds();
			boolean drawn = false;
			// Once a visible cell has been painted, the first column outside the clip ends the
			// row, since the columns that follow lie further right.
			int numColumns = table.getColumnCount();
			// Paint each column in the row
			for (int column = 0; column < numColumns; column++) {
				// The rectangle includes the cell spacing; drawComponent removes the margins
				// before painting content.
				Rectangle cellRect = table.getCellRect(row, column, true);
				if (cellRect.intersects(rect)) {
					drawn = true;
					// Paint the cell
					paintCell(graphics, cellRect, row, column);
				} else {
					if (drawn) {// past the visible cells of this row
						break;
					}
				}
			}
		}
		
		private void paintCell(Graphics graphics, Rectangle cellRect, int row, int column) {
			// Columns past the merged ones, rows beyond the scheme, and tables without a scheme
			// all get full separate borders.
			if (mergingScheme == null || (column >= COLS_DISPLAYED_AS_MERGED) || (row >= mergingScheme.length)) {
				CellPainter.SEPARATE_CELL.drawCell(graphics, cellRect, row, column, table, rendererPane);
			} else {
				mergingScheme[row].drawCell(graphics, cellRect, row, column, table, rendererPane);
			}
		}		
	}
	
	/**
	 * Flags in order: left, top, right, bottom, content. Only the first cell of a run draws a top
	 * border and content, and only the last draws a bottom border, so a run shows its value once
	 * with no inner lines. No painter draws a right border.
	 */
	private enum CellPainter {
		SEPARATE_CELL(true, true, false, true, true),
		FIRST_CELL_IN_MERGE(true, true, false, false, true),
		MID_CELL_IN_MERGE(true, false, false, false, false),
		LAST_CELL_IN_MERGE(true, false, false, true, false);
				
		private CellPainter(boolean drawLeftBorder,
				boolean drawTopBorder,
				boolean drawRightBorder,
				boolean drawBottomBorder,
				boolean drawComponent){
			this.drawLeftBorder = drawLeftBorder;
			this.drawTopBorder = drawTopBorder;
			this.drawRightBorder = drawRightBorder;
			this.drawBottomBorder = drawBottomBorder;
			this.drawComponent = drawComponent;
		}
		/*
	draws cells:
	 * draws the cell borders as defined by this CellPainter.
	 * draws component (via drawComponent) when enabled.
		 */
		public void drawCell(Graphics graphics, Rectangle cellRect, 
		int row, int column, 
		JTable table, 
		CellRendererPane rendererPane) {
			// The color is restored before the content is drawn, so the renderer does not inherit
			// the grid color.
			Color oldColor = graphics.getColor();
	
			// draw border
			graphics.setColor(table.getGridColor());
			if (drawLeftBorder) {
				// Borders lie one pixel left of and above the cell rectangle, on the grid line
				// positions.
				graphics.drawLine(cellRect.x - 1, cellRect.y - 1,
				cellRect.x - 1, cellRect.y + cellRect.height - 1);
			}
			
			if (drawTopBorder) {
				graphics.drawLine(cellRect.x - 1, cellRect.y - 1,
				cellRect.x + cellRect.width - 1, cellRect.y - 1);
			}
			
			if (drawRightBorder) {
				graphics.drawLine(cellRect.x + cellRect.width - 1, cellRect.y - 1,
				cellRect.x + cellRect.width - 1, cellRect.x + cellRect.height - 1);
			}
			
			if (drawBottomBorder) {
				graphics.drawLine(cellRect.x - 1, cellRect.y + cellRect.height - 1,
				cellRect.x + cellRect.width - 1,  cellRect.y + cellRect.height - 1);
			}
			
			graphics.setColor(oldColor);
			if (drawComponent) 
				drawComponent(graphics, cellRect, row, column, table, rendererPane);
		}

		private boolean drawLeftBorder;
		private boolean drawTopBorder;
		private boolean drawRightBorder;
		private boolean drawBottomBorder;
		private boolean drawComponent;

		private void drawComponent(Graphics graphics, Rectangle cellRect,
		int row, int column,
		JTable table,
		CellRendererPane rendererPane) {
			// shrink cellRect by margins
			int spacingHeight = table.getRowMargin();
			int spacingWidth = table.getColumnModel().getColumnMargin();
			// e.g. with a column margin of 1, x gains 1 / 2 = 0 and the width loses 1.
			cellRect.setBounds(
			cellRect.x + spacingWidth / 2,
			cellRect.y + spacingHeight / 2,
			cellRect.width - spacingWidth,
			cellRect.height - spacingHeight);
			
			// The cell being edited shows the live editor component in place of a rendered image.
			if (table.isEditing() &&
			table.getEditingRow() == row &&
			table.getEditingColumn() == column) {
				Component component = table.getEditorComponent();
				component.setBounds(cellRect);
				component.validate();
			} else {
				TableCellRenderer renderer = table.getCellRenderer(row, column);
				Component component = table.prepareRenderer(renderer, row, column);
				// A renderer with no parent is attached to the renderer pane before the pane
				// paints it.
				if (component.getParent() == null) {
					rendererPane.add(component);
				}
				rendererPane.paintComponent(graphics, component, table,
				cellRect.x, cellRect.y,
				cellRect.width, cellRect.height, true);
			}
		}
		
	}
	
}
