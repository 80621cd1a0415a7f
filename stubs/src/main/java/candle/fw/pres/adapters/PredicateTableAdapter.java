// Stand-in for the portal client's candle.fw.pres.adapters.PredicateTableAdapter: the situation editor's table
// of predicates (formula conditions), a JTable over a PBasedTable.
package candle.fw.pres.adapters;

import candle.fw.model.PBasedTable;
import candle.fw.pres.Adapter;

import javax.swing.JTable;

public class PredicateTableAdapter extends Adapter {
	private final JTable table;

	public PredicateTableAdapter(PBasedTable predicates) {
		table = new JTable(new TableModelAdapter(predicates));
	}

	public Object getComponent() {
		return table;
	}
}
