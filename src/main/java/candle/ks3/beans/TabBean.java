/*
 * Holds one tab's position, panelSerPath, title and icon as plain settable properties.
 */
package candle.ks3.beans;

public class TabBean {

	private int position;
	private String panelSerPath;
	private String panelTitle;
	private String panelIcon;

	/**
	 * Specifies a position for this tab; ID should be number starting from 1.
	 */
	public void setPosition(int number) {
		// Stored zero-based, so setPosition(1) makes getPosition() return 0.
		position = number - 1;
	}

	public void setPanelSerPath(String serPath) {
		panelSerPath = serPath;
	}
	
	public void setPanelTitle(String title) {
		panelTitle = title;
	}

	public void setPanelIcon(String icon) {
		panelIcon = icon;
	}
	
	public int getPosition() {
		return position;
	}

	public String getPanelSerPath() {
		return panelSerPath;
	}

	public String getPanelTitle() {
		return panelTitle;
	}

	public String getPanelIcon() {
		return panelIcon;
	}

}
