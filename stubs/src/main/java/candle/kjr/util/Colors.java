// Stand-in for the portal client's candle.kjr.util.Colors: the look-and-feel colours.
package candle.kjr.util;

import java.awt.Color;

import javax.swing.UIManager;

public class Colors {
	public static Color borderTextForeground() {
		Color c = UIManager.getColor("TitledBorder.titleColor");
		return c != null ? c : Color.black;
	}
}
