package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * Title: ToolAdhocCommandDialog Description:  TEP ToolAdhoc GUI Command Dialog
 * Class ToolAdhocCommandDialog defines the GUI dialog for an ad hoc command.
 *
 */
public class ToolAdhocCommandDialog extends ToolBaseDialog implements KfwIds, Ks3Ids
{
    /**
     * Registers this class's trace unit once, when the class loads.
     */
    static
    {
        unit = new Unit("ToolAdhocDialog",
                        "candle.ks3.dialogs",
                        "$Revision: 1.5 $");
    }

    public ToolAdhocCommandDialog()
    {
        super();
    }

    /**
     * Creaates a new ToolAdhocCommandDialog object.
     *
     * @param buttons int
     * @param context Hashtable
     * @param targets Object[]
     */
    public ToolAdhocCommandDialog(int buttons,
                                  Hashtable context,
                                  Object[] targets)
    {
        super(buttons,
              context,
              targets);
    }

    /**
     * This method sets up initial values for the dialog.
     */
    protected void setDialogParms()
    {
        // The command and facility names are left empty and adhoc is switched on before
        // super.setDialogParms() runs, so the base setup uses these values.
        setDialogTitle("TOOL_ADHOC_COMMAND_TITLE");
        setHelpPage("TOOL_ADHOC_COMMAND_HELP");
        setCommandName("");
        setFacilityName("");
        setAdhoc(true);
        super.setDialogParms();
    }

    /**
     * This method brings the command field to the front.
     */
    protected void setupPanels()
    {
        super.setupPanels();

        // Runs after the base panels are built; TACT_Command must name a component of this
        // dialog's panel.
        GComponent gcTACT_Command = this.getGComponent("TACT_Command");
        bringForward((JComponent) gcTACT_Command.getComponent());
    }

    /**
     * This method checks the selected row of the table and disallows the
     * Tool for the placeholder rows used to add a group.
     *
     * @param context The context of the Tool dialog
     * @param targets The targets currently selected
     * @return true .. allow Tool; false .. do not allow Tool
     */
    public static boolean canDo(Hashtable context,
                                Object[] targets)
    {
        // Without tool kit view permission the result is false whatever the context; the later
        // checks can only turn true into false.
        boolean rc = Util.canViewToolKit();

        if (rc)
        {
            //
            // Without a context there is nothing to check, so we return true
            //
            if (context == null)
            {
                return true;
            }

            String tableName = Util.getTableNameFromContext(context);

            if (tableName != null)
            {
                // Each table that has placeholder rows maps to the column holding the group or job
                // name. Any other table keeps an empty column and skips the row check.
                String sColumn = "";

                if (tableName.equals("DASD_SUMM"))
                {
                    sColumn = "UTF_GNAME";
                }
                else if (tableName.equals("DSNG_SUMM"))
                {
                    sColumn = "DSNGRPNAME";
                }
                else if (tableName.equals("DAG_SUMM"))
                {
                    sColumn = "GROUPNAME";
                }
                else if (tableName.equals("APPL"))
                {
                    sColumn = "JOBNAME";
                }

                if (!sColumn.equals(""))
                {
                    // Only the first selected target is checked, and it is cast to
                    // PBasedTable.Row.
                    String groupName = Util.getValueFromTableRow(((PBasedTable.Row) targets[0]),
                                                                 sColumn);

                    // Values are trimmed before comparing, so padded placeholder names still
                    // match.
                    if ((groupName.trim().equals("CLICKTOADDGROUP")) ||
                        (groupName.trim().equals("CLKTOADD")))
                    {
                        return false;
                    }
                }
            }
        }

        return rc;
    }

    public static final String copyright = "\nLicensed Materials - Property of Example Vendor\n5698-A46\nCopyright Example Vendor 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";
    static Unit unit;
}
