// Stand-in for the portal client's candle.kjr.panel.CPanelBaseHandler: the base of the panel handlers.
package candle.kjr.panel;

import javax.swing.text.JTextComponent;

public class CPanelBaseHandler implements CPanelHandler {
	private CPanel panel;

	void setPanel(CPanel panel) {
		this.panel = panel;
	}

	public CPanel tPanel() {
		return panel;
	}

	public void beforePanelBuilt(CPanelDialog dialog) {
	}

	public void afterPanelBuilt() {
	}

	public void setData(Object dataPackage) {
	}

	public void getData() {
	}

	public void cleanup() {
	}

	public boolean checkValidity(JTextComponent field) {
		return true;
	}

	/** Whether the field holds a whole number from min to max, the bounds included when inclusive is set. */
	public boolean checkRange(JTextComponent field, int min, int max, boolean inclusive) {
		try {
			long value = Long.parseLong(field.getText().trim());
			return inclusive ? value >= min && value <= max : value > min && value < max;
		} catch (NumberFormatException x) {
			return false;
		}
	}
}
