/*
 * Opens one of four volume dialogs for the rows a user has selected, chosen by the ID in parms[0].
 * isEnabled requires tool-kit viewing rights and an agent version of at least 2 for the first
 * row's ORIGINNODE. execute joins the VOLSER values of all rows, passes them with that node to the
 * chosen dialog and starts it. The one-target overload wraps its row in an array and delegates.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolRmmVolAddDialog;
import candle.ks3.dialogs.ToolRmmVolCfmDialog;
import candle.ks3.dialogs.ToolRmmVolChgDialog;
import candle.ks3.dialogs.ToolRmmVolDelDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;

/**
 * This class is an action handler for enabling and executing the volume
 * related tool kit dialogs.
 */
public class ToolRmmVolHandler extends ActionHandlerAdapter implements Ks3Ids {
	
	public static final String    copyright =
				"\nLicensed Materials - Property of Example Corp."+
				"\n5698-A46"+
				"\nCopyright Example Corp. 2006, 2007 All Rights Reserved"+
				"\nUS Government Users Restricted Rights - Use, duplication or"+
				"\ndisclosure restricted by GSA ADP Schedule Contract with"+
				"\nExample Corp."+
				"\n";

	/**
	 * Trace unit shared by all instances; isEnabled and the four-argument execute close the
	 * Function opened on it on every return path.
	 */
	static Unit unit = null;
	static { unit = new Unit("ToolRmmVolHandler", "candle.ks3.handlers", "$Revision: 1.6 $"); }
	
	private static final Bundle local_bundle = Ks3Bundle.getBundle();


	/**
	 * Returns whether the action is currently enabled.
	 * This method reports that the action is currently enabled or disabled.
	 * This property can vary during the lifetime of the action.
	 */
	@Override
	public boolean isEnabled ( Hashtable context, Object targets[], Object parms[], int index ) {
		Function ras1 = null;
		ras1 = unit.entry( entryOf.Public, "isEnabled" );
		boolean ret = Util.canViewToolKit();
		if( ret ){
			//Check if the agent is from the lowest version
			String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
			// Only the first row's node is checked; a version below 2 disables the action for the
			// whole selection.
			ret = Util.getAgentVersionNum(sOriginNode) >= 2;
		}
		ras1.exitFunction(ret);
		return ret ;
	}
	
	/**
	 * Executes a command for the specified context, targets and parameters.
	 */
	@Override
	public void execute(Hashtable context, Object targets[], java.lang.Object[] parms, int index){
		Function ras1 = null;
		ras1 = unit.entry( entryOf.Public, "execute" );
		// An empty parms array leaves nothing to dispatch on, so the method logs and returns
		// before reading targets.
		if (parms.length == 0) {
			ras1.print("Error: No parameter, exit without dialog.");
			ras1.exit();
			return;
		}
		
		try {
			StringBuffer sVolser = new StringBuffer();
			Object target = null;
			for (int i = 0; i < targets.length; i++) {
				if (i != 0) sVolser.append(",");
				target = targets[i];
				// Builds a comma list with no spaces, e.g. volumes V1 and V2 give "V1,V2".
				sVolser.append(Util.getValueFromTableRow((PBasedTable.Row)target, "VOLSER"));
			}	
		
			String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
			GDialog theDialog = null;
			String sParm1 = (String)parms[0];	
		
			if ( sParm1.equals("TOOL_RMMVOLADD_ID") ){
				theDialog = new ToolRmmVolAddDialog(null, sOriginNode, sVolser.toString());
			}
			else if ( sParm1.equals("TOOL_RMMVOLCHG_ID") ){
				// No row-count check here: every ID, change included, takes the whole joined list.
				theDialog = new ToolRmmVolChgDialog(null, sOriginNode, sVolser.toString());
			}
			else if ( sParm1.equals("TOOL_RMMVOLCFM_ID") ){
				theDialog = new ToolRmmVolCfmDialog(null, sOriginNode, sVolser.toString());
			}
			else if ( sParm1.equals("TOOL_RMMVOLDEL_ID") ){
				theDialog = new ToolRmmVolDelDialog(null, sOriginNode, sVolser.toString());
			}
			// An unknown ID leaves theDialog null, so the method logs and returns without a
			// dialog.
			if (theDialog == null){
				ras1.print("Error: Incorrect parameter, exit without dialog.");
				ras1.exit();
				return;
			}
			theDialog.start();
		} catch (Exception oops) {
			// Exceptions, such as a non-String parms[0], are printed, and control still reaches
			// the trace exit below.
			oops.printStackTrace();
		}
		ras1.exit();
	}
	
	public void execute(Hashtable context, java.lang.Object target,	java.lang.Object[] parms) {
		Object[] targets = new Object[1];
		targets[0]= target;
		execute(context,targets,parms, 0);
	}
	
}
