package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.DSGEditDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Opens a group edit dialog for each selected row, passing that row's group name. Users without
 * modify permission still get the item, relabelled as a view action.
 */
public class EditGroupHandler extends ActionHandlerAdapter
	implements Ks3Ids {
	public static final   String copyright =
	    "\nLicensed Materials - Property of Example Vendor\n" +
	    "5698-A46\n" +
	    "Copyright Example Vendor 2006, 2007 All Rights Reserved\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with\n" +
	    "Example Vendor\n";

	static Unit unit = null;
	static {
		unit = new Unit("EditGroupHandler", "candle.ks3.handlers", "$Revision: 1.5 $");
	}
	private static final Bundle local_bundle = Ks3Bundle.getBundle();
	public EditGroupHandler() {
	}
	public boolean isEnabled( Hashtable context, Object[] targets,
			Object[] parms, int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "isEnabled" );
		// View permission is enough to enable the item. Modify permission only changes the menu
		// text in adjustAction.
		boolean ret = Util.canViewGroupDef();

		// Only the first target is checked; the item is disabled
		// on the dummy row (the one with the "Add" text)
		if( targets.length > 0 ) {
		    ret &= !Util.isDummyRow((PBasedTable.Row)targets[0]);

		}
		function.exitFunction( ret );
		return ret;
	}

	public void execute( Hashtable context, Object[] targets,
			Object[] parms, int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "execute" );

		try {
			for ( int i = 0; i < targets.length; i++)
			{
				Object target = targets[i];
				String sGroupName = Util.getValueFromTableRow(
						(PBasedTable.Row)target, "DSNGRPNAME");
				String sOriginNode = Util.getValueFromTableRow(
						(PBasedTable.Row)target, "ORIGINNODE");
				// The owner is looked up inside the loop, with the same result for every row.
				Container owner = GDialogUtils.getTEPContainerFromContext( context );
				DSGEditDialog editGroupDialog = new DSGEditDialog(
						owner, null, sGroupName, sOriginNode, context );
	
				editGroupDialog.render();
				editGroupDialog.layout(true);
			}
		}
		catch (Exception oops) {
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

	/**
	 * Modify menu text if user does not have permission to add/edit group definitions
	 * @param context Hashtable Context for current UI component
	 * @param targets Object[] Array of targets
	 * @param parms Object[] Parm array
	 * @param act The current popup menu action
	 * @return The adjusted action
	 */
	public ActionAdapter adjustAction( Hashtable context, Object[] targets,
				Object[] parms, ActionAdapter act )
	{
		// When the text is replaced, act is returned directly and the superclass adjustment is
		// skipped.
		if ( !Util.canModifyGroupDef() ) {
			act.setText( local_bundle.getString(
							"DSNG_VIEWGROUP_ID_MENUTEXT" ) );
			return act;
		}

		return super.adjustAction( context,	targets, parms, act	);
	}

	/**
	 * Modify menu text if user does not have permission to add/edit group definitions
	 * @param context Hashtable Context for current UI component
	 * @param target The current target
	 * @param parms Object[] Parm array
	 * @param act The current popup menu action
	 * @return The adjusted action
	 */
	public ActionAdapter adjustAction( Hashtable context, Object target,
					Object[] parms, ActionAdapter act )
	{
		// This follows the same rule as the array form; keep both overloads in step.
		if ( !Util.canModifyGroupDef() ) {
			act.setText( local_bundle.getString(
							"DSNG_VIEWGROUP_ID_MENUTEXT" ) );
			return act;
		}

		return super.adjustAction( context,	target,	parms, act );
	}

}
