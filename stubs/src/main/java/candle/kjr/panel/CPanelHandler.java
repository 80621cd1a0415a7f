// Stand-in for the portal client's candle.kjr.panel.CPanelHandler: the controller of a CPanel.
package candle.kjr.panel;

import javax.swing.text.JTextComponent;

public interface CPanelHandler {
	void beforePanelBuilt(CPanelDialog dialog);

	void afterPanelBuilt();

	void setData(Object dataPackage);

	void getData();

	void cleanup();

	boolean checkValidity(JTextComponent field);
}
