// Stand-in for the portal client's candle.fw.pres.adapters.TableModelAdapter: a Swing table model over a PBasedTable.
package candle.fw.pres.adapters;

import candle.fw.model.PBasedTable;

import javax.swing.table.AbstractTableModel;

public class TableModelAdapter extends AbstractTableModel {
	private final PBasedTable table;

	public TableModelAdapter(PBasedTable table) {
		this.table = table;
	}

	public PBasedTable getTable() {
		return table;
	}

	public int getRowCount() {
		return table.getRowCount();
	}

	public int getColumnCount() {
		return table.getColumnCount();
	}

	public String getColumnName(int column) {
		return table.getColumn(column).toString();
	}

	public Object getValueAt(int row, int column) {
		return table.getCell(row, column);
	}
}
