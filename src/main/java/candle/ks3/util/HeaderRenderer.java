/*
 * Draws each header cell as a new label centred both ways with a raised bevel, always in a fixed
 * 12-point plain Dialog font instead of the table's header font.
 */
package candle.ks3.util;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a table column header as a centred, raised label.
 */
public class HeaderRenderer implements TableCellRenderer {

	/**
	 * One shared font, built once for all cells.
	 */
	private static final Font TABLE_FONT = new Font("Dialog", Font.PLAIN, 12);

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// Requires a non-null value, since toString is called on it directly.
		JLabel comp = new JLabel(value.toString());
		comp.setFont(TABLE_FONT);
		comp.setBorder(javax.swing.BorderFactory.createRaisedBevelBorder());
		comp.setHorizontalAlignment(SwingConstants.CENTER);
		comp.setVerticalAlignment(SwingConstants.CENTER);
		return comp;
	}
}
