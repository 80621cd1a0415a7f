// Stand-in for the portal client's candle.fw.pres.WindowAdapter: finds the frame that holds a component.
package candle.fw.pres;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;

public class WindowAdapter {
	public static Frame getFrame(Component component) {
		return JOptionPane.getFrameForComponent(component);
	}
}
