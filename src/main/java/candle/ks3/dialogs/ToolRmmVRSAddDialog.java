/*
 * Configures the RMM ADDVRS dialog, where three radio buttons choose whether the VRS is keyed by
 * data set name, name or volume. Each radio button has a text field, and whichever button is
 * selected gets its field enabled while the other two fields are disabled. loadFieldDef declares
 * every field with its validation rule and clause template. stateChange keeps the keyed fields in
 * step with the buttons, both before display and on each select action. validateOptionsPanel adds
 * one cross-field check after the base-class validation.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

public class ToolRmmVRSAddDialog
        extends ToolBaseDialog
        implements KfwIds, Ks3Ids
{
    public final static String copyright =
        "\nLicensed Materials - Property of Acme Systems\n5698-A46\nCopyright Acme Systems 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Acme Systems\n";

    static Unit unit = null;
    static
    {
        unit = new Unit("ToolRmmVRSAddDialog","candle.ks3.dialogs","$Revision: 1.23 $");
    }

    private static final String FACILITYNAME = "RMM";
    private static final String COMMANDNAME = "ADDVRS";

    /**
     * Component names, looked up by getGComponent; each R-prefixed radio button pairs with the
     * TF-prefixed text field of the same suffix.
     */
    private static final String RDSNAME = "RDSName";
    private static final String TFDSNAME = "TFDSName";
    private static final String RNAME = "RName";
    private static final String TFNAME = "TFName";
    private static final String RVOLUME = "RVolume";
    private static final String TFVOLUME = "TFVolume";
    private static final String TFNEXTVRS = "TFNextVRS";
    private static final String TFOWNER = "TFOwner";
    private static final String TFLOCATION = "TFLocation";
    private static final String TFDELETEDATE = "TFDeleteDate";
    private static final String TFSTORENUM = "TFStoreNum";
    private static final String TFDESCRIPTION = "TFDescription";

    // String values
    private static final String SV_NOVALUE = "";
    /**
     * The data set name, volume and description templates put the value in single quotes, and
     * those three fields also get the TA['] conversion rule in loadFieldDef.
     */
    private static final String SV_DSNAME = "DSNAME('%^U%') ";
    private static final String SV_NAME = "NAME(%^U%) ";
    private static final String SV_VOLUME = "VOLUME('%^U%') ";
    private static final String SV_NEXTVRS = "NEXTVRS(%^U%) ";
    private static final String SV_OWNER = "OWNER(%^U%) ";
    private static final String SV_LOCATION = "LOCATION(%^U%) ";
    /**
     * The delete-date and store-number templates use a plain %% marker without ^U and without
     * quotes.
     */
    private static final String SV_DELETEDATE = "DELETEDATE(%%) ";
    private static final String SV_STORENUM = "STORENUMBER(%%) ";
    private static final String SV_DESCRIPTION = "DESCRIPTION('%^U%') ";

    // States
    private static final String STATE_SELECTED = "Selected";
    private static final String STATE_DISABLED = "Disabled";

    GComponent gcRecFmt;
    public ToolRmmVRSAddDialog()
    {
    }

    public ToolRmmVRSAddDialog(Container frame, String originNode, String dsn)
    {
         super (frame, originNode, dsn);
    }

    public ToolRmmVRSAddDialog(int buttons,Hashtable context,Object[] targets)
    {
       super(buttons,context,targets);
    }

    protected void setDialogParms()
    {
        setOptionPanelSer("TOOL_RMM_VRS_ADD_SER");
        setDialogTitle("TOOL_RMM_VRS_ADD_TITLE");
        setHelpPage("TOOL_RMM_VRS_ADD_HELP");
        setFacilityName(FACILITYNAME);
        setCommandName(COMMANDNAME);
        super.setDialogParms();
     }

    protected void loadFieldDef()
    {
        super.loadFieldDef();
        GComponent gc;

        // Radio button
        gc = newField(RDSNAME);
        // Data set name is the default key: its button starts selected while TFNAME and TFVOLUME
        // start disabled, matching what stateChange(null) later enforces.
        gc.setInitState(STATE_SELECTED);
        // RNAME and RVOLUME are marked the same way; selectAction below answers by calling
        // stateChange for the clicked component.
        gc.setSelectAction(true);

        // TextField
        gc = newField(TFDSNAME);
        gc.setValidationRule("P[REQ_DSNMASK]");
        gc.setSelectedValue(SV_DSNAME);
        gc.setConversionRule("TA[']");

        // Radio button
        gc = newField(RNAME);
        gc.setSelectAction(true);

        // TextField
        gc = newField(TFNAME);
        gc.setValidationRule("P[REQ_ZOSRESNAME]");
        gc.setSelectedValue(SV_NAME);
        gc.setInitState(STATE_DISABLED);

        // Radio button
        gc = newField(RVOLUME);
        gc.setSelectAction(true);

        // TextField
        gc = newField(TFVOLUME);
        gc.setValidationRule("P[REQ_RMM_VOLSER]");
        gc.setSelectedValue(SV_VOLUME);
        gc.setInitState(STATE_DISABLED);
        gc.setConversionRule("TA[']");

        // TextField
        gc = newField(TFNEXTVRS);
        gc.setValidationRule("P[ZOSRESNAME]");
        gc.setSelectedValue(SV_NEXTVRS);

        // TextField
        gc = newField(TFOWNER);
        gc.setValidationRule("P[ZOSRESNAME]");
        gc.setSelectedValue(SV_OWNER);

        // TextField
        gc = newField(TFLOCATION);
        // The only rule here written inline rather than named with P[...]; it limits length to 8
        // and reports message KS3V006E.
        gc.setValidationRule("L[8];V[0-9a-zA-z];(0,1)I[0-9]<KS3V006E>;");
        gc.setSelectedValue(SV_LOCATION);

        // TextField
        gc = newField(TFDELETEDATE);
        gc.setValidationRule("P[RMM_DELETEDATE]");
        gc.setSelectedValue(SV_DELETEDATE);

        // TextField
        gc = newField(TFSTORENUM);
        // Range 0 to 99999; validateOptionsPanel additionally requires a value when the name key
        // and a next VRS are both given.
        gc.setValidationRule("R[0,99999]");
        gc.setSelectedValue(SV_STORENUM);

        // TextField
        gc = newField(TFDESCRIPTION);
        gc.setValidationRule("L[30]");
        gc.setSelectedValue(SV_DESCRIPTION);
        gc.setConversionRule("TA[']");
    }

    protected void beforeDisplay()
    {
        super.beforeDisplay();
        // A null argument makes stateChange check all three radio buttons, so the text fields
        // match whichever button starts selected.
        stateChange(null);
    }

    public void selectAction(GComponent gc)
    {
        super.selectAction(gc);
        // Base handling runs first; then only the block for the clicked component is re-evaluated.
        stateChange(gc);
    }

    /**
     * A null gc runs all three blocks; otherwise only the block whose button name matches gc runs.
     * A selected and enabled button enables its own text field and disables the other two. An
     * unselected or disabled button changes nothing, so the fields keep their last state. Example:
     * clicking RVOLUME enables TFVOLUME and disables TFDSNAME and TFNAME.
     */
    protected void stateChange(GComponent gc)
    {
        GComponent gc2;
        if ((gc == null) ||
            (gc.getCompName().equals(RDSNAME)))
        {
            GComponent gcRDSNAME = getGComponent(RDSNAME);
            if ((gcRDSNAME.isSelected()) &&
                (gcRDSNAME.isEnabled()))
            {
                //Dataset Name
                gc2 = getGComponent(TFDSNAME);
                gc2.enable();

                gc2 = getGComponent(TFNAME);
                gc2.disable();

                gc2 = getGComponent(TFVOLUME);
                gc2.disable();
            }
        }
        if ((gc==null) ||
            (gc.getCompName().equals(RNAME)))
        {
            GComponent gcRNAME = getGComponent(RNAME);
            if ((gcRNAME.isSelected()) &&
                (gcRNAME.isEnabled()))
            {
                //Name
                gc2 = getGComponent(TFNAME);
                gc2.enable();

                gc2 = getGComponent(TFDSNAME);
                gc2.disable();

                gc2 = getGComponent(TFVOLUME);
                gc2.disable();
            }
        }
        if ((gc==null) ||
            (gc.getCompName().equals(RVOLUME)))
        {
            GComponent gcRVOLUME = getGComponent(RVOLUME);
            if ((gcRVOLUME.isSelected()) &&
	        (gcRVOLUME.isEnabled()))
            {
                //Volume
                gc2 = getGComponent(TFVOLUME);
                gc2.enable();

                gc2 = getGComponent(TFDSNAME);
                gc2.disable();

                gc2 = getGComponent(TFNAME);
                gc2.disable();
            }
        }
    }


    public boolean validateOptionsPanel()
    {
        // A base-class failure is returned at once, without the extra check.
        if (!super.validateOptionsPanel())
        {
            return false;
        }

        // With name selected, a next VRS requires a store number
        GComponent gcRNAME = getGComponent(RNAME);
        // The check applies only while the name key is both selected and enabled.
        if ((gcRNAME.isSelected()) &&
            (gcRNAME.isEnabled()))
        {
            GComponent gcNextVRS = getGComponent(TFNEXTVRS);
            GComponent gcStoreNum = getGComponent(TFSTORENUM);
            // Both values are trimmed, so whitespace-only input counts as empty. Example: next VRS
            // "ABC" with store number "  " fails, while an empty next VRS passes whatever the
            // store number is.
            if ((gcNextVRS.getText().trim().length() != 0) &&
                (gcStoreNum.getText().trim().length() == 0))
            {
                // The store-number field is marked as the problem field on its own panel before
                // KS3V033E is shown; the last message is then set to null and false is returned.
                gcStoreNum.getGPanel().setProblemField(gcStoreNum);
                msgAlert("KS3V033E");
                setLastMsg(null);
                return false;
            }
        }

        return true;
    }
}
