// Stand-in for the portal client's candle.fw.pres.adapters.PredicateCellRenderer: renders a predicate cell as text.
package candle.fw.pres.adapters;

import javax.swing.table.DefaultTableCellRenderer;

public class PredicateCellRenderer extends DefaultTableCellRenderer {
}
