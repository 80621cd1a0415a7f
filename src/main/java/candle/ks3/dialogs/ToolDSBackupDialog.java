package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;

/**
 * Title: ToolDSBackupDialog Description:  Dataset Backup Dialog
 * Class ToolDSBackupDialog defines the GUI Command Dialog for application
 * HSM BACKDS command.
 *
 */
public class ToolDSBackupDialog extends ToolBaseDialog implements KfwIds, Ks3Ids
{
    static
    {
        unit = new Unit("ToolDSBackupDialog",
                        "candle.ks3.dialogs",
                        "$Revision: 1.8 $");
    }

    public ToolDSBackupDialog()
    {
        super();
    }

    /**
     * Creaates a new ToolDSBackupDialog object.
     *
     * @param frame Container
     * @param originNode String
     * @param dsn String
     */
    public ToolDSBackupDialog(Container frame,
                              String originNode,
                              String dsn)
    {
        super(frame,
              originNode,
              dsn);
    }

    /**
     * This method sets up initial values for the dialog.
     */
    protected void setDialogParms()
    {
        setOptionPanelSer("TOOL_DS_BACKUP_SER");
        setDialogTitle("TOOL_DS_BACKUP_TITLE");
        setHelpPage("TOOL_DS_BACKUP_HELP");
        setFacilityName("HSM");
        setCommandName("BACKDS");
        super.setDialogParms();
    }

    /**
     * Creates the GComponents for the panel and sets their command formats
     * and initial states.
     */
    protected void loadFieldDef()
    {
        super.loadFieldDef();

        GComponent gc = null;

        // Unlike the other dialogs, these formats end with a trailing space rather than starting
        // with one, which keeps consecutive operands separated.
        gc = this.newField("PTarget");
        gc.setSelectedValue("TARGET(%%) ");

        gc = this.newField("PConcurrentCopy");
        gc.setSelectedValue("CC(%%) ");

        // RDefault has no selected value, so choosing it adds nothing to the command. RStandard
        // also starts selected.
        GComponent rd = this.newField("RDefault");
        rd.setInitState("Selected");

        GComponent rs = this.newField("RStandard");
        rs.setInitState("Selected");
        rs.setSelectedValue("STANDARD");

        GComponent rp = this.newField("RPreferred");
        rp.setSelectedValue("PREFERRED");

        GComponent rr = this.newField("RRequired");
        rr.setSelectedValue("REQUIRED");

        GComponent ra = this.newField("RDASD");
        ra.setSelectedValue("DASD");

        GComponent rt = this.newField("RTape");
        rt.setSelectedValue("TAPE");
    }

    public static final String copyright = "\nLicensed Materials - Property of Example Vendor\n5698-A46\nCopyright Example Vendor 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";
    static Unit unit;
}
