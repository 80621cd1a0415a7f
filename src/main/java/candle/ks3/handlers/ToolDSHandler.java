/*
 * Opens one of several data set toolkit dialogs for the selected table rows. isEnabled requires
 * Util.canViewToolKit and an agent version of at least 2 on the first row's origin node. execute
 * joins every row's data set name into one comma-separated string, chooses the dialog class from
 * parms[0], and starts it with the first row's origin node and that string. The recover action
 * accepts only one row; with more it shows an error message instead. The single-target execute
 * wraps its argument and takes the same path.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolDSBackupDialog;
import candle.ks3.dialogs.ToolDSCompressDialog;
import candle.ks3.dialogs.ToolDSCopyMoveDialog;
import candle.ks3.dialogs.ToolDSMigrationDialog;
import candle.ks3.dialogs.ToolDSPrintDialog;
import candle.ks3.dialogs.ToolDSRecallDialog;
import candle.ks3.dialogs.ToolDSRecoverDialog;
import candle.ks3.dialogs.ToolDSSpaceRelDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;

import javax.swing.JOptionPane;

public class ToolDSHandler extends ActionHandlerAdapter implements Ks3Ids {

	public static final String copyright = ("\nLicensed Materials - Property of Example Corp." + "\n5698-A46" + "\nCopyright Example Corp. 2006, 2007 All Rights Reserved" + "\nUS Government Users Restricted Rights -" + " Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with" + "\nExample Corp.\n");

	static Unit unit = null;

	static {
		unit = new Unit("ToolDSHandler", "candle.ks3.handlers", "$Revision: 1.12 $");
	}

	private static final Bundle local_bundle = Ks3Bundle.getBundle();

	public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index) {

		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "isEnabled");
		// The permission is checked first, and the version lookup on targets[0] runs only when it
		// passes.
		boolean ret = Util.canViewToolKit();
		if (ret) {
			PBasedTable.Row pbtRow = (PBasedTable.Row) targets[0];
			String sOriginNode = Util.getValueFromTableRow(pbtRow, "ORIGINNODE");
			// Only the first target's origin node decides: version 1 disables the action, while 2
			// or higher enables it.
			ret = (Util.getAgentVersionNum(sOriginNode) >= 2) ? true : false;
		}

		ras1.exitFunction(ret);
		return ret;
	}

	public void execute(Hashtable context, Object[] targets, Object[] parms, int index) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "execute");

		// Without a parameter no dialog can be chosen, so the method traces the error and returns
		// before touching the targets.
		if (parms.length == 0) {
			ras1.print("Error: No parameter, exit without dialog.");
			ras1.exit();
			return;
		}

		try {
			StringBuffer sDSName = new StringBuffer();
			String thisDSN = null;
			Object target = null;
			// A comma goes before every name except the first, so rows "A.B" and "C.D" give
			// "A.B,C.D".
			for (int i = 0; i < targets.length; i++) {
				if (i != 0) {
					sDSName.append(",");
				}
				target = targets[i];
				thisDSN = Util.getValueFromTableRow((PBasedTable.Row) target, "DSNAME");
				// A null or empty DSNAME falls back to the row's ENTRYNAME column.
				if (thisDSN == null || thisDSN.length() == 0) {
					thisDSN = Util.getValueFromTableRow((PBasedTable.Row) target, "ENTRYNAME");
				}
				sDSName.append(thisDSN);
			}

			// Every dialog gets the origin node of the first row only, even when several rows are
			// selected.
			String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
			GDialog theDialog = null;

			String sParm1 = (String) parms[0];
			if (sParm1.equals("TOOL_DSMIGRATE_ID")) {
				theDialog = new ToolDSMigrationDialog(null, sOriginNode, sDSName.toString());
			} else if (sParm1.equals("TOOL_DSBACKUP_ID")) {
				theDialog = new ToolDSBackupDialog(null, sOriginNode, sDSName.toString());
			} else if (sParm1.equals("TOOL_DSRECALL_ID")) {
				theDialog = new ToolDSRecallDialog(null, sOriginNode, sDSName.toString());
			} else if (sParm1.equals("TOOL_DSRECOVER_ID")) {
				// Recover takes exactly one row; with two or more it shows KS3U001E and theDialog
				// stays null, so the check below returns without a dialog.
				if (targets.length != 1) {
					singleRowOnly();
				} else {
					theDialog = new ToolDSRecoverDialog(null, sOriginNode, sDSName.toString());
				}
			} else if (sParm1.equals("TOOL_DSMOVECOPY_ID")) {
				theDialog = new ToolDSCopyMoveDialog(null, sOriginNode, sDSName.toString());
			} else if (sParm1.equals("TOOL_DSRELEASE_ID")) {
				theDialog = new ToolDSSpaceRelDialog(null, sOriginNode, sDSName.toString());
			} else if (sParm1.equals("TOOL_DSPRINT_ID")) {
				theDialog = new ToolDSPrintDialog(null, sOriginNode, sDSName.toString());
			} else if (sParm1.equals("TOOL_DSCOMPRESS_ID")) {
				theDialog = new ToolDSCompressDialog(null, sOriginNode, sDSName.toString());
			}

			// An unmatched parameter ID and the multi-row recover case both end here with a trace
			// message.
			if (theDialog == null) {
				ras1.print("Dialog was not created due to incorrect parameter or non-supported actions.");
				ras1.exit();
				return;
			}
			// start is reached only after one of the branches has constructed a dialog.
			theDialog.start();
		} catch (Exception oops) {
			oops.printStackTrace();
		}
		ras1.exit();
	}

	/*
	 * 
	 * This method is invoked for all actions that have one target.
	 * 
	 * In order to avoid code duplication, we simply pass it on to the multi-target execute.
	 */
	public void execute(Hashtable context, Object target, Object[] parms) {

		// The target is wrapped in a one-element array and index 0 is passed, so all actions share
		// the multi-target logic.
		Object[] targets = new Object[1];
		targets[0] = target;
		execute(context, targets, parms, 0);
		return;
	}

	/**
	 * Shows bundle message KS3U001E with no parent component; execute calls it when recover is
	 * chosen for more than one row.
	 */
	public void singleRowOnly() {
		String msg = local_bundle.getString("KS3U001E");

		JOptionPane.showMessageDialog(null, msg);
	}
}
