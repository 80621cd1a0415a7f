/*
 * Offers a migrate action on selected table rows. It is enabled only when Util.canModifyGroupDef
 * allows it. For each row, execute reads the ORIGINNODE column and asks for a yes/no confirmation
 * using bundle text; on yes it calls AgentActions.migrateGroup for that node and refreshes the
 * table's workspace. The prompt and the migration happen only when parms[0] equals
 * USERDASD_MIGRATE_ID. The single-target execute wraps its target and reuses the same loop.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.AgentActions;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class MigrateGroupHandler extends ActionHandlerAdapter implements Ks3Ids {

	public static final String copyright = ("\nLicensed Materials - Property of Example Corp." + "\n5698-A46" + "\nCopyright Example Corp. 2006, 2007 All Rights Reserved" + "\nUS Government Users Restricted Rights -"
			+ " Use, duplication or" + "\ndisclosure restricted by GSA ADP Schedule Contract with" + "\nExample Corp.\n");

	/**
	 * Value that parms[0] must equal for execute to prompt and migrate.
	 */
	public static final String USERDASD_MIGRATE_ID = "USERDASD_MIGRATEGROUP_ID";

	static Unit unit = null;

	static {
		unit = new Unit("MigrateGroupHandler", "candle.ks3.handlers", "$Revision: 1.5 $");
	}

	/**
	 * Loaded once when the class initializes and shared by all instances; it supplies the prompt
	 * and title strings.
	 */
	private static final Bundle local_bundle = Ks3Bundle.getBundle();

	/**
	 * Targets and parms are ignored here, so enablement depends only on the group-definition
	 * permission.
	 */
	public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index) {

		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "isEnabled");
		boolean ret = Util.canModifyGroupDef();

		ras1.exitFunction(ret);
		return ret;
	}

	public void execute(Hashtable context, Object[] targets, Object[] parms, int index) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "execute");

		try {
			// The owner comes from the context so that the confirm dialogs are parented to that
			// container.
			Container owner = GDialogUtils.getTEPContainerFromContext(context);

			// Each row gets its own prompt, so with three rows selected the user answers three
			// times and each yes migrates only that row's origin node.
			for (int i = 0; i < targets.length; i++) {

				Object the_target = targets[i];
				PBasedTable.Row pbtRow = (PBasedTable.Row) the_target;
				String the_agent_node = null;
				String confirm_prompt_txt = null;
				String confirm_title = null;

				the_agent_node = Util.getValueFromTableRow(pbtRow, "ORIGINNODE");

				String sParm1 = (String) parms[0];
				// Only this ID sets the prompt and title; with any other value both stay null and
				// the check below skips the row silently.
				if (sParm1.equals(USERDASD_MIGRATE_ID)) {
					confirm_prompt_txt = local_bundle.getString("USERDASD_MIGRATE_GROUP_PROMPT");
					confirm_title = local_bundle.getString("USERDASD_MIGRATE_GROUP_TITLE");

				}

				if (confirm_prompt_txt != null && confirm_title != null) {
					int iOption = JOptionPane.showConfirmDialog(owner, confirm_prompt_txt, confirm_title, JOptionPane.YES_NO_OPTION);

					// Any answer other than YES, including closing the dialog, leaves the node
					// unmigrated and skips the refresh.
					if (iOption == JOptionPane.YES_OPTION) {
						if (sParm1.equals(USERDASD_MIGRATE_ID)) {
							AgentActions.migrateGroup(the_agent_node);

							// refresh the workspace showing the table
							Object oo = context.get("-4301");
							// The refresh runs after each migrated row, and only if the context
							// holds a TableAdapter under that key; without one, the migration
							// still happens.
							if (oo != null && (oo instanceof TableAdapter)) {
								TableAdapter tableAdapter = (TableAdapter) oo;
								Util.refreshWorkspace(tableAdapter);
							}

						}

					}
				}
			}
		} catch (Exception oops) {
			// Any exception, such as a target that is not a PBasedTable.Row, stops the remaining
			// rows; it is printed and not rethrown, so the exit trace below still runs.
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

		// The single target is placed in a one-element array, and index 0 is passed to the
		// multi-target execute.
		Object[] targets = new Object[1];
		targets[0] = target;
		execute(context, targets, parms, 0);
		return;
	}

}
