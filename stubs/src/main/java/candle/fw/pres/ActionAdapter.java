// Stand-in for the portal client's candle.fw.pres.ActionAdapter: a menu or toolbar action with its text and icon.
package candle.fw.pres;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ActionAdapter extends AbstractAction {
	private final ActionAdapterListener listener;
	private final int action;

	public ActionAdapter(ActionAdapterListener listener, int action, String text, Icon icon) {
		super(text, icon);
		this.listener = listener;
		this.action = action;
	}

	public void setText(String text) {
		putValue(NAME, text);
	}

	public void actionPerformed(ActionEvent e) {
		if (listener != null)
			listener.actionPerformed(new ActionAdapterEvent(this, action));
	}
}
