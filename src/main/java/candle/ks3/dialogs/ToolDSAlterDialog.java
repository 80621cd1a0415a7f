package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Title: ToolDSAlterDialog Description:  IDCAMS ALTER command Dialog
 * Class ToolDSAlterDialog defines the IDCAMS ALTER command Dialog.
 *
 */
public class ToolDSAlterDialog extends ToolBaseDialog implements KfwIds, Ks3Ids
{
    static
    {
        unit = new Unit("ToolDSAlterDialog",
                        "candle.ks3.dialogs",
                        "$Revision: 1.10 $");
    }

    public ToolDSAlterDialog()
    {
        super();
    }

    /**
     * Creaates a new ToolDSAlterDialog object.
     *
     * @param frame Container
     * @param originNode String
     * @param dsn String
     */
    public ToolDSAlterDialog(Container frame,
                             String originNode,
                             String dsn)
    {
        super(frame,
              originNode,
              dsn);
    }

    /**
     * Creaates a new ToolDSAlterDialog object.
     *
     * @param buttons int
     * @param context Hashtable
     * @param targets Object[]
     */
    public ToolDSAlterDialog(int buttons,
                             Hashtable context,
                             Object[] targets)
    {
        super(buttons,
              context,
              targets);

        // A null or single-element target array leaves multipleRows false.
        if ((targets != null) && (targets.length > 1))
        {
            multipleRows = true;
        }
    }

    /**
     * This method sets up initial values for the dialog.
     */
    protected void setDialogParms()
    {
        setOptionPanelSer("TOOL_DS_ALTER_SER");
        setDialogTitle("TOOL_DS_ALTER_TITLE");
        setHelpPage("TOOL_DS_ALTER_HELP");
        setFacilityName("IDCAMS");
        setCommandName("ALTER");
        super.setDialogParms();
    }

    /**
     * Creates the GComponents for the panel and sets their command formats
     * and validation rules.
     */
    protected void loadFieldDef()
    {
        super.loadFieldDef();

        GComponent gc = null;

        // comps lists every field that counts toward the at-least-one-value check in
        // validateOptionsPanel; a new ALTER operand must be added here to count.
        comps = new ArrayList();
        dsnName = this.newField("NewDsn");
        dsnName.setSelectedValue(" NEWNAME(%^U%)");
        dsnName.setValidationRule("P[DSN];");
        dsnName.setConversionRule("TA[']");
        comps.add(dsnName);

        gc = this.newField("NewCatlg");
        gc.setSelectedValue(" CATALOG(%^U%)");
        gc.setValidationRule("P[DSN]");
        gc.setConversionRule("TA[']");
        comps.add(gc);

        gc = this.newField("NewMgtCls");
        gc.setSelectedValue(" MANAGEMENTCLASS(%^U%)");
        gc.setValidationRule("P[SCLASS]");
        comps.add(gc);

        gc = this.newField("NewStrCls");
        gc.setSelectedValue(" STORAGECLASS(%^U%)");
        gc.setValidationRule("P[SCLASS]");
        comps.add(gc);
    }

    /**
     * This method disables the new name field when more than one row is
     * selected.
     */
    protected void setupPanels()
    {
        final Function ras1 = unit.entry(entryOf.Public, "setupPanels()");

        super.setupPanels();

        // With several rows selected, the new name field is disabled while the other fields stay
        // usable.
        if (multipleRows)
        {
            dsnName.disable();
        }

        ras1.exit();
    }

    /**
     * This method performs extra checking (after the standard validation):
     * at least one field must contain a value and the user must confirm the
     * change. In case of problems the problem field is set.
     *
     * @return true: tab valid , false: invalid
     */
    public boolean validateOptionsPanel()
    {
        // Standard validation runs first, then the at-least-one-value check, then the confirmation
        // prompt, so the prompt appears only for otherwise valid input.
        if (!super.validateOptionsPanel())
        {
            return false;
        }

        if (!GDialogUtils.isOneContainsValue(comps))
        {
            dsnName.getGPanel().setProblemField(dsnName);
            msgAlert("KS3V012E");
            return false;
        }

        String msg = msgBundle.getString("KS3U002I");
        String title = appBundle.getString("TOOL_CONFIRM_TITLE");
        boolean cont = GDialogUtils.showMessage(GDialogUtils.getContainerFromDialog(this),
                                                title,
                                                msg,
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.YES_OPTION);

        // Declining the confirmation marks the name field and returns false, the same result as a
        // validation failure.
        if (!cont)
        {
            dsnName.getGPanel().setProblemField(dsnName);
        }

        return cont;
    }

    private GComponent dsnName;
    private boolean multipleRows = false;
    private ArrayList comps;
    public static final String copyright = "\nLicensed Materials - Property of Example Vendor\n5698-A46\nCopyright Example Vendor 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";
    static Unit unit;
}
