/*
 * Builds a dialog that gathers options for the RMM facility's CHANGEVOLUME command, one option per
 * component, each carrying a fragment template such as "OWNER(%^U%) ". setDialogParms sets the
 * dialog's identity and command. loadFieldDef then creates every component with its template and
 * its validation or conversion rules. setupPanels fills the combo lists and stores the localized
 * display strings that stateChange later compares against, so it must run after loadFieldDef and
 * before any stateChange call. beforeDisplay and selectAction both go through stateChange, which
 * enables or disables dependent fields; getStringValue adjusts the label fragment.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Only fills in ToolBaseDialog's hooks; the dialog's buttons, panels and command flow come from
 * the base class.
 */
public class ToolRmmVolChgDialog extends ToolBaseDialog implements KfwIds, Ks3Ids {
	public final static String copyright = "\n" + "Licensed Materials - Property of ExampleVendor\n"
			+ "5698-A46\n" + "Copyright ExampleVendor 2006, 2007 All Rights Reserved\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with\n"
			+ "ExampleVendor\n";

	/**
	 * Trace unit registered under this class name, package and revision string.
	 */
	static Unit unit = new Unit("ToolRmmVolChgDialog", "candle.ks3.dialogs", "$Revision: 1.22 $");

	// metadata components and items
	private static final String FACILITYNAME = "RMM";

	private static final String COMMANDNAME = "CHANGEVOLUME";

	// status and owner
	private static final String CBSTATUS = "CBStatus";
	private static final String LOWNER = "LOwner";
	private static final String TFOWNER = "TFOwner";

	// owner access combobox
	private static final String CBOWNERACCESS = "CBOwnerAccess";

	// location
	private static final String CBLOCATION = "CBLocation";
	private static final String TFLOCATION = "TFLocation";

	// pool or rack
	private static final String CBPOOL = "CBPool";
	private static final String TFPOOLVALUE = "TFPoolValue";

	private static final String CCONFIRMMOVE = "CConfirmMove";

	// confirm release option
	private static final String CCONFIRMRELEASE = "CConfirmRlease";
	private static final String PCONFIRMOPTION = "PConfirmOption";
	private static final String CERASE = "CErase";
	private static final String CRETURN = "CReturn";
	private static final String CREPLACE = "CReplace";
	private static final String CINIT = "CInit";
	private static final String CNOTIFY = "CNotify";
	private static final String CSCRATCH = "CScratch";

	// release action option
	private static final String PRELEASEACTION = "PReleaseAction";
	private static final String CBRELEASEACTION = "CBReleaseAction";
	private static final String CBRELEASEINIT = "CBReleaseInit";
	private static final String CBRELEASEERASE = "CBReleaseErase";
	private static final String CBRELEASENOTIFY = "CBReleaseNotify";

	// new label value
	private static final String CBLABEL = "CBLabel";

	// new density value
	private static final String CBDENSITY = "CBDensity";

	// initialize
	private static final String CBINITIALIZE = "CBInitialize";

	// account
	private static final String TFACCOUNT = "TFAccount";

	// storage group
	private static final String TFSTORAGEGROUP = "TFStorageGroup";
	private static final String CNOGROUP = "CNoGroup";

	// description
	private static final String TFDESCRIPTION = "TFDescription";

	// start string value (SV_ variables)
	private static final String SV_NOVALUE = "";
	private static final String SV_BLANK = " ";

	// status combobox
	private static final String SV_STATUS = "STATUS(%%) ";
	/**
	 * Values paired with the localized status entries in setupPanels; the STATUS(%%) template
	 * wraps whichever one is chosen.
	 */
	private static final String SV_MASTER = "MASTER";
	private static final String SV_USER = "USER";

	// owner
	private static final String SV_OWNER = "OWNER(%^U%) ";

	// owner access combobox
	private static final String SV_OWNERACCESS = "OWNERACCESS(%%) ";
	private static final String SV_ALTER = "ALTER";
	private static final String SV_READ = "READ";
	private static final String SV_UPDATE = "UPDATE";

