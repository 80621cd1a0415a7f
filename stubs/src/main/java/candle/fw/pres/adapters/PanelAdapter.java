// Stand-in for the portal client's candle.fw.pres.adapters.PanelAdapter: an adapter for a panel shown as a tab
// or a split part; activate() and deactivate() are called when its tab is shown and left. Properties: -1022 the
// tab title, -3000 the tab icon id.
package candle.fw.pres.adapters;

import candle.fw.pres.Adapter;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class PanelAdapter extends Adapter {
	private JPanel panel;
	private final Map<String, String> properties = new HashMap<String, String>();

	public PanelAdapter() {
		this(new JPanel());
	}

	public PanelAdapter(JPanel panel) {
		this.panel = panel;
	}

	public Object getComponent() {
		return panel;
	}

	public void putProperty(String name, String value) {
		properties.put(name, value);
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setLayoutConstraints(int constraints) {
	}

	public void setSplittable(boolean splittable) {
	}

	public boolean isSplittable() {
		return false;
	}

	public void setPopupEnabled(boolean enabled) {
	}

	public Object getAppContext() {
		return null;
	}

	public void activate() {
	}

	public void deactivate() {
	}

	public void cleanup() {
		panel = null;
	}
}
