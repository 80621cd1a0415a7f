/*
 * Defines the dialog that builds an RMM "CHANGEVOLUME *" command, with a Confirm Move part
 * (choices plus from/to locations) and a Confirm Release part (a set of release actions).
 * loadFieldDef creates the fields and keeps references to the combo boxes, location text fields
 * and move radio buttons. setupPanels then fills both combo boxes, so it relies on loadFieldDef
 * having run first. stateChange enables or disables panels and text fields; it runs once from
 * beforeDisplay and again after every select action. getStringValue replaces the value of the
 * checked Confirm Move box with a comma-separated "from,to,choice" string.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ToolRmmVolCfmDialog extends ToolBaseDialog implements KfwIds, Ks3Ids {

        public static final String copyright =
                "\nLicensed Materials - Property of ExampleCo\n" +
                "5698-A46\n" +
                "Copyright ExampleCo Corp. 2006, 2007 All Rights Reserved\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with\n" +
                "ExampleCo Corp.\n";

    
    
    /**
     * Trace unit for this class, created once in the static initializer with the class name,
     * package and revision string.
     */
    static Unit unit = null;
    static { unit = new Unit("ToolRmmVolCfmDialog", "candle.ks3.dialogs", "$Revision: 1.17 $"); }

    private static final String FACILITYNAME   = "RMM";
    /**
     * Handed to the base class through setCommandName in setDialogParms.
     */
    private static final String COMMANDNAME    = "CHANGEVOLUME *";

    // -------------------------------------------------------------------
    // Panel Components
    // -------------------------------------------------------------------
    // -----------------  Panel Volume Confirm and Release------------------
    private static final String PCChoices  = "PCChoices";
    private static final String RALL = "RAll";
    private static final String RREADYTOSCRATCH = "RReadyToScratch";
    private static final String RNOTREADYTOSCRATCH = "RNotReadyToScratch";

    private static final String PLocation = "PLocation";
    private static final String LFrom = "LFrom";
    private static final String CBFromLocation = "CBFromLocation";
    private static final String TFFromLocation = "TFFromLocation";
    private static final String LTo = "LTo";
    private static final String CBToLocation = "CBToLocation";
    private static final String TFToLocation = "TFToLocation";

    private static final String CCONFIRMMOVE = "CConfirmMove";       //button  "Confirm Move"

    private static final String PRChoices   = "PRChoices";   //panel   PRChoices

    // -----------------  Panel Volume Confirm and Release------------------
    private static final String CCONFIRMRELEASE = "CConfirmRelease";       //button  "Confirm Release"

    private static final String CERASE      = "CErase";          //button  "Erase"
    private static final String CRETURN     = "CReturn";         //button  "Return"
    private static final String CREPLACE    = "CReplace";        //button  "Replace"
    private static final String CINIT       = "CInit";           //button  "Init"
    private static final String CNOTIFY     = "CNotify";         //button  "Notify"
    private static final String CSCRATCH    = "CScratch";        //button  "Scratch"

    /**
     * Starting value for both location combo boxes and text fields; an empty item value is what
     * stateChange and getStringValue read as "use the typed name".
     */
    private static final String SV_NOVALUE    = "";
    private static final String SV_CONFIRMMOVE = "CONFIRMMOVE(%%) ";
    private static final String SV_CONFIRMRELEASE = "CONFIRMRELEASE(%,%) ";
    private static final String SV_ALL = "ALL";
	private static final String SV_SHELF = "SHELF";
	/**
	 * This entry's value is empty, so choosing it enables the matching text field, and the typed
	 * name is sent instead of a keyword.
	 */
	private static final String SV_LIBRARY = "";
	private static final String SV_LOCAL = "LOCAL";
	private static final String SV_DISTANT = "DISTANT";
	private static final String SV_REMOTE = "REMOTE";

    //Action
    private static final String SV_CMALL = "ALL";
    private static final String SV_CMREADYTOSCRATCH = "READYTOSCRATCH";
    private static final String SV_CMNOTREADYTOSCRATCH    = "NOTREADYTOSCRATCH";

    //Action
    private static final String SV_CRERASE      = "ERASE";
    private static final String SV_CRRETURN     = "RETURN";
    private static final String SV_CRREPLACE    = "REPLACE";
    private static final String SV_CRINIT       = "INIT";
    private static final String SV_CRNOTIFY     = "NOTIFY";
    private static final String SV_CRSCRATCH   = "SCRATCH";

    private static final String CBI_VOLLOCATION = "ToolRMMVolCfmLocationCB";

    // internal button state names
    private static final String STATE_SELECTED            = "Selected";
    private static final String STATE_DISABLED            = "Disabled";
    private static final String STATE_DISABLED_SELECTED   = "DS";


    //
    // -------------------------------------------------------------------
    // Global Variables.
    // -------------------------------------------------------------------
    //
    GComboBox  gcFromLocation;
    GComponent gcTFFromLocation;
    GComboBox  gcToLocation;
    GComponent gcTFToLocation;

    GComponent gcConfirmMoveAll;
    GComponent gcConfirmMoveScratch;
    GComponent gcConfirmMoveNotScratch;

    //
    // -------------------------------------------------------------------
    // Constructors.
    // -------------------------------------------------------------------
    //
    public ToolRmmVolCfmDialog() {
        super();
    }

    public ToolRmmVolCfmDialog(Container frame, String originNode, String volser) {
        super(frame, originNode, null);
    }

    public ToolRmmVolCfmDialog(int buttons, Hashtable context, Object[] targets) {
        super(buttons, context, targets);
    }

    //
    // -------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------
    //

    @Override
    protected void setDialogParms() {

        setOptionPanelSer ("TOOL_RMM_VOL_CFM_SER");
        setDialogTitle    ("TOOL_RMM_VOL_CFM_TITLE");
        setHelpPage       ("TOOL_RMM_VOL_CFM_HELP");
        setFacilityName   (FACILITYNAME);
        setCommandName    (COMMANDNAME);
        super.setDialogParms();
    }

    @Override
    protected void loadFieldDef() {
        // Base fields are defined first; the fields below are added after them.
        super.loadFieldDef();

        GComponent gc;

		//-------------------------------------------
		// Confirm Move
		//-------------------------------------------
		gc = newField(CCONFIRMMOVE);
		gc.setSelectedValue(SV_CONFIRMMOVE);
		// Select action is switched on for exactly the four components stateChange checks by name:
		// this box, both combo boxes and Confirm Release.
		gc.setSelectAction(true);
		// This dialog is the exporter of the Confirm Move box, the one field whose value
		// getStringValue rewrites.
		gc.setExporter(this);

		gc = newField(PCChoices);
		// Starts disabled and is enabled by stateChange only while Confirm Move is both selected
		// and enabled.
		gc.setInitState(STATE_DISABLED);

		gcConfirmMoveAll = newField(RALL);
		gcConfirmMoveAll.setInitState(STATE_DISABLED_SELECTED);

		gcConfirmMoveScratch = newField(RREADYTOSCRATCH);
		gcConfirmMoveNotScratch = newField(RNOTREADYTOSCRATCH);

		//-------------------------
		// Location
		//-------------------------
		gc = newField(PLocation);
		gc.setInitState(STATE_DISABLED);

		//From Location
		gc = newField(LFrom);

		gcFromLocation = newComboBox(CBFromLocation);
		gcFromLocation.setSelectAction(true);
		// The empty starting value means each location text field starts enabled once
		// stateChange(null) runs.
		gcFromLocation.setSelectedValue(SV_NOVALUE);

		gcTFFromLocation = newField(TFFromLocation);
		gcTFFromLocation.setSelectedValue(SV_NOVALUE);
		gcTFFromLocation.setValidationRule("P[REQ_ZOSRESNAME]");

		//To Location
		gc = newField(LTo);

		gcToLocation = newComboBox(CBToLocation);
		gcToLocation.setSelectAction(true);
		gcToLocation.setSelectedValue(SV_NOVALUE);

		gcTFToLocation = newField(TFToLocation);
		gcTFToLocation.setSelectedValue(SV_NOVALUE);
		gcTFToLocation.setValidationRule("P[REQ_ZOSRESNAME]");

		//-------------------------------------------
		// Confirm Release
		//-------------------------------------------
		gc = newField(CCONFIRMRELEASE);
		gc.setSelectAction(true);


		//-------------------------------------------
		// Confirm Release Choices
		//-------------------------------------------
		gc = newField(PRChoices);
		// The release choices panel carries the CONFIRMRELEASE value and starts disabled until
		// Confirm Release is checked.
		gc.setSelectedValue(SV_CONFIRMRELEASE);
		gc.setInitState(STATE_DISABLED);

		gc = newField(CREPLACE);
		gc.setSelectedValue(SV_CRREPLACE);

		gc = newField(CRETURN);
		gc.setSelectedValue(SV_CRRETURN);

		gc = newField(CERASE);
		gc.setSelectedValue(SV_CRERASE);

		gc = newField(CINIT);
		gc.setSelectedValue(SV_CRINIT);

		gc = newField(CNOTIFY);
		gc.setSelectedValue(SV_CRNOTIFY);

		gc = newField(CSCRATCH);
		gc.setSelectedValue(SV_CRSCRATCH);



    }

    @Override
    protected void setupPanels() {

        // The base panels are built before the combo boxes are filled.
        super.setupPanels();

        // build combo list items
        Object[][] locationArray = { {appBundle.getString(CBI_VOLLOCATION + "0"), SV_ALL },
                                     {appBundle.getString(CBI_VOLLOCATION + "1"), SV_SHELF },
                                     {appBundle.getString(CBI_VOLLOCATION + "2"), SV_LIBRARY },
                                     {appBundle.getString(CBI_VOLLOCATION + "3"), SV_LOCAL },
                                     {appBundle.getString(CBI_VOLLOCATION + "4"), SV_DISTANT },
                                     {appBundle.getString(CBI_VOLLOCATION + "5"), SV_REMOTE }
            };
        		
        // Both combo boxes share one list of {label, value} rows, with labels read from the bundle
        // under keys ToolRMMVolCfmLocationCB0 to 5; for example, key suffix 3 pairs its label with
        // "LOCAL".
        gcFromLocation.setListItems(locationArray);
        gcToLocation.setListItems(locationArray);
    }

    @Override
    protected void beforeDisplay() {
        super.beforeDisplay();
        // A null component makes stateChange run all four branches, so the enabled states match
        // the starting selections before the dialog is shown.
        stateChange(null);
    }

    @Override
    public void selectAction(GComponent gc) {
        super.selectAction(gc);
        // Passes the component so that only the branch for that component runs.
        stateChange(gc);
    }

    /*
     * For major usability, some chunks of the panel should be enabled or disabled
     * based on input parms.
     *
     */
    protected void stateChange(GComponent gc) {

        // Branches run in a fixed order: the move branch can only disable the text fields, and the
        // two combo branches after it enable or disable them from the current item, so on a null
        // call the combo branches decide last.
        if ((gc == null) || (gc.getCompName().equals(CCONFIRMRELEASE))) {
            GComponent gcCCONFIRMRELEASE = getGComponent(CCONFIRMRELEASE);

            // The panel is enabled only when the box is both checked and enabled; in any other
            // case it is disabled.
            if (gcCCONFIRMRELEASE.isSelected() && gcCCONFIRMRELEASE.isEnabled()) {

                GComponent gc2 = getGComponent(PRChoices);
                gc2.enable();
            }
            else {
                GComponent gc2 = getGComponent(PRChoices);
                gc2.disable();
            }
        }
	
        if ((gc == null) || (gc.getCompName().equals(CCONFIRMMOVE))) {
            GComponent gcCCONFIRMMOVE = getGComponent(CCONFIRMMOVE);

            if (gcCCONFIRMMOVE.isSelected() && gcCCONFIRMMOVE.isEnabled()) {

                GComponent gc2 = getGComponent(PCChoices);
                gc2.enable();

				gc2 = getGComponent(PLocation);
                gc2.enable();

				// getSelectedItem must not return null here, which holds once setupPanels has
				// filled the list and an item is selected.
				GComboBox.Item item = gcFromLocation.getSelectedItem();
				if (!item.getValue().toString().equals(""))  {
					gc2 = getGComponent(TFFromLocation);
					gc2.disable();
				}
				item = gcToLocation.getSelectedItem();
				if (!item.getValue().toString().equals(""))  {
					gc2 = getGComponent(TFToLocation);
					gc2.disable();
				}

            }
            else {
                // Unchecking Confirm Move disables both panels but leaves the text fields as they
                // are.
                GComponent gc2 = getGComponent(PCChoices);
                gc2.disable();

                gc2 = getGComponent(PLocation);
                gc2.disable();

            }
        }

        if ((gc == null) || (gc.getCompName().equals(CBFromLocation))) {
			GComboBox.Item item = gcFromLocation.getSelectedItem();
			// An empty item value means the location is typed, so the text field is enabled; any
			// keyword value disables it.
			if (item.getValue().toString().equals("")) {
				GComponent gc2 = getGComponent(TFFromLocation);
				gc2.enable();
			}
			else {
				GComponent gc2 = getGComponent(TFFromLocation);
				gc2.disable();
			}
		}
			
        if ((gc == null) || (gc.getCompName().equals(CBToLocation))) {
			GComboBox.Item item = gcToLocation.getSelectedItem();
			if (item.getValue().toString().equals("")) {
				GComponent gc2 = getGComponent(TFToLocation);
				gc2.enable();
			}
			else {
				GComponent gc2 = getGComponent(TFToLocation);
				gc2.disable();
			}
		}

		
    }

		
	//We need to be able to handle the special processing for comboboxes
	@Override
	public String getStringValue(GComponent gc) {
		String ret = super.getStringValue(gc);
		
		// Only a checked Confirm Move box is rewritten; other components, and an unchecked box,
		// keep the base value. The cast requires the component behind this field to be a
		// JCheckBox.
		if(gc.getCompName().equals(CCONFIRMMOVE) && (((JCheckBox)gc.getComponent()).isSelected())){
			GComboBox.Item item = gcFromLocation.getSelectedItem();
			// The From part is the combo value, or, when that value is empty, the upper-cased text
			// field.
			ret = item.getValue().toString(); 
			if (ret.equals("")){
				// An empty text field leaves an empty segment, so the result starts with a comma,
				// as in ",DISTANT,ALL".
				ret = ((JTextField) gcTFFromLocation.getComponent()).getText().toUpperCase();
			}
				
			item = gcToLocation.getSelectedItem();
			String toValue = item.getValue().toString();
			if (toValue.equals("")){
				// Example: From set to LOCAL, To left empty with "vault1" typed, and Ready To
				// Scratch chosen gives "LOCAL,VAULT1,READYTOSCRATCH".
				ret = ret + "," + ((JTextField) gcTFToLocation.getComponent()).getText().toUpperCase();
			}
			else{
				ret = ret + "," +  toValue;
			}
				
			// Each selected radio button appends its keyword; if none is selected, the string ends
			// after the To part.
			if (((JRadioButton)gcConfirmMoveAll.getComponent()).isSelected()){
				ret = ret + "," + SV_CMALL;
			}
			if (((JRadioButton)gcConfirmMoveScratch.getComponent()).isSelected()){
				ret = ret + "," + SV_CMREADYTOSCRATCH;
			}
			if (((JRadioButton)gcConfirmMoveNotScratch.getComponent()).isSelected()){
				ret = ret + "," + SV_CMNOTREADYTOSCRATCH;
			}
		}
		
		return ret;
	}

}
