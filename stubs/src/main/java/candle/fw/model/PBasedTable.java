// Stand-in for the portal client's candle.fw.model.PBasedTable: an in-memory table whose columns are
// Attributes (named by -16003) and whose rows are arrays of cells.
package candle.fw.model;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PBasedTable extends PBasedModel {
	/** One row of a table, its cells named by their column. */
	public static class Row extends PropertySet {
		private final PBasedTable table;

		public Row(PBasedTable table, Object raw) {
			this.table = table;
			Object[] cells = (Object[]) raw;
			for (int i = 0; i < table.getColumnCount(); i++)
				if (cells[i] != null)
					putProperty(table.getColumnName(i), cells[i]);
		}

		public PBasedTable getTable() {
			return table;
		}
	}

	private final Array columns;
	private final List<Object[]> rows = new ArrayList<Object[]>();

	public PBasedTable(Array columns) {
		this.columns = columns;
	}

	public PBasedTable(int rowCount, Array columns) {
		this(columns);
		for (int i = 0; i < rowCount; i++)
			rows.add(new Object[columns.size()]);
	}

	public PBasedTable(PBasedTable other) {
		this(other.columns);
		rows.addAll(other.rows);
	}

	String getColumnName(int column) {
		return String.valueOf(((Attribute) columns.at(column)).getProperty("-16003"));
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public Object getColumn(int column) {
		return columns.at(column);
	}

	public Array getColumns() {
		return columns;
	}

	public Object getRow(int row) {
		return rows.get(row);
	}

	public void addRow(Object raw) {
		rows.add((Object[]) raw);
	}

	public Object getCell(int row, int column) {
		return rows.get(row)[column];
	}

	public void setCell(int row, int column, Object value) {
		rows.get(row)[column] = value;
	}

	/** Each column's name mapped to the pair of its Attribute and its index. */
	public Hashtable getColumnPairs() {
		Hashtable pairs = new Hashtable();
		for (int i = 0; i < columns.size(); i++)
			pairs.put(getColumnName(i), new Pair(columns.at(i), Integer.valueOf(i)));
		return pairs;
	}
}