	// location
	private static final String SV_LOCATION = "LOCATION(%^U%) ";
	private static final String SV_SHELF = "SHELF";
	/**
	 * The Library location maps to an empty value, so the combo alone adds nothing. The TFLOCATION
	 * text field, which shares the SV_LOCATION template, is enabled for that choice and supplies
	 * the location name instead.
	 */
	private static final String SV_LIBRARY = "";
	private static final String SV_HOME = "HOME";
	private static final String SV_LOCAL = "LOCAL";
	private static final String SV_DISTANT = "DISTANT";
	private static final String SV_REMOTE = "REMOTE";

	// pool or rack
	private static final String SV_POOL = "";
	private static final String SV_RACK = "";
	private static final String SV_NORACK = "NORACK ";

	/**
	 * The pool template places a trailing asterisk inside the quotes after the entered text; the
	 * rack template does not.
	 */
	private static final String SV_POOLTF = "POOL('%^U%*') ";
	private static final String SV_RACKTF = "RACK('%^U%') ";

	private static final String SV_CONFIRMMOVE = "CONFIRMMOVE ";

	// confirm release option
	private static final String SV_CONFIRMRELEASE = "CONFIRMRELEASE(%,%) ";
	private static final String SV_CRERASE = "ERASE";
	private static final String SV_CRRETURN = "RETURN";
	private static final String SV_CRREPLACE = "REPLACE";
	private static final String SV_CRINIT = "INIT";
	private static final String SV_CRNOTIFY = "NOTIFY";
	private static final String SV_CRSCRATCH = "SCRATCH";

	// release action option - combobox
	private static final String SV_RELEASEACTION = "RELEASEACTION(%,%) ";
	private static final String SV_RASCRATCH = "SCRATCH";
	private static final String SV_RARETURN = "RETURN";
	private static final String SV_RAREPLACE = "REPLACE";

	private static final String SV_ERASE = "ERASE";
	private static final String SV_NOERASE = "NOERASE";
	private static final String SV_INIT = "INIT";
	private static final String SV_NOINIT = "NOINIT";
	private static final String SV_NOTIFY = "NOTIFY";
	private static final String SV_NONOTIFY = "NONOTIFY";

	// new label value - combobox
	private static final String SV_LABEL = "LABEL(%%) ";

	// new density value - combobox
	private static final String SV_DENSITY = "DENSITY(%%) FORCE ";

	// initialize - combobox
	private static final String SV_INITIALIZE = "INITIALIZE(%%) ";
	/**
	 * Values for the INITIALIZE(%%) combo, matching its second and third list rows.
	 */
	private static final String SV_INIT_YES = "Y";
	private static final String SV_INIT_NO = "N";

	// account
	private static final String SV_ACCOUNT = "ACCOUNT('%^U%') ";

	// storage group
	private static final String SV_STORGRP = "STORGRP(%^U%) ";
	private static final String SV_NOSTORGRP = "NOSTORGRP ";

	// description
	private static final String SV_DESCRIPTION = "DESCRIPTION('%^U%') ";

	// combo box ids
	private static final String CBI_VOLRELACTION = "ToolRMMVolRelActionCB";
	private static final String CBI_VOLLABEL = "ToolRMMVolLabelCB";
	private static final String CBI_VOLDENSITY = "ToolRMMVolDensityCB";
	private static final String CBI_VOLSTATUS = "ToolRMMVolStatusCB";
	private static final String CBI_VOLOWNERACCESS = "ToolRMMVolOwnerAccessCB";
	private static final String CBI_VOLLOCATION = "ToolRMMVolLocationCB";
	private static final String CBI_VOLPOOLORRACK = "ToolRMMVolPoolOrRackCB";
	private static final String CBI_VOLINIT = "ToolRMMVolInitCB";
	private static final String CBI_VOLERASE = "ToolRMMVolEraseCB";
	private static final String CBI_VOLNOTIFY = "ToolRMMVolNotifyCB";
	private static final String CBI_VOLINITIALIZE = "ToolRMMVolInitializeCB";

	/**
	 * Localized display strings captured in setupPanels. stateChange matches on display text
	 * because Library, Pool and Rack share the empty value with the blank row. All three stay null
	 * until setupPanels has run.
	 */
	private String CBI_LIBRARY;
	private String CBI_POOL;
	private String CBI_RACK;

