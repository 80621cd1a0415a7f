/*
 * Opens add and edit dialogs for dsattr groups and application groups, choosing by the String id
 * in parms[0]. isEnabled is false without parms or without the group-definition modify permission.
 * Both add ids are always enabled. DSATTR edit needs a first row that is not the "CLICKTOADDGROUP"
 * placeholder. APPL edit needs exactly one row that is not the "RIGHTCLKTOADD" placeholder.
 * execute builds a DSAttributeEditDialog or an ApplEditDialog, both held as a GroupEditDialog, and
 * starts it. A dsattr edit with several rows shows an error message instead.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ApplEditDialog;
import candle.ks3.dialogs.DSAttributeEditDialog;
import candle.ks3.dialogs.GroupEditDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Handler for adding and editing dsattr groups and application groups.
 * Editing more than one dsattr group at a time shows an error message.
 */

public class GroupEditHandler extends ActionHandlerAdapter implements Ks3Ids
{
	public static final   String copyright =
	    "\nLicensed Materials - Property of Example Vendor\n" +
	    "5698-A46\n" +
	    "Copyright Example Vendor 2006, 2007 All Rights Reserved\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with\n" +
	    "Example Vendor\n";

	public static final String revisionNumber =
	    "$Revision: 1.8 $";

	/**
	 * These two ids are matched against parms[0]; the application ids are compared as inline
	 * literals.
	 */
	public static final String DSATTR_ADD_GROUP_ID = "DSATTR_ADDGROUP_ID";
	public static final String DSATTR_EDT_GROUP_ID = "DSATTR_EDITGROUP_ID";

	private static final Bundle local_bundle = Ks3Bundle.getBundle();
	static Unit unit = null;

	static
	{
		unit = new Unit("DynamicGroupsHandler", "candle.ks3.handlers", revisionNumber);
	}

	public GroupEditHandler()
	{
	}

	public boolean isEnabled( Hashtable context, Object[] targets, Object[] parms, int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "isEnabled" );
		// Defaults to false, so an unknown id or a missing permission leaves the item disabled.
		boolean ret = false;


		if ( null != parms && parms.length > 0 )
		{
			String id = (String)parms[0];

			// Enable/disable menu item.
			if(  Util.canModifyGroupDef() )
			{
			    if( id.equals(DSATTR_ADD_GROUP_ID) )
			        ret = true;
			    else if( id.equals(DSATTR_EDT_GROUP_ID) ) {
			    // Disable context menu for the "CLICK TO ADD GROUP" dummy row
			    String groupName = ( null == targets || targets.length == 0 ) ? null : Util.getValueFromTableRow((PBasedTable.Row)targets[0], "GROUPNAME");
			    // With no targets, groupName is null and the result is false. A padded
			    // "CLICKTOADDGROUP " row is also disabled, because of the trim.
			    ret = null != groupName && !groupName.trim().equals("CLICKTOADDGROUP");
			    }
			    else if( id.equals("APPL_ADDAPPL_ID") )
			    	ret = true;
			    else if( id.equals("APPL_EDITAPPL_ID") ) {
			        // Exactly one row is required; selecting 2 rows disables the application edit.
			        if(targets.length == 0 || targets.length > 1 ) {
			            ret = false;
			        }
			        else {
						// Disable for the "RIGHT CLICK TO ADD" row
							String groupName = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "GRPNAME");
							// The placeholder row is recognised by GRPNAME, trimmed, equal to
							// "RIGHTCLKTOADD".
							ret = !groupName.trim().equals("RIGHTCLKTOADD");
			        }
			    }
			}

		}

		function.exitFunction( ret );
		return ret;
	}

	public void execute( Hashtable context, Object[] targets, Object[] parms,
				int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "execute" );

		try
		{
			if ( null != parms && parms.length > 0 )
			{
				String id = (String)parms[0];

				Container owner = GDialogUtils.getTEPContainerFromContext( context );
				GroupEditDialog ged = null;

			    // The add id still passes the targets and the id to the dialog.
			    if( id.equals(DSATTR_ADD_GROUP_ID) )
			    	ged = new DSAttributeEditDialog( owner, context, targets, id );

			    else if( id.equals(DSATTR_EDT_GROUP_ID) )
			    {
			        // With null targets, ged stays null and nothing opens.
			        if ( null != targets )
			        {

			            if ( targets.length > 1 )
			            {
						    // Selecting more than one row shows the KS3U001E message from the
						    // bundle and returns without opening a dialog.
						    String msg = local_bundle.getString("KS3U001E");
						    JOptionPane.showMessageDialog(owner,msg);
						    return;
						}
			        	ged = new DSAttributeEditDialog( owner, context, targets, id );
			        }
			    }
			    else if ( id.equals("APPL_ADDAPPL_ID") || id.equals("APPL_EDITAPPL_ID") )
			        ged = new ApplEditDialog( owner, context, targets, id );

			    // ged is null when the id matched none of the branches, and then nothing is
			    // started.
			    if ( null != ged )
			        ged.start();
			}
		}
		catch (Exception oops) {
			// Any failure while building or starting the dialog is traced and printed, then
			// swallowed.
			function.print("Runtime exception");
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
