// Stand-in for the portal client's candle.fw.pres.EditEvent: a press of a dialog's OK, Cancel, Help or Test button.
package candle.fw.pres;

import java.util.EventObject;

public class EditEvent extends EventObject {
	public EditEvent(Object source) {
		super(source);
	}
}
