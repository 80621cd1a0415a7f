// Stand-in for the portal client's candle.fw.pres.ActionExtHandlerAdapter: the base of an action extension of
// the situation editor, which adds its panel to the editor's action area.
package candle.fw.pres;

import javax.swing.JPanel;

public class ActionExtHandlerAdapter extends ActionHandlerAdapter {
	public JPanel getPanelExtension(JPanel panelToExtend) {
		return panelToExtend;
	}

	public void activate() {
	}

	public void updateStateFromComponent() {
	}

	public void updateFromEditState() {
	}

	public void cleanup() {
	}
}
