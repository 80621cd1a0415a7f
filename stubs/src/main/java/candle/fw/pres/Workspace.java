// Stand-in for the portal client's candle.fw.pres.Workspace: the workspace window, showing the table that a
// TableAdapter holds. refreshModels re-reads the table (logged as "REFRESH <mode>" by the stand-in server).
package candle.fw.pres;

import candle.fw.model.PortalServer;
import candle.fw.pres.adapters.TableAdapter;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class Workspace {
	private final JFrame frame;
	private final TableAdapter tableAdapter;
	private final JTable table;

	public Workspace(String title, TableAdapter tableAdapter) {
		this.tableAdapter = tableAdapter;
		tableAdapter.setWorkspace(this);
		frame = new JFrame(title);
		table = new JTable(tableAdapter.getTableModel());
		frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(640, 240);
	}

	public void show() {
		frame.setVisible(true);
	}

	public void refreshModels(int mode) {
		PortalServer.log("REFRESH " + mode);
		tableAdapter.getTableModel().fireTableDataChanged();
	}

	public Adapter getParentContainer() {
		return new Adapter() {
			public Object getComponent() {
				return frame;
			}
		};
	}
}
