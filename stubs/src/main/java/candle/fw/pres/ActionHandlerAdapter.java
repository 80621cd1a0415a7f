// Stand-in for the portal client's candle.fw.pres.ActionHandlerAdapter: the base of a menu action's handler. The
// portal asks isEnabled(context, targets, parms, index) and calls execute; the targets are the selected rows
// (PBasedTable.Row) and parms[0] is the action id.
package candle.fw.pres;

import java.util.Hashtable;

public class ActionHandlerAdapter {
	public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index) {
		return true;
	}

	public void execute(Hashtable context, Object[] targets, Object[] parms, int index) {
	}

	public void execute(Hashtable context, Object target, Object[] parms) {
	}

	public ActionAdapter adjustAction(Hashtable context, Object[] targets, Object[] parms, ActionAdapter action) {
		return action;
	}

	public ActionAdapter adjustAction(Hashtable context, Object target, Object[] parms, ActionAdapter action) {
		return action;
	}
}
