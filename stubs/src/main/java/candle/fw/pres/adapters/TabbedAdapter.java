// Stand-in for the portal client's candle.fw.pres.adapters.TabbedAdapter: a tabbed pane of PanelAdapters that
// activates the adapter of the tab shown and deactivates the one left.
package candle.fw.pres.adapters;

import candle.fw.pres.Adapter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class TabbedAdapter extends Adapter {
	private final JTabbedPane tabs = new JTabbedPane();
	private final List<PanelAdapter> adapters = new ArrayList<PanelAdapter>();
	private PanelAdapter active;

	public Object getComponent() {
		return tabs;
	}

	public void addAdapter(PanelAdapter adapter) {
		adapters.add(adapter);
		tabs.addTab(adapter.getProperty("-1022"), (Component) adapter.getComponent());
		if (active == null)
			active = adapter;
	}

	public void setLayoutConstraints(int constraints) {
	}

	public void setSplittable(boolean splittable) {
	}

	public void registerComponentListeners() {
		tabs.addChangeListener(e -> {
			int i = tabs.getSelectedIndex();
			PanelAdapter next = i < 0 || i >= adapters.size() ? null : adapters.get(i);
			if (next == active)
				return;
			if (active != null)
				active.deactivate();
			active = next;
			if (active != null)
				active.activate();
		});
	}
}
