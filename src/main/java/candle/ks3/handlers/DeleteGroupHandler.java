/*
 * Confirms and deletes groups from four kinds of table, chosen by the String id in parms[0].
 * isEnabled starts from the group-definition modify permission and then turns the item off on the
 * placeholder row of each table. Each table marks that row differently: a dummy-row test, or a
 * marker text in a table-specific column. execute loops over the selected rows. For each row it
 * picks the prompt, title and group-name column for the id, asks a yes/no question, and on yes
 * calls AgentActions.deleteGroup, with a type code for every kind except DSNG. It then refreshes
 * whatever the context holds under "-4301".
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.AgentActions;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class DeleteGroupHandler extends ActionHandlerAdapter
	implements Ks3Ids
{
	public static final   String copyright =
	    "\nLicensed Materials - Property of Example Vendor\n" +
	    "5698-A46\n" +
	    "Copyright Example Vendor 2006, 2007 All Rights Reserved\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with\n" +
	    "Example Vendor\n";

	static Unit unit = null;
	static {
		unit = new Unit("DeleteGroupHandler", "candle.ks3.handlers", "$Revision: 1.13 $");
	}
	/**
	 * Resource bundle that supplies the confirmation prompts and titles, loaded once for the
	 * class.
	 */
	private static final Bundle local_bundle = Ks3Bundle.getBundle();

	public DeleteGroupHandler() {
	}
	public boolean isEnabled( Hashtable context, Object[] targets,
			Object[] parms, int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "isEnabled" );

		// Later checks only AND into this value, so they can turn the item off but never on.
		boolean ret = Util.canModifyGroupDef();

		// Only the first target is checked; the delete item is disabled
		// on the dummy row (the one with the "Add Group" text)
		if( targets.length > 0 ) {
			// Both branches read parms[0] as a String. This assumes parms has at least one
			// element.
			String sParm1 = (String) parms[0];

			// DSNG rows are tested with Util.isDummyRow. The other tables compare a column against
			// a marker text.
			if( sParm1.equals( "DSNG_DELETEGROUP_ID" ) ) {

			    ret &= !Util.isDummyRow((PBasedTable.Row)targets[0]);
			}
			else if( sParm1.equals( "DSATTR_DELETEGROUP_ID" ) ) {
				// Disable for the "CLICK TO ADD GROUP" row
				String groupName = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "GROUPNAME");
				// trim lets padded values match; for example "CLICKTOADDGROUP   " still disables
				// the item.
				ret &= !groupName.trim().equals("CLICKTOADDGROUP");
			}
			else if( sParm1.equals( "APPL_DELETEAPPL_ID" ) ) {
				// Disable for the "RIGHT CLICK TO ADD" row
				String groupName = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "GRPNAME");
				ret &= !groupName.trim().equals("RIGHTCLKTOADD");
			}
			else {
				// Fallback for any other id, including USERDASD_DELETEGROUP_ID. It checks the
				// UTF_GNAME column, the same column execute reads for that id.
				String groupName = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "UTF_GNAME");
				// Disable for the "CLICK TO ADD GROUP" row
				ret &= !groupName.trim().equals("CLICKTOADDGROUP");
			}
		}
		else {
			// Disable the application delete option when no row is selected
			String sParm1 = (String) parms[0];
			// With nothing selected, only the application delete is forced off. Every other id
			// keeps the permission result.
			if (sParm1.equals("APPL_DELETEAPPL_ID")) {
				return false;
			}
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
			Container owner = GDialogUtils.getTEPContainerFromContext( context );
		
			for ( int i = 0; i < targets.length; i++)
			{
				Object target = targets[i];
				
				// DSNGRPNAME and the DSNG prompt and title are the defaults. The branches below
				// replace them per id, and an unmatched id keeps them.
				String groupName = Util.getValueFromTableRow((PBasedTable.Row)target, "DSNGRPNAME");
				String originNode = Util.getValueFromTableRow((PBasedTable.Row)target, "ORIGINNODE");
				String confirmPrompt = local_bundle.getString("DSNG_DELETE_GROUP_PROMPT");
				String confirmTitle = local_bundle.getString("DSNG_DELETE_GROUP_TITLE");

				String sParm1 = (String) parms[0];
				if (sParm1.equals("DSNG_DELETEGROUP_ID")) {
					confirmPrompt = local_bundle.getString("DSNG_DELETE_GROUP_PROMPT");
					confirmTitle = local_bundle.getString("DSNG_DELETE_GROUP_TITLE");
				}
				else if (sParm1.equals("USERDASD_DELETEGROUP_ID")) {
					confirmPrompt = local_bundle.getString("USERDASD_DELETE_GROUP_PROMPT");
					confirmTitle = local_bundle.getString("USERDASD_DELETE_GROUP_TITLE");
					// USERDASD groups take their name from UTF_GNAME instead of DSNGRPNAME.
					groupName = Util.getValueFromTableRow((PBasedTable.Row)target, "UTF_GNAME");
				}
				else if (sParm1.equals("DSATTR_DELETEGROUP_ID")) {
					confirmPrompt = local_bundle.getString("DSATTR_DELETE_GROUP_PROMPT");
					confirmTitle = local_bundle.getString("DSATTR_DELETE_GROUP_TITLE");
					groupName = Util.getValueFromTableRow((PBasedTable.Row)target, "GROUPNAME");
				}
				else if (sParm1.equals("APPL_DELETEAPPL_ID")) {
					confirmPrompt = local_bundle.getString("APPL_DELETE_GROUP_PROMPT");
					confirmTitle = local_bundle.getString("APPL_DELETE_GROUP_TITLE");
					groupName = Util.getValueFromTableRow((PBasedTable.Row)target, "GRPNAME");
				}

			    // The message is prompt + name + '?'. For example, "Delete group " with "PAYROLL"
			    // gives "Delete group PAYROLL?". The char is appended as text because the left
			    // side is already a String.
			    int iOption = JOptionPane.showConfirmDialog(
							owner,
							confirmPrompt + groupName + '?',
							confirmTitle,
							JOptionPane.YES_NO_OPTION
			    			);
			    
			    // Any answer other than YES, including closing the dialog, skips the delete for
			    // this row only.
			    if (iOption == JOptionPane.YES_OPTION)
			    {
					// DSNG uses the two-argument delete. The others pass a type code as a String:
					// "1" for DSATTR, "0" for USERDASD and "2" for APPL. An unmatched id is
					// confirmed but nothing is deleted.
					if (sParm1.equals("DSNG_DELETEGROUP_ID")) 
						AgentActions.deleteGroup(groupName, originNode);
					else if (sParm1.equals("DSATTR_DELETEGROUP_ID")) 
						AgentActions.deleteGroup(groupName, originNode, 
								String.valueOf(1) );
					else if (sParm1.equals("USERDASD_DELETEGROUP_ID")) 
						AgentActions.deleteGroup(groupName, originNode, 
								String.valueOf(0) );
					else if (sParm1.equals("APPL_DELETEAPPL_ID")) 
						AgentActions.deleteGroup(groupName, originNode, 
								String.valueOf(2) );

					// Refresh the workspace table or the owning dialog
					Object oo = context.get( "-4301" );
					// The context entry "-4301" decides the refresh. A TableAdapter gets a
					// workspace refresh, and a GDialog reloads its client from the model. Anything
					// else, or no entry, means no refresh.
					if (null != oo && oo instanceof TableAdapter) {
						TableAdapter tableAdapter = (TableAdapter)oo;
						Util.refreshWorkspace(tableAdapter);
					}
					else if (null != oo && oo instanceof GDialog) {
						GDialog dialog = (GDialog)oo;
						dialog.updateClientFromModel();
					}					
				}
			}
		}
		catch (Exception oops) {
			// An exception on one row ends the loop, so later rows are neither confirmed nor
			// deleted.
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
