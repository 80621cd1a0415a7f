/*
 * Builds the dialog for the RMM DELETEVOLUME command. setDialogParms names the panel, title, help
 * page, facility and command, loadFieldDef declares the option radio buttons and the two eject
 * combo boxes, and setupPanels fills the combo lists from the application bundle. The eject combo
 * is the only field marked for select actions, so a change in it reaches selectAction and then
 * stateChange, which enables or disables the station label and combo as a pair. beforeDisplay runs
 * the same stateChange once with null, so the first view already matches the default eject choice.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

public class ToolRmmVolDelDialog extends ToolBaseDialog implements KfwIds,
    Ks3Ids
{
    public static final String copyright = "\nLicensed Materials - Property of Northwind\n5698-A46\nCopyright Northwind Ltd. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Ltd.\n";  //$NON-NLS-1$

    static Unit unit = null;

    static
    {
        unit = new Unit("ToolRmmVolDelDialog", "candle.ks3.dialogs", "$Revision: 1.17 $"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // RMM specific constants
    private static final String FACILITYNAME = "RMM"; //$NON-NLS-1$
    private static final String COMMANDNAME = "DELETEVOLUME"; //$NON-NLS-1$
    private static final String RRELEASE = "RRelease";
    private static final String RREMOVE = "RRemove";
    private static final String RFORCE = "RForce";
    private static final String RREPLACE = "RReplace";

    private static final String CBEJECT = "CBEject";

    private static final String LSTATION = "LStation";
    private static final String CBEJECTSTATION = "CBEjectStation";

    /**
     * Empty string used both as a blank combo label and as a blank item value; stateChange treats
     * a blank label as no eject choice made.
     */
    private static final String SV_NOVALUE = "";

    // Keywords and values
    // Mutually exclusive
    private static final String SV_RELEASE = "RELEASE "; //$NON-NLS-1$
    private static final String SV_REMOVE = "REMOVE "; //$NON-NLS-1$
    private static final String SV_FORCE = "FORCE "; //$NON-NLS-1$
    private static final String SV_REPLACE = "REPLACE "; //$NON-NLS-1$
    /**
     * Set as gcStation's selected value in loadFieldDef, while gcStation's list items carry
     * CONVENIENCE or BULK as their values.
     */
    private static final String SV_EJECT = "EJECT(%%) "; //$NON-NLS-1$
    private static final String SV_NOEJECT = "NOEJECT "; //$NON-NLS-1$
    private static final String SV_BULK = "BULK"; //$NON-NLS-1$
    private static final String SV_CONVENIENCE = "CONVENIENCE"; //$NON-NLS-1$

    // ComboBox item values
    private static final String CBI_VOLOPTION = "ToolRMMVolOptionCB";
    private static final String CBI_VOLSTATION = "ToolRMMVolStationCB";

    // States
    private static final String STATE_SELECTED = "Selected";
    private static final String STATE_DISABLED = "Disabled";

    /**
     * Kept as fields because setupPanels fills their lists and stateChange reads gcEject's
     * selection; both are assigned in loadFieldDef, so that must run before either of those.
     */
    GComboBox gcEject;
    GComboBox gcStation;

    // -----------------------------------------------
    // Basic / Overriden BaseDialog methods
    // -----------------------------------------------
    public ToolRmmVolDelDialog()
    {}

    public ToolRmmVolDelDialog(Container frame, String originNode, String vol)
    {
        super(frame, originNode, vol);
    }

    public ToolRmmVolDelDialog(int buttons, Hashtable context, Object[] targets)
    {
        super(buttons, context, targets);
    }

    @Override
    protected void setDialogParms()
    {
        // Sets the subclass values first and calls the parent last, so the parent's setDialogParms
        // finds them already set.
        setOptionPanelSer("TOOL_RMM_VOL_DEL_SER"); //$NON-NLS-1$
        setDialogTitle("TOOL_RMM_VOL_DEL_TITLE"); //$NON-NLS-1$
        setHelpPage("TOOL_RMM_VOL_DEL_HELP"); //$NON-NLS-1$
        setFacilityName(FACILITYNAME);
        setCommandName(COMMANDNAME);
        setSubjectsPattern("*RMMVOL:'%^U%'"); //$NON-NLS-1$

        // Call parent's overriden method
        super.setDialogParms();
    }

    @Override
    protected void loadFieldDef()
    {
        // Call parent's overriden method
        super.loadFieldDef();

        GComponent gc;

        gc = newField(RRELEASE);
        gc.setSelectedValue(SV_RELEASE);
        // RELEASE is the initial choice; REMOVE, FORCE and REPLACE start unselected.
        gc.setInitState(STATE_SELECTED);

        gc = newField(RREMOVE);
        gc.setSelectedValue(SV_REMOVE);

        gc = newField(RFORCE);
        gc.setSelectedValue(SV_FORCE);

        gc = newField(RREPLACE);
        gc.setSelectedValue(SV_REPLACE);

        gcEject = newComboBox(CBEJECT);
        // This is the only field in the dialog that triggers selectAction, so station enablement
        // follows eject changes alone.
        gcEject.setSelectAction(true);

        gc = newField(LSTATION);
        // The station label and combo start disabled, and stateChange always enables or disables
        // them together.
        gc.setInitState(STATE_DISABLED);

        gcStation = newComboBox(CBEJECTSTATION);
        gcStation.setSelectedValue(SV_EJECT);
        gcStation.setInitState(STATE_DISABLED);

    }

    // Complex GUI components are defined here
    @Override
    protected void setupPanels()
    {

        // Call parent's overriden method
        super.setupPanels();

        // Populate ComboBox data lists
        Object[][] ejectArray =
        { { SV_NOVALUE, SV_NOVALUE },
            { appBundle.getString(CBI_VOLOPTION + "1"), SV_NOVALUE },
            { appBundle.getString(CBI_VOLOPTION + "2"), SV_NOEJECT } };
        // Rows are display string then value. Row one is blank on both sides, row two shows the
        // first localized option with a blank value, and row three shows the second option with
        // NOEJECT; only row two leads stateChange to enable the station.
        gcEject.setListItems(ejectArray);

        Object[][] stationArray =
        { { appBundle.getString(CBI_VOLSTATION + "1"), SV_CONVENIENCE },
            { appBundle.getString(CBI_VOLSTATION + "2"), SV_BULK } };
        gcStation.setListItems(stationArray);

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

    /**
     * Null means a full adjustment from beforeDisplay; any other component except CBEject leaves
     * the dialog unchanged. Trace: the blank row has an empty display string, so disable; the
     * first option has a non-empty display string and a blank value, so enable; the second option
     * has the value NOEJECT, so disable.
     */
    protected void stateChange(GComponent gc)
    {

        if (gc == null || gc.getCompName().equals(CBEJECT))
        {

            GComboBox.Item item = gcEject.getSelectedItem();
            if (!item.getValue().toString().equals(SV_NOEJECT)
                && !item.getDisplayString().equals(SV_NOVALUE))
            {
                GComponent gc2 = getGComponent(LSTATION);
                gc2.enable();
                gc2 = getGComponent(CBEJECTSTATION);
                gc2.enable();
            }
            else
            {
                GComponent gc2 = getGComponent(LSTATION);
                gc2.disable();
                gc2 = getGComponent(CBEJECTSTATION);
                gc2.disable();
            }
        }

    }

}
