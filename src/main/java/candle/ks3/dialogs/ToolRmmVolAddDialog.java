/*
 * Builds the RMM ADDVOLUME command dialog: loadFieldDef registers each panel field with its
 * selected-value fragment, validation rule and conversion rule, and setupPanels then fills the
 * three combo boxes from appBundle. beforeDisplay and selectAction both route into stateChange,
 * which enables or disables dependent panels and text fields from the current status, location,
 * pool/rack and release-action choices. The component handles gcLabel, gcDensity and gcRelAction
 * are set in loadFieldDef and read later, so loadFieldDef must run before setupPanels and
 * stateChange. getStringValue replaces the CInit value with an explicit Y or N fragment.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Tool-RMM-Add Volume
 * <p>
 *
 *
 * @version  $Revision: 1.22 $
 */

public class ToolRmmVolAddDialog
    extends ToolBaseDialog
    implements KfwIds, Ks3Ids
{
	public static final String copyright = "\n" + 
	"Licensed Materials - Property of Northwind\n" + 
	"5698-A46\n" + 
	"Copyright Northwind 2006, 2007 All Rights Reserved\n" + 
	"US Government Users Restricted Rights - Use, duplication or\n" + 
	"disclosure restricted by GSA ADP Schedule Contract with\n" + 
	"Northwind\n";
    /**
     * Trace unit for this class, built once in the static block from the class name, package and
     * revision string.
     */
    static Unit unit = null;

    static {
        unit = new Unit("ToolRmmVolAddDialog", "candle.ks3.dialogs", "$Revision: 1.22 $");
    }

    /* values used by base class */
    private static final String FACILITYNAME = "RMM";
    /**
     * Passed to the base class in setDialogParms as the facility and command the dialog builds.
     */
    private static final String COMMANDNAME = "ADDVOLUME";

    /* fields within the panel */
    private static final String TFVOLSER            = "TFVolser";
    /**
     * Component names used as keys both for newField in loadFieldDef and for getGComponent lookups
     * in stateChange, so each must stay identical in both places.
     */
    private static final String TFCOUNT             = "TFCount";
    private static final String RSCRATCH            = "RScratch";
    private static final String RMASTER             = "RMaster";
    private static final String RUSER               = "RUser";
    private static final String RVOLCAT             = "RVOLCAT";
    private static final String PLOCATION            = "PLocation";
    private static final String RSHELF               = "RShelf";
    private static final String RLIBRARY             = "RLibrary";
    private static final String TFLIBRARY            = "TFLibrary";
    private static final String RPOOL                = "RPool";
    private static final String TFPOOL               = "TFPool";
    private static final String RRACK                = "RRack";
    private static final String TFRACK               = "TFRack";
    private static final String POWNER               = "POwner";
    private static final String LOWNER               = "LOwner";
    private static final String TFOWNER              = "TFOwner";
    private static final String ROWNERALTER          = "ROwnerAlter";
    private static final String ROWNERREAD          =  "ROwnerRead";
    private static final String ROWNERUPDATE         = "ROwnerUpdate";
    private static final String PRELEASEACTION        = "PReleaseAction";
    private static final String CBRELEASEACTION      =  "CBReleaseAction";
    private static final String PCRELEASEACTION       = "PCReleaseAction";
    private static final String CRELEASEINIT          = "CReleaseInit";
    private static final String CRELEASEERASE         = "CReleaseErase";
    private static final String CRELEASENOTIFY        = "CReleaseNotify";
    private static final String CBLABEL          =  "CBLabel";
    private static final String CBDENSITY        =  "CBDensity";
    private static final String CINIT                 = "CInit";
    private static final String TFACCOUNT        =  "TFAccount";
    private static final String TFSTORAGEGROUP    =  "TFStorageGroup";
    private static final String TFDESCRIPTION     =  "TFDescription";

    /**
     * Selected-value fragments given to fields in loadFieldDef; most end with a space, and the
     * ones in single quotes belong to fields that also carry the TA['] conversion rule.
     */
    private static final String SV_NOVALUE = "";
    private static final String SV_COUNT             = "COUNT(%%) ";
    private static final String SV_SCRATCH           = "STATUS(SCRATCH) ";
    private static final String SV_MASTER            = "STATUS(MASTER) ";
    private static final String SV_USER               = "STATUS(USER) ";
    private static final String SV_VOLCAT            = "STATUS(VOLCAT) ";
    private static final String SV_SHELF             = "LOCATION(SHELF) ";
    private static final String SV_LOCATION           = "LOCATION(%^U%) ";
    private static final String SV_POOL              = "POOL('%^U%*') ";
    private static final String SV_RACK               = "RACK('%^U%') ";
    private static final String SV_OWNER             = "OWNER(%^U%) ";
    private static final String SV_ALTER              = "OWNERACCESS(ALTER) ";
    private static final String SV_READ               = "OWNERACCESS(READ) ";
    private static final String SV_UPDATE             = "OWNERACCESS(UPDATE) ";
    private static final String SV_RELEASEACTION     = "RELEASEACTION(%,%) ";
    private static final String SV_RACHECKPANEL          = "%,%";
    /**
     * Values paired with the release-action combo items in setupPanels; the INIT, ERASE and NOTIFY
     * values below are the selected values of the three release check boxes.
     */
    private static final String SV_RASCRATCH            =  "SCRATCH";
    private static final String SV_RARETURN             =  "RETURN";
    private static final String SV_RAREPLACE                  = "REPLACE";
    private static final String SV_RAINIT              = "INIT";
    private static final String SV_RAERASE             = "ERASE";
    private static final String SV_RANOTIFY            = "NOTIFY";
    private static final String SV_LABEL              = "LABEL(%^U%) ";
    private static final String SV_DENSITY          = "DENSITY(%%) ";
    /**
     * Not attached to any field; getStringValue returns one of these two for CInit depending on
     * the check box.
     */
    private static final String SV_INIT_YES             = "INITIALIZE(Y) ";
    private static final String SV_INIT_NO             = "INITIALIZE(N) ";
    private static final String SV_ACCOUNT             = "ACCOUNT('%^U%') ";
    private static final String SV_STORGRP            =  "STORGRP(%^U%) ";
    private static final String SV_DESCRIPTION     =  "DESCRIPTION('%^U%') ";

    // other type constants
    private static final String CBI_RELACTION = "ToolRMMVolRelActionCB";
    /**
     * Resource-key prefixes; setupPanels appends an index to each, e.g. CBI_VOLLABEL + 1 gives the
     * key ToolRMMVolLabelCB1.
     */
    private static final String CBI_VOLLABEL = "ToolRMMVolLabelCB";
    private static final String CBI_VOLDENSITY = "ToolRMMVolDensityCB";

    /**
     * Initial states passed to setInitState for a field before the dialog is displayed.
     */
    private static final String STATE_SELECTED = "Selected";
    private static final String STATE_DISABLED = "Disabled";

    // pieces of panel dealt with specially
    GComponent  gcLabel;
    /**
     * Kept as fields because setupPanels fills these combo boxes and stateChange reads the
     * release-action selection after loadFieldDef has created them.
     */
    GComponent  gcDensity;
    GComboBox   gcRelAction;

    public ToolRmmVolAddDialog()
    {
        super();
    }

    public ToolRmmVolAddDialog(Container frame, String originNode, String volser)
    {
        super(frame, originNode, null);
    }

    /**
     * Passes the button set, context table and targets straight through to the base dialog.
     */
    public ToolRmmVolAddDialog(int buttons, Hashtable context, Object[] targets)
    {
        super(buttons, context, targets);
    }

    protected void setDialogParms() {
        // Dialog-specific keys and names are set first, then the base call is made last so it runs
        // with them already in place.
        setOptionPanelSer("TOOL_RMM_VOL_ADD_SER");
        setDialogTitle("TOOL_RMM_VOL_ADD_TITLE");
        setHelpPage("TOOL_RMM_VOL_ADD_HELP");

        setFacilityName(FACILITYNAME);
        setCommandName(COMMANDNAME);
        super.setDialogParms();     // handle common stuff
    }

    /** Define the input fields and assign their selected values,
     * validation and conversion rules.
     */
    protected void loadFieldDef() {
        // Base fields are defined first; the fields below are added after them.
        super.loadFieldDef();

        GComponent gc;
        gc = newField(TFVOLSER);
        gc.setValidationRule("P[REQ_RMM_VOLSER];");
        gc.setSelectedValue("'%^U%' ");
        // TA['] is used on each field whose selected value puts its entry inside single quotes:
        // volser, pool, rack, account and description.
        gc.setConversionRule("TA[']");

        gc = newField(TFCOUNT);
        // Count must lie in the range 1 to 99999.
        gc.setValidationRule("R[1,99999]");
        gc.setSelectedValue(SV_COUNT);

        // Each field marked setSelectAction(true) (the four status buttons, shelf, library, pool,
        // rack and the release-action combo) has a matching branch in stateChange.
        gc = newField(RSCRATCH);
        gc.setSelectedValue(SV_SCRATCH);
        gc.setInitState(STATE_SELECTED);
        gc.setSelectAction(true);
        gc = newField(RMASTER);
        gc.setSelectedValue(SV_MASTER);
        gc.setSelectAction(true);
        gc = newField(RUSER);
        gc.setSelectedValue(SV_USER);
        gc.setSelectAction(true);
        gc = newField(RVOLCAT);
        gc.setSelectedValue(SV_VOLCAT);
        gc.setSelectAction(true);

        // The location panel has no selected value of its own; stateChange only enables or
        // disables it.
        gc = newField(PLOCATION);
        gc = newField(RSHELF);
        gc.setSelectedValue(SV_SHELF);
        gc.setInitState(STATE_SELECTED);
        gc.setSelectAction(true);

        gc = newField(RLIBRARY);
        gc.setSelectAction(true);

        // Starts disabled because RSHELF starts selected; stateChange enables it when RLIBRARY is
        // chosen.
        gc = newField(TFLIBRARY);
        gc.setInitState(STATE_DISABLED);
        gc.setSelectedValue(SV_LOCATION);
        gc.setValidationRule("P[ZOSRESNAME]");

        // RPOOL has no selected value; the POOL fragment comes from TFPOOL, which stateChange
        // enables while RPOOL is chosen.
        gc = newField(RPOOL);
        gc.setInitState(STATE_SELECTED);
        gc.setSelectAction(true);

        gc = newField(TFPOOL);
        gc.setSelectedValue(SV_POOL);
        // The pool fragment adds a trailing * inside the quotes after the entry.
        gc.setValidationRule("L[5]");              // max length 5
        gc.setConversionRule("TA[']");

        gc = newField(RRACK);
        gc.setSelectAction(true);

        gc = newField(TFRACK);
        gc.setSelectedValue(SV_RACK);
        // Starts disabled to match RPOOL being selected at start.
        gc.setInitState(STATE_DISABLED);
        gc.setValidationRule("L[6]");
        gc.setConversionRule("TA[']");

        // Owner panel starts disabled; with RSCRATCH the initial status, stateChange keeps it
        // disabled until master or user is chosen.
        gc = newField(POWNER);
        gc.setInitState(STATE_DISABLED);
        gc = newField(LOWNER);
        gc = newField(TFOWNER);
        gc.setSelectedValue(SV_OWNER);
        gc.setValidationRule("P[ZOSRESNAME]");

        gc = newField(ROWNERALTER);
        // ALTER is the default owner access.
        gc.setInitState(STATE_SELECTED);
        gc.setSelectedValue(SV_ALTER);
        gc = newField(ROWNERREAD);
        gc.setSelectedValue(SV_READ);
        gc = newField(ROWNERUPDATE);
        gc.setSelectedValue(SV_UPDATE);

        gc = newField(PRELEASEACTION);
        gc.setInitState(STATE_DISABLED);
        gc.setSelectedValue(SV_RELEASEACTION);
        gcRelAction = newComboBox(CBRELEASEACTION);
        gcRelAction.setSelectAction(true);
        // The release-action check-box panel stays disabled until the combo shows a non-empty
        // item.
        gc = newField(PCRELEASEACTION);
        gc.setSelectedValue(SV_RACHECKPANEL);
        gc.setInitState(STATE_DISABLED); 
        gc =  newField(CRELEASEINIT);
        gc.setSelectedValue(SV_RAINIT);
        gc =  newField(CRELEASEERASE);
        gc.setSelectedValue(SV_RAERASE);
        gc =  newField(CRELEASENOTIFY);
        gc.setSelectedValue(SV_RANOTIFY);

        // Created as plain fields but setupPanels casts their components to JComboBox, so the
        // panel definition must make them combo boxes.
        gcLabel = newField(CBLABEL);
        gcLabel.setSelectedValue(SV_LABEL);

        gcDensity = newField(CBDENSITY);
        gcDensity.setSelectedValue(SV_DENSITY);

        gc = newField(CINIT);
        // Registering the dialog as exporter routes this field's value through getStringValue
        // below.
        gc.setExporter(this);

        gc = newField(TFACCOUNT);
        gc.setSelectedValue(SV_ACCOUNT);
        gc.setValidationRule("L[40]");                  // max length 40
        gc.setConversionRule("TA[']");

        gc = newField(TFSTORAGEGROUP);
        gc.setSelectedValue(SV_STORGRP);           // max length 8,alphanumeric
        // Storage group: at most 8 characters, letters and digits only.
        gc.setValidationRule("L[8];V[A-Za-z0-9];");

        gc = newField(TFDESCRIPTION);
        gc.setSelectedValue(SV_DESCRIPTION);          // max length 30
        gc.setValidationRule("L[30]");
        gc.setConversionRule("TA[']");
    }

    /** Set up the display components once the fields have been fully created
     */
    protected void setupPanels() {
        super.setupPanels();

        // The first row is an empty pair so the combo can start blank; stateChange treats an empty
        // display string as no action and disables PCRELEASEACTION.
        Object[][] actionArray =
        {
                {"", ""},
                {appBundle.getString(CBI_RELACTION + 1), SV_RASCRATCH},
                {appBundle.getString(CBI_RELACTION + 2), SV_RARETURN},
                {appBundle.getString(CBI_RELACTION + 3), SV_RAREPLACE}
        };
        gcRelAction.setListItems(actionArray);

        // label and density strings go straight into the combo box models

        String[] tmp = new String[3];
        // Loop i = 1..3 fills tmp[0..2] from keys ToolRMMVolLabelCB1 to ToolRMMVolLabelCB3; there
        // is no blank entry, so index 0 makes the first label the default.
        for (int i=1; i<4; i++)
        {
            tmp[i-1] = appBundle.getString(CBI_VOLLABEL + i);
        }
        ((JComboBox) gcLabel.getComponent()).setModel(
            new DefaultComboBoxModel(tmp));
        ((JComboBox) gcLabel.getComponent()).setSelectedIndex(0);

        // Density list has a blank at index 0 followed by keys ToolRMMVolDensityCB1 to
        // ToolRMMVolDensityCB4, so selecting index 0 leaves no density chosen.
        tmp = new String[5];
        tmp[0] = "";
        for (int i=1; i<5; i++)
        {
            tmp[i] = appBundle.getString(CBI_VOLDENSITY + i);
        }
        ((JComboBox) gcDensity.getComponent()).setModel(
            new DefaultComboBoxModel(tmp));
        ((JComboBox) gcDensity.getComponent()).setSelectedIndex(0);
    }           // ends setup panels

    /** Manage specific state changes before dialog is displayed
     */
    protected void beforeDisplay() {
        super.beforeDisplay();
        // A null argument runs every branch of stateChange, so panel states match the default
        // selections: with RSCRATCH, RSHELF and RPOOL selected, owner and release action are
        // disabled, location and storage group enabled, TFLIBRARY and TFRACK disabled, and TFPOOL
        // enabled.
        stateChange(null);
    }

    /** Determine field that has changed and manage specific state changes
     */
    public void selectAction(GComponent gc) {
        // Base handling runs first, then only the stateChange branch for the changed component is
        // evaluated.
        super.selectAction(gc);
        stateChange (gc);
    }

    /** Determine field that has changed and manage specific
     * state changes; a null field re-evaluates all of them
     */
    protected void stateChange (GComponent gc) {

        // if scratch
        if (gc == null || gc.getCompName().equals(RSCRATCH)) {
            // Each branch acts only when its control is both selected and enabled; deselecting a
            // button changes nothing here, so the newly selected partner's branch must set the
            // states. With a null argument the blocks run in order, so a later block overrides any
            // earlier one touching the same panel.
            GComponent gcRSCRATCH = getGComponent(RSCRATCH);
            if (gcRSCRATCH.isSelected() && gcRSCRATCH.isEnabled()) {
                GComponent gc2 = getGComponent(POWNER);
                gc2.disable();
                gc2 = getGComponent(PRELEASEACTION);
                gc2.disable();
                gc2= getGComponent(PLOCATION);
                gc2.enable();
                gc2 = getGComponent(TFSTORAGEGROUP);
                gc2.enable();
          
            }
        }

        // if volcat
        if (gc == null || gc.getCompName().equals(RVOLCAT)) {
            // VOLCAT is the one status that disables location and storage group while enabling the
            // release action.
            GComponent gcRVOLCAT = getGComponent(RVOLCAT);
            if (gcRVOLCAT.isSelected() && gcRVOLCAT.isEnabled()) {
                GComponent gc2 = getGComponent(POWNER);
                gc2.disable();
                gc2 = getGComponent(PLOCATION);
                gc2.disable();
                gc2 = getGComponent(TFSTORAGEGROUP);
                gc2.disable();
                gc2 = getGComponent(PRELEASEACTION);
                gc2.enable();
            }
        }

        // if master..or user
        if (gc == null || gc.getCompName().equals(RMASTER)
            || gc.getCompName().equals(RUSER))
        {
            // Master and user share one rule, and either may trigger it: all four dependent panels
            // are enabled.
            GComponent gcRMASTER = getGComponent(RMASTER);
            GComponent gcRUSER = getGComponent(RUSER);
            if ((gcRMASTER.isSelected() && gcRMASTER.isEnabled())
                     ||
                (gcRUSER.isSelected() && gcRUSER.isEnabled()) )
            {
                GComponent gc2 = getGComponent(POWNER);
                gc2.enable();
                gc2 = getGComponent(PLOCATION);
                gc2.enable();
                gc2 = getGComponent(TFSTORAGEGROUP);
                gc2.enable();
                gc2 = getGComponent(PRELEASEACTION);
                gc2.enable();
            }
        }


        // if shelf..
        if (gc == null || gc.getCompName().equals(RSHELF)) {
            // Shelf and library act as a pair on TFLIBRARY: shelf disables it, library enables it.
            GComponent gcRSHELF  = getGComponent(RSHELF);
            if (gcRSHELF.isSelected() && gcRSHELF.isEnabled()) {
                GComponent gc2 = getGComponent(TFLIBRARY);
                gc2.disable();
            }
        }
        // if library..
        if (gc == null || gc.getCompName().equals(RLIBRARY)) {
            GComponent gcRLIBRARY = getGComponent(RLIBRARY);
            if (gcRLIBRARY.isSelected() && gcRLIBRARY.isEnabled()) {
                GComponent gc2 = getGComponent(TFLIBRARY);
                gc2.enable();
            }
        }

        // if pool value
        if (gc == null || gc.getCompName().equals(RPOOL)) {
            // Pool and rack act as a pair: whichever is chosen enables its own text field and
            // disables the other's.
            GComponent gcRPOOL = getGComponent(RPOOL);
            if (gcRPOOL.isSelected() && gcRPOOL.isEnabled()) {
                GComponent gc2 = getGComponent(TFRACK);
                gc2.disable();
                gc2 = getGComponent(TFPOOL);
                gc2.enable();
            }
        }
        // if rack value
        if (gc == null || gc.getCompName().equals(RRACK))
        {
            GComponent gcRRACK = getGComponent(RRACK);
            if (gcRRACK.isSelected() && gcRRACK.isEnabled())
            {
                GComponent gc2 = getGComponent(TFRACK);
                gc2.enable();
                gc2 = getGComponent(TFPOOL);
                gc2.disable();
            }
        }
        // release action options only apply once an action is chosen
        if (gc == null || gc.getCompName().equals(CBRELEASEACTION))
        {
            GComponent gcCBRELEASEACTION = getGComponent(CBRELEASEACTION);
            if (gcCBRELEASEACTION.isSelected() && gcCBRELEASEACTION.isEnabled())
            {
                GComboBox.Item item = gcRelAction.getSelectedItem();
                // An empty display string is the blank first row added in setupPanels.
                if (item.getDisplayString().equals(""))
                {
                    GComponent gc2 = getGComponent(PCRELEASEACTION);
                    gc2.disable();
                }
                else
                {
                    GComponent gc2 = getGComponent(PCRELEASEACTION);
                    gc2.enable();
                }
            }
        }

    }

    /** CInit exports 'Y' when the check box is checked and 'N' otherwise,
     * so its value is built here
    **/
    public String getStringValue(GComponent gc) {
        // The base value is computed for every component; only CInit has it replaced, and its
        // component must be a JCheckBox for the cast below.
        String ret = super.getStringValue(gc);
        // if name cinit and checkbox checked set the value to yes(Y), else no(N)
        if (gc.getCompName().equals(CINIT)) {
            if(((JCheckBox)gc.getComponent()).isSelected())
                ret = SV_INIT_YES;
            else
                ret = SV_INIT_NO;
        }
        return ret;
    }
}
