// Stand-in for the portal client's candle.fw.pres.adapters.TableAdapter: the table view of a workspace, over the
// PBasedTable of the rows it shows.
package candle.fw.pres.adapters;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.pres.PresentationAdapter;

import javax.swing.JTable;

public class TableAdapter extends PresentationAdapter {
	private final PBasedTable table;
	private final TableModelAdapter tableModel;

	public TableAdapter(PBasedTable table) {
		this.table = table;
		this.tableModel = new TableModelAdapter(table);
	}

	public PBasedModel getModel() {
		return table;
	}

	public TableModelAdapter getTableModel() {
		return tableModel;
	}

	public Object getComponent() {
		return new JTable(tableModel);
	}
}
