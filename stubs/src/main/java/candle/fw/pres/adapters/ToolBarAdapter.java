// Stand-in for the portal client's candle.fw.pres.adapters.ToolBarAdapter: a tool bar of ActionAdapters.
package candle.fw.pres.adapters;

import candle.fw.pres.ActionAdapter;
import candle.fw.pres.Adapter;

import javax.swing.JButton;

public class ToolBarAdapter extends Adapter {
	private JToolBarAdapter toolBar = new JToolBarAdapter();

	public ToolBarAdapter(Object appContext) {
		toolBar.setFloatable(false);
	}

	public void addAction(ActionAdapter action) {
		JButton button = toolBar.add(action);
		button.setName(String.valueOf(action.getValue(ActionAdapter.NAME)));
		button.setToolTipText(button.getName());
	}

	public Object getComponent() {
		return toolBar;
	}

	public Object getLayoutComponent() {
		return toolBar;
	}

	public void cleanup() {
		toolBar = null;
	}
}
