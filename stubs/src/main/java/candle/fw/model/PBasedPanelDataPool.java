// Stand-in for the portal client's candle.fw.model.PBasedPanelDataPool: the initial and current values of a
// panel's fields, by field name.
package candle.fw.model;

import java.util.HashMap;
import java.util.Map;

public class PBasedPanelDataPool {
	private Map<String, String> initial = new HashMap<String, String>();
	private Map<String, String> current = new HashMap<String, String>();

	public void setCurrentValue(String name, String value) {
		current.put(name, value);
	}

	/** The current value of the field, or null when the pool holds none. */
	public String getCurrentValue(String name) {
		return current.get(name);
	}

	public void setCurrentValuesFromInitial() {
		current = new HashMap<String, String>(initial);
	}

	public void setInitialValuesFromCurrent() {
		initial = new HashMap<String, String>(current);
	}

	public boolean isDirty() {
		return !initial.equals(current);
	}
}
