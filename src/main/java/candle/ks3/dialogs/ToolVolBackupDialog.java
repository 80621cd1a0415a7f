/*
 * Configures the HSM BACKVOL dialog for one volume. setDialogParms supplies the panel, title, help
 * page, facility, command and subject pattern before deferring to the parent, and loadFieldDef
 * declares the fields along with the keyword text each one carries. No select actions or state
 * adjustments are defined, so fields keep the initial states set here.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;

public class ToolVolBackupDialog extends ToolBaseDialog implements KfwIds,
    Ks3Ids
{
    public static final String copyright = "\nLicensed Materials - Property of Northwind\n5698-A46\nCopyright Northwind Ltd. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Ltd.\n";  //$NON-NLS-1$

    static Unit unit = null;

    static
    {
        unit = new Unit("ToolVolBackupDialog", "candle.ks3.dialogs", "$Revision: 1.7 $"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // -----------------------------------------------
    // Basic / Overriden BaseDialog methods
    // -----------------------------------------------
    public ToolVolBackupDialog()
    {}

    /**
     * Passes the owning container, origin node and volser straight to ToolBaseDialog.
     */
    public ToolVolBackupDialog(Container frame, String originNode, String volser)
    {
        super(frame, originNode, volser);
    }

    // Set up all fields and other parameters specific for a volume backup dialog
    @Override
    protected void setDialogParms()
    {
        // Sets the subclass values first and calls the parent last, so the parent's setDialogParms
        // finds them already set.
        setOptionPanelSer("TOOL_VOL_BACKUP_SER"); //$NON-NLS-1$
        setDialogTitle("TOOL_VOL_BACKUP_TITLE"); //$NON-NLS-1$
        setHelpPage("TOOL_VOL_BACKUP_HELP"); //$NON-NLS-1$

        // Set DFSMShsm specific constants
        setFacilityName("HSM"); //$NON-NLS-1$
        setCommandName("BACKVOL"); //$NON-NLS-1$
        setSubjectPattern("VOLUMES(%%)"); //$NON-NLS-1$

        // Call parent's overriden method
        super.setDialogParms();
    }

    @Override
    protected void loadFieldDef()
    {
        // Call parent's overriden method
        super.loadFieldDef();

        GComponent gc;

        // The device category field carries a BACKUPDEVICECATEGORY keyword containing %%, while
        // RTape and RDASD supply TAPE or DASD.
        gc = newField("PDeviceType");
        gc.setSelectedValue("BACKUPDEVICECATEGORY(%%) "); //$NON-NLS-1$

        gc = newField("RTape");
        gc.setSelectedValue("TAPE");

        gc = newField("RDASD");
        gc.setSelectedValue("DASD");

        // RDefault starts selected and has no selected value of its own.
        gc = newField("RDefault");
        gc.setInitState("Selected");

        // Incremental is the initial mode; RFull supplies TOTAL instead.
        gc = newField("RInc");
        gc.setSelectedValue("INCREMENTAL ");
        gc.setInitState("Selected");

        gc = newField("RFull");
        gc.setSelectedValue("TOTAL ");

        gc = newField("TFDays");
        gc.setSelectedValue("FREQUENCY(%%) "); //$NON-NLS-1$
        gc.setValidationRule("R[999];"); //$NON-NLS-1$
    }

}
