/*
 * Renders a table header cell: a GTextIconColumnHeaderBean value yields its name and icon, any
 * other non-null value its toString text, and null an empty label; the table header's font is used
 * when one is present. Each call builds a new JLabel, so no renderer state is shared between
 * cells.
 */
package candle.ks3.generic;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a column header that is a text, or a GTextIconColumnHeaderBean with its text and icon.
 */
public class GTextIconColumnRenderer implements TableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		// An empty label stays empty when value is null, since neither branch below sets text.
		JLabel comp = new JLabel();
		if (value instanceof GTextIconColumnHeaderBean)
		{
			comp.setText(((GTextIconColumnHeaderBean) value).getColumnName());
			comp.setIcon(((GTextIconColumnHeaderBean) value).getColumnIcon());
			// Puts the text to the left of the icon rather than the default right side.
			comp.setHorizontalTextPosition(SwingConstants.LEFT);
		}
		else if (value != null)
			comp.setText(value.toString());
		// A null table or a table without a header keeps the label's default font instead of
		// failing.
		if (table != null && table.getTableHeader() != null)
			comp.setFont(table.getTableHeader().getFont());
		comp.setBorder(BorderFactory.createRaisedBevelBorder());
		comp.setHorizontalAlignment(SwingConstants.CENTER);
		return comp;
	}
}
