/*
 * Opens the group edit dialog with no group name, once for each selected table row, behind a menu
 * action. isEnabled depends only on the user's permission to change group definitions. execute
 * reads each row's ORIGINNODE value and passes it to a new DSGEditDialog, which is rendered and
 * then laid out. The single-target execute wraps its target in an array and delegates. Each public
 * method opens a trace function from the shared static unit and closes it before returning.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.DSGEditDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

public class AddGroupHandler extends ActionHandlerAdapter {
	public static final   String copyright =
	    "\nLicensed Materials - Property of Example Vendor\n" +
	    "5698-A46\n" +
	    "Copyright Example Vendor 2006, 2007 All Rights Reserved\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with\n" +
	    "Example Vendor\n";

	   public static final String revisionNumber =
	    "$Revision: 1.6 $";
	/**
	 * Shared trace unit, built once in the static block. Each public method opens a Function from
	 * it and closes it with exitFunction or exit.
	 */
	static Unit unit = null;
	static {
		unit = new Unit("AddGroupHandler", "candle.ks3.handlers", revisionNumber);
	}
	
	public AddGroupHandler() {
	}
	public boolean isEnabled( Hashtable context, Object[] targets,
			Object[] parms, int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "isEnabled" );
		// Only the permission is checked; targets are not looked at, so the item is enabled even
		// with no row selected.
		boolean ret = Util.canModifyGroupDef();
		function.exitFunction( ret );
		return ret;
	}
   
	public void execute( Hashtable context, Object[] targets,
			Object[] parms, int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "execute" );
		
		try {
			Container owner = GDialogUtils.getTEPContainerFromContext( context );
		
			// One dialog per selected row. Each target must be a PBasedTable.Row. Any other type
			// throws a ClassCastException, which is caught below, so no dialog opens for the rows
			// after it.
			for ( int i = 0; i < targets.length; i++)
			{
				Object target = targets[i];
				String sOriginNode = Util.getValueFromTableRow(
						(PBasedTable.Row)target, "ORIGINNODE");

				// The group name argument is null here, where EditGroupHandler passes the row's
				// DSNGRPNAME. The dialog therefore starts with no existing group.
				DSGEditDialog editGroupDialog = new DSGEditDialog(
						owner, null, null, sOriginNode,	context );

				editGroupDialog.render();
				editGroupDialog.layout(true);
			}
		}
		catch (Exception oops) {
			// Exceptions are printed and swallowed, so function.exit below still runs.
			oops.printStackTrace();
		}
		function.exit();
	}

	public void execute( Hashtable context, Object target, Object[] parms )
	{
		// Single-target form: wrap the target in an array and delegate.
		Object[] targets = new Object[1];
		targets[0] = target;

		execute( context, targets, parms, 0 );
	}
}