	private static final String STATE_SELECTED = "Selected";
	private static final String STATE_DISABLED = "Disabled";

	/**
	 * Kept as fields so setupPanels can load their lists and stateChange can read their selections
	 * without a lookup by name.
	 */
	GComboBox gcStatus;
	GComboBox gcOwnerAccess;
	GComboBox gcLocation;
	GComboBox gcPoolOrRack;

	GComboBox gcRelAction;
	GComboBox gcReleaseInit;
	GComboBox gcReleaseErase;
	GComboBox gcReleaseNotify;

	GComboBox gcLabel;
	GComboBox gcDensity;

	/**
	 * The storage group text field, whose enablement stateChange toggles from the CNOGROUP
	 * checkbox.
	 */
	GComponent gcStorGroup;
	GComboBox gcInitialize;

	public ToolRmmVolChgDialog() {
		super();
	}

	public ToolRmmVolChgDialog(Container frame, String originNode, String volser) {
		super(frame, originNode, volser);
	}

	/**
	 * Passes the button set, context table and targets straight to ToolBaseDialog.
	 */
	public ToolRmmVolChgDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);

	}

	/**
	 * Sets the resource keys, facility, command and subject pattern before the base class
	 * completes its own setup, so the base sees these values.
	 */
	protected void setDialogParms() {
		setOptionPanelSer("TOOL_RMM_VOL_CHG_SER");
		setDialogTitle("TOOL_RMM_VOL_CHG_TITLE");
		setHelpPage("TOOL_RMM_VOL_CHG_HELP");
		setFacilityName(FACILITYNAME);
		setCommandName(COMMANDNAME);
		setSubjectsPattern("*RMMVOL:'%^U%'");
		// now let parent class finish
		super.setDialogParms();
	}

	/**
	 * Creates each component through the base factory methods after the base fields exist; the
	 * combo fields assigned here are dereferenced later by setupPanels and stateChange.
	 */
	protected void loadFieldDef() {
		super.loadFieldDef();

		gcStatus = newComboBox(CBSTATUS);
		gcStatus.setSelectedValue(SV_STATUS);

		GComponent gc = newField(TFOWNER);
		gc.setSelectedValue(SV_OWNER);
		gc.setValidationRule("P[ZOSRESNAME]");

		// owner access
		gcOwnerAccess = newComboBox(CBOWNERACCESS);
		gcOwnerAccess.setSelectedValue(SV_OWNERACCESS);

		// location
		gcLocation = newComboBox(CBLOCATION);
		gcLocation.setSelectedValue(SV_LOCATION);
		// Location is marked for select actions, so changing it reaches selectAction and the
		// CBLOCATION branch of stateChange.
		gcLocation.setSelectAction(true);

		// location textfield
		gc = newField(TFLOCATION);
		gc.setSelectedValue(SV_LOCATION);
		// Starts disabled; it is enabled only when the Library location is picked.
		gc.setInitState(STATE_DISABLED);
		gc.setValidationRule("P[REQ_ZOSRESNAME]");

		// Pool or Rack
		gcPoolOrRack = newComboBox(CBPOOL);
		// No template is set here, so the pool/rack combo contributes its item value as is, such
		// as "NORACK ".
		gcPoolOrRack.setSelectAction(true);

		// Pool/Rack textfield
		gc = newField(TFPOOLVALUE);
		// Starts disabled until Pool or Rack is chosen; its template and length rule are assigned
		// later in stateChange, not here.
		gc.setInitState(STATE_DISABLED);
		gc.setConversionRule("TA[']");

		// Confirm move
		gc = newField(CCONFIRMMOVE);
		gc.setSelectedValue(SV_CONFIRMMOVE);

		// Confirm Release option
		gc = newField(CCONFIRMRELEASE);
		// This checkbox has no template of its own; it only gates the PCONFIRMOPTION panel through
		// stateChange.
		gc.setSelectAction(true);

		// Confirm Release options
		gc = newField(PCONFIRMOPTION);
		gc.setSelectedValue(SV_CONFIRMRELEASE);
		// The confirm-release option panel stays disabled until the checkbox above is selected.
		gc.setInitState(STATE_DISABLED);

		// Confirm Release individual options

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

		// Release Action option
		gc = newField(PRELEASEACTION);
		gc.setSelectedValue(SV_RELEASEACTION);

		// Release Action option combobox
		gcRelAction = newComboBox(CBRELEASEACTION);

		// Release Action - initialize
		gcReleaseInit = newComboBox(CBRELEASEINIT);

		// Release Action - erase
		gcReleaseErase = newComboBox(CBRELEASEERASE);

		// Release Action - notify
		gcReleaseNotify = newComboBox(CBRELEASENOTIFY);

		// Pick a label
		gcLabel = newComboBox(CBLABEL);
		gcLabel.setSelectedValue(SV_LABEL);
		// Label and density both raise select actions, because the FORCE decision in stateChange
		// looks at the two together.
		gcLabel.setSelectAction(true);

		// Pick a density
		gcDensity = newComboBox(CBDENSITY);
		gcDensity.setSelectedValue(SV_DENSITY);
		gcDensity.setSelectAction(true);

		// initialize
		gcInitialize = newComboBox(CBINITIALIZE);
		gcInitialize.setSelectedValue(SV_INITIALIZE);

		// Account textfield
		gc = newField(TFACCOUNT);
		gc.setSelectedValue(SV_ACCOUNT);
		gc.setValidationRule("L[40]");
		gc.setConversionRule("TA[']");
		// storgrp

		gcStorGroup = newField(TFSTORAGEGROUP);
		gcStorGroup.setSelectedValue(SV_STORGRP);
		gcStorGroup.setValidationRule("L[8];V[A-Za-z0-9];");

		gc = newField(CNOGROUP);
		gc.setSelectedValue(SV_NOSTORGRP);
		// Selecting "no storage group" disables the storage group text field in stateChange.
		gc.setSelectAction(true);

		// description
		gc = newField(TFDESCRIPTION);
		gc.setSelectedValue(SV_DESCRIPTION);
		gc.setValidationRule("L[30]");
		gc.setConversionRule("TA[']");
	}

	/**
	 * Runs the base panel setup first, then loads each combo with rows of display string and
	 * value. Every list starts with an empty display paired with an empty value as the blank
	 * choice.
	 */
	protected void setupPanels() {
		super.setupPanels();

		// Set up individual comboboxes after main setup done

		Object statusArray[][] = { { SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLSTATUS + "1"), SV_MASTER },
				{ appBundle.getString(CBI_VOLSTATUS + "2"), SV_USER } };
		gcStatus.setListItems(statusArray);

		Object ownerAccessArray[][] = { { SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLOWNERACCESS + "1"), SV_ALTER },
				{ appBundle.getString(CBI_VOLOWNERACCESS + "2"), SV_READ },
				{ appBundle.getString(CBI_VOLOWNERACCESS + "3"), SV_UPDATE } };
		gcOwnerAccess.setListItems(ownerAccessArray);

		Object locationArray[][] = { { SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLLOCATION + "1"), SV_SHELF },
				{ appBundle.getString(CBI_VOLLOCATION + "2"), SV_LIBRARY },
				{ appBundle.getString(CBI_VOLLOCATION + "3"), SV_HOME },
				{ appBundle.getString(CBI_VOLLOCATION + "4"), SV_LOCAL },
				{ appBundle.getString(CBI_VOLLOCATION + "5"), SV_DISTANT },
				{ appBundle.getString(CBI_VOLLOCATION + "6"), SV_REMOTE } };
		gcLocation.setListItems(locationArray);
		// Stored for stateChange, since the Library value alone cannot be told apart from the
		// blank row.
		CBI_LIBRARY = appBundle.getString(CBI_VOLLOCATION + "2");

		Object poolRackArray[][] = { { SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLPOOLORRACK + "1"), SV_POOL },
				{ appBundle.getString(CBI_VOLPOOLORRACK + "2"), SV_RACK },
				{ appBundle.getString(CBI_VOLPOOLORRACK + "3"), SV_NORACK } };
		gcPoolOrRack.setListItems(poolRackArray);
		// Pool and Rack displays are kept for the same reason: both of their values are empty.
		CBI_POOL = appBundle.getString(CBI_VOLPOOLORRACK + "1");
		CBI_RACK = appBundle.getString(CBI_VOLPOOLORRACK + "2");

		Object actionArray[][] = { { SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLRELACTION + "1"), SV_RASCRATCH },
				{ appBundle.getString(CBI_VOLRELACTION + "2"), SV_RARETURN },
				{ appBundle.getString(CBI_VOLRELACTION + "3"), SV_RAREPLACE } };
		gcRelAction.setListItems(actionArray);

		Object initArray[][] = { { SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLINIT + "1"), SV_INIT },
				{ appBundle.getString(CBI_VOLINIT + "2"), SV_NOINIT } };
		gcReleaseInit.setListItems(initArray);

		Object eraseArray[][] = { { SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLERASE + "1"), SV_ERASE },
				{ appBundle.getString(CBI_VOLERASE + "2"), SV_NOERASE } };
		gcReleaseErase.setListItems(eraseArray);

		Object notifyArray[][] = { { SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLNOTIFY + "1"), SV_NOTIFY },
				{ appBundle.getString(CBI_VOLNOTIFY + "2"), SV_NONOTIFY } };
		gcReleaseNotify.setListItems(notifyArray);

		// Label and density rows use the localized string as both display and value, so the
		// command receives the displayed text.
		Object labelArray[][] = {
				{ SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLLABEL + "1"), appBundle.getString(CBI_VOLLABEL + "1") },
				{ appBundle.getString(CBI_VOLLABEL + "2"), appBundle.getString(CBI_VOLLABEL + "2") },
				{ appBundle.getString(CBI_VOLLABEL + "3"), appBundle.getString(CBI_VOLLABEL + "3") } };
		gcLabel.setListItems(labelArray);

		Object densityArray[][] = { { SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLDENSITY + "1"), appBundle.getString(CBI_VOLDENSITY + "1") },
				{ appBundle.getString(CBI_VOLDENSITY + "2"), appBundle.getString(CBI_VOLDENSITY + "2") },
				{ appBundle.getString(CBI_VOLDENSITY + "3"), appBundle.getString(CBI_VOLDENSITY + "3") },
				{ appBundle.getString(CBI_VOLDENSITY + "4"), appBundle.getString(CBI_VOLDENSITY + "4") } };
		gcDensity.setListItems(densityArray);

		Object initializeArray[][] = { { SV_NOVALUE, SV_NOVALUE },
				{ appBundle.getString(CBI_VOLINITIALIZE + "1"), SV_INIT_YES },
				{ appBundle.getString(CBI_VOLINITIALIZE + "2"), SV_INIT_NO } };
		gcInitialize.setListItems(initializeArray);

	}

	/**
	 * Passing null runs every branch of stateChange, which sets the initial enablement of all
	 * dependent fields before the dialog shows.
	 */
	protected void beforeDisplay() {
		super.beforeDisplay();
		// set initial component states
		stateChange(null);
	}

	/**
	 * Lets the base class handle the event first, then recomputes only the dependents of the
	 * component that changed.
	 */
	public void selectAction(GComponent gc) {
		super.selectAction(gc);
		stateChange(gc);
	}

	/**
	 * Each block runs when gc is null, at first display, or when gc is the component that block
	 * depends on. This lets one method serve both the initial setup and individual changes.
	 */
	protected void stateChange(GComponent gc) {
		GComponent gc2;

		// figure out which value was changed

		if (gc == null || gc.getCompName().equals(CBLOCATION)) {
			GComponent gcCBLOCATION = getGComponent(CBLOCATION);
			// A disabled location combo leaves the text field's state untouched.
			if (gcCBLOCATION.isEnabled()) {
				GComboBox.Item item = gcLocation.getSelectedItem();
				// Picking the display string stored as CBI_LIBRARY enables TFLOCATION. Shelf, Home
				// or the blank row disables it.
				if (item.getDisplayString().equals(CBI_LIBRARY)) {
					// enable Location textfield
					gc2 = getGComponent(TFLOCATION);
					gc2.enable();
				} else {
					// disable Location textfield
					gc2 = getGComponent(TFLOCATION);
					gc2.disable();
				}
			}
		}

		if (gc == null || gc.getCompName().equals(CBPOOL)) {
			GComponent gcCBPOOL = getGComponent(CBPOOL);
			if (gcCBPOOL.isEnabled()) {
				GComboBox.Item item = gcPoolOrRack.getSelectedItem();
				// Pool switches the text field to the POOL template with rule L[1,5]. Rack
				// switches it to the RACK template with rule L[1,6]. NoRack or blank disables it.
				// Re-picking Pool after Rack resets both the template and the rule.
				if (item.getDisplayString().equals(CBI_POOL)) {
					// enable and set up textfield for Pool
					gc2 = getGComponent(TFPOOLVALUE);
					gc2.enable();
					gc2.setSelectedValue(SV_POOLTF);
					gc2.setValidationRule("L[1,5]");
				} else if (item.getDisplayString().equals(CBI_RACK)) {
					// enable and set up textfield for Rack
					gc2 = getGComponent(TFPOOLVALUE);
					gc2.enable();
					gc2.setSelectedValue(SV_RACKTF);
					gc2.setValidationRule("L[1,6]");
				} else {
					// disable Pool/Rack textfield
					gc2 = getGComponent(TFPOOLVALUE);
					gc2.disable();

				}
			}
		}

		if (gc == null || gc.getCompName().equals(CCONFIRMRELEASE)) {
			GComponent gcCCONFIRMRELEASE = getGComponent(CCONFIRMRELEASE);
			// The option panel is enabled only when the checkbox is both selected and enabled. A
			// disabled checkbox therefore also disables the panel.
			if (gcCCONFIRMRELEASE.isSelected() && gcCCONFIRMRELEASE.isEnabled()) {
				gc2 = getGComponent(PCONFIRMOPTION);
				gc2.enable();
			} else {
				gc2 = getGComponent(PCONFIRMOPTION);
				gc2.disable();
			}
		}

		if (gc == null || gc.getCompName().equals(CNOGROUP)) {
			GComponent gcCNOGROUP = getGComponent(CNOGROUP);
			// A selected and enabled NOSTORGRP checkbox disables the storage group field;
			// otherwise the field is enabled.
			if (gcCNOGROUP.isSelected() && gcCNOGROUP.isEnabled()) {
				gcStorGroup.disable();
			} else {
				gcStorGroup.enable();
			}
		}
		if (gc == null || gc.getCompName().equals(CBDENSITY) || gc.getCompName().equals(CBLABEL)) {
			GComponent gcCBDENSITY = getGComponent(CBDENSITY);
			GComponent gcCBLABEL = getGComponent(CBLABEL);
			// The check is done only when the density or label combo is selected and enabled.
			// Otherwise the current label template is kept.
			if ((gcCBDENSITY.isSelected() && gcCBDENSITY.isEnabled())
					|| (gcCBLABEL.isSelected() && gcCBLABEL.isEnabled())) {
				GComboBox.Item item1 = gcDensity.getSelectedItem();
				GComboBox.Item item2 = gcLabel.getSelectedItem();
				// For example, if a label is picked while density is still blank, the label
				// template gains FORCE. Picking any density restores the plain LABEL(%%) template.
				if (!item2.getDisplayString().equals(SV_NOVALUE)
						&& item1.getDisplayString().equals(SV_NOVALUE)) {
					// label chosen without density: force it
					gcLabel.setSelectedValue("LABEL(%%) FORCE ");
				} else {
					gcLabel.setSelectedValue(SV_LABEL);
				}
			}
		}

	}

	/**
	 * Takes the base fragment for the component and changes only the label's. Any non-empty label
	 * value gets "FORCE " appended unless the string already ends with it. For example, a base
	 * result of "LABEL(v) " becomes "LABEL(v) FORCE ", while the FORCE template from stateChange
	 * is left as is.
	 */
	public String getStringValue(GComponent gc) {
		String ret = super.getStringValue(gc);
		if (gc.getCompName().equals(CBLABEL)) {
			GComboBox.Item item = gcLabel.getSelectedItem();
			String value = item.getValue().toString();
			// The endsWith check keeps FORCE from being added twice when stateChange has already
			// chosen the FORCE template.
			if (!value.equals("") && !ret.endsWith("FORCE ")) {
				ret = ret + "FORCE ";
			}
		}

		return ret;
	}

}
