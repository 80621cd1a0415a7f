/*
 * Configures the shared tool dialog for the IDCAMS VERIFY command on a dataset: each constructor
 * forwards to the base dialog, and setDialogParms fills in the title, help page, facility, command
 * name and subject pattern before handing over to the base setup.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

/**
 * This class implements the dialog for the Dataset Verify task on the IDCAMS
 * Facility tree (DATASET level node).
 *
 *
 */
public class ToolDSVerifyDialog extends ToolBaseDialog implements KfwIds, Ks3Ids {

    public static final String
    copyright = "\nLicensed Materials - Property of IBM\n5698-A46\n"
            + "Copyright IBM Corp. 2006, 2007 All Rights Reserved\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with\n"
            + "IBM Corp.\n" ;
    /**
     * Trace unit for this class, filled once by the static block when the class loads.
     */
    static Unit unit = null;

    static
    {
        unit = new Unit("ToolDSVerifyDialog", "candle.ks3.dialogs",
                "$Revision: 1.6 $") ;
    }

    public ToolDSVerifyDialog() {
        super() ;
    }


    public ToolDSVerifyDialog(Container owner, String node, String name)
    {
        super(owner, node, name) ;
    }

    /**
     * Forwards the behavior code, the node substitutions and the selected row unchanged to the
     * base dialog.
     */
    public ToolDSVerifyDialog(int gdBehavior, Hashtable nodeSubstitutions,
            Object[] thisRow)
    {
        super(gdBehavior, nodeSubstitutions, thisRow) ;
    }

    /********************************************************************/
    /******************* PROTECTED METHODS ******************************/
    /********************************************************************/

    /**
     *
     * Super-implements this to set up information specific to this dialog.
     *
     */
    protected void setDialogParms() {
        setDialogTitle("TOOL_DS_VERIFY_TITLE");
        setHelpPage("TOOL_DS_VERIFY_HELP");
        setFacilityName("IDCAMS");
        setCommandName("VERIFY");
        setSubjectPattern("DATASET(%%)");
        // Runs after the five setters, so any base setup that reads these values sees this
        // dialog's.
        super.setDialogParms();
    }

}
