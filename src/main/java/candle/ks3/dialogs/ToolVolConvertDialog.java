package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;

import javax.swing.JOptionPane;

/**
 * Dialog that sets up the DFDSS CONVERTV command for one volume. REDETERMINE is enabled or
 * disabled by the Test, Prepare and Convert choices.
 */
public class ToolVolConvertDialog extends ToolBaseDialog implements KfwIds,
    Ks3Ids
{
    public static final String copyright = "\nLicensed Materials - Property of Northwind\n5698-A46\nCopyright Northwind Ltd. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Ltd.\n";  //$NON-NLS-1$

    static Unit unit = null;

    static
    {
        unit = new Unit("ToolVolConvertDialog", "candle.ks3.dialogs", "$Revision: 1.11 $"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // -----------------------------------------------
    // Basic / Overriden BaseDialog methods
    // -----------------------------------------------
    public ToolVolConvertDialog()
    {}

    public ToolVolConvertDialog(Container frame, String originNode,
        String volser)
    {
        super(frame, originNode, volser);
    }

    // Set up all fields and other parameters specific for a convert dialog
    @Override
    protected void setDialogParms()
    {
        setOptionPanelSer("TOOL_VOL_CONVERT_SER"); //$NON-NLS-1$
        setDialogTitle("TOOL_VOL_CONVERT_TITLE"); //$NON-NLS-1$
        setHelpPage("TOOL_VOL_CONVERT_HELP"); //$NON-NLS-1$

        setFacilityName("DFDSS"); //$NON-NLS-1$
        setCommandName("CONVERTV"); //$NON-NLS-1$
        setSubjectPattern("DYNAM((%%))"); //$NON-NLS-1$

        // Call parent's overriden method
        super.setDialogParms();
    }

    @Override
    protected void loadFieldDef()
    {
        // Call parent's overriden method
        super.loadFieldDef();

        GComponent gc;

        // test or prepare must be selected in order to check the conversion
        gc = newField("RTest");
        // All three mode choices fire select events, so each pick runs stateChange again.
        gc.setSelectAction(true);
        gc.setSelectedValue("TEST ");

        gc = newField("RPrepare");
        gc.setInitState("Selected");
        gc.setSelectAction(true);
        gc.setSelectedValue("PREPARE ");

        // In order for a convertv command to execute, convert must be selected
        gc = newField("RConvert");
        // RConvert has no selected value. validateDialog asks for confirmation when it is
        // selected.
        gc.setSelectAction(true);

        gc = newField("CMultiVolume");
        gc.setSelectedValue("SELECTMULTI(ANY) ");

        gc = newField("CRedetermine");
        gc.setSelectedValue("REDETERMINE ");
        // REDETERMINE starts disabled to match the preselected Prepare, and stateChange sets it
        // again before display.
        gc.setInitState("Disabled");

    }

    // Adjust dialog (during creation before it is displayed) basing on
    // its current stateChange
    @Override
    protected void beforeDisplay()
    {
        // Call parent's overriden method
        super.beforeDisplay();

        // Adjust dialog gcSettings according to the current dialog stateChange
        stateChange(null);

    }

    // Handles select events for all components defined as select actional
    @Override
    public void selectAction(GComponent gc)
    {

        // Call parent's overriden method
        super.selectAction(gc);

        // Adjust gcSettings according to the current gcSettings
        stateChange(gc);
    }

    protected void stateChange(GComponent gc)
    {

        GComponent gcCRedetermine = getGComponent("CRedetermine");

        // With a null component, all three checks run in this order, so Test or Convert, checked
        // later, overrides Prepare's disable.
        if (gc == null || gc.getCompName().equals("RPrepare"))
        {
            GComponent gcRPrepare = getGComponent("RPrepare");
            // Only a choice that is both selected and enabled changes REDETERMINE. A deselected
            // choice leaves it as it was.
            if (gcRPrepare.isSelected() && gcRPrepare.isEnabled())
            {
                // Prepare disables redetermine
                gcCRedetermine.disable();
            }
        }

        if (gc == null || gc.getCompName().equals("RTest"))
        {
            GComponent gcRTest = getGComponent("RTest");
            if (gcRTest.isSelected() && gcRTest.isEnabled())
            {
                // Test enables redetermine
                gcCRedetermine.enable();
            }
        }

        if (gc == null || gc.getCompName().equals("RConvert"))
        {
            GComponent gcRConvert = getGComponent("RConvert");
            if (gcRConvert.isSelected() && gcRConvert.isEnabled())
            {
                // Convert enables redetermine
                gcCRedetermine.enable();
            }

        }

    }

    @Override
    public boolean validateDialog()
    {

        // Call parent's overriden method
        if (!super.validateDialog())
        {
            return false;
        }

        GComponent gc;

        gc = getGComponent("RConvert");

        // A missing RConvert also falls through to the confirmation prompt.
        if (gc != null && !gc.isSelected())
        {
            return true;
        }
        else
        {
            String msg = msgBundle.getString("KS3U002I");
            String title = appBundle.getString("TOOL_CONFIRM_TITLE");
            int res = JOptionPane
                .showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION);

            // OK_OPTION and YES_OPTION share the value 0, so Yes accepts. No, or closing the
            // prompt, fails validation.
            if (res == JOptionPane.OK_OPTION)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

}
