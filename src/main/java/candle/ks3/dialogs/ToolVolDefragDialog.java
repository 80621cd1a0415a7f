/*
 * Builds the dialog for a DFDSS DEFRAG command against a disk volume. Each option field is paired
 * with a command-text fragment through setSelectedValue, and the exclude table takes data set
 * masks. The fast replication combo controls the PPRC option: stateChange enables or disables it
 * and runs once from beforeDisplay with null, then again after each select action.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.JScrollPane;

/**
 * This class is the DEFRAG Command Dialog for the common Tool Disk Volumes.
 * It comes for the DFDSS facility and the DEFRAG command.
 */

@SuppressWarnings("serial")
public class ToolVolDefragDialog extends ToolBaseDialog
        implements KfwIds, Ks3Ids {

	public static final String copyright =
		"\nLicensed Materials - Property of Example Co"
			+ "\n5698-A46"
			+ "\nCopyright Example Co. 2006, 2007 All Rights Reserved"
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with"
			+ "\nExample Co.\n";

	// begin trace and bundle
	static Unit unit = new Unit("ToolVolDefragDialog", "candle.ks3.dialogs",
	        "$Revision: 1.17 $");
	private static final Bundle local_bundle = Ks3Bundle.getBundle();
	// end trace and bundle

	private static final String FACILITYNAME = "DFDSS";
	private static final String COMMANDNAME = "DEFRAG";

	// Widget names
	private static final String TBEXCLUDE = "TBExclude";
	private static final String SPEXCLUDE = "SPExclude";
	private static final String TFFRAGINDEX = "TFFragIndex";
	private static final String CBFASTREP = "CBFastRep";
	private static final String CADMIN = "CAdmin";
	private static final String CCONSOLIDATE = "CConsolidate";
	private static final String CDYNALLOC = "CDynAlloc";
	private static final String CWRITECHECK = "CWriteCheck";
	private static final String CPPRC = "CPPRC";

	private static final String SV_NOVALUE = "";
	private static final String SV_EXCLUDE =
		"c0:EXCLUDE(LIST(%,^U%)) ";
	private static final String SV_INDEX = "FRAGMENTATIONINDEX(%%) ";
	private static final String SV_FAST = "FASTREPLICATION(%%) ";
	private static final String SV_PREFERRED = "PREFERRED";
	private static final String SV_REQUIRED = "REQUIRED";
	private static final String SV_NONE = "NONE";
	private static final String SV_ADMIN = "ADMIN ";
	private static final String SV_CONSOLIDATE = "CONSOLIDATE ";
	private static final String SV_DYNALLOC = "DYNALLOC ";
	private static final String SV_WRITECHECK = "WRITECHECK ";
	private static final String SV_PPRC = "FCTOPPRCPRIMARY ";

	private static final String CBI_FASTOPT = "ToolVolDefragFastOpt";

	// Fonts
	private static final Font TABLE_FONT = new Font("Dialog", Font.PLAIN, 12);

	// Column name
	private static final String DSN_COLUMN =
		local_bundle.getString("TOOL_DSN_COLUMN");

	// local widgets
	private GComboBox gcDefragFast;
	private GTable tbExclude;

	public ToolVolDefragDialog() {
	}  /**
	 * @see candle.ks3.dialogs.ToolBaseDialog#ToolBaseDialog(java.awt.Container,
	 *      java.lang.String, java.lang.String)
	 * 
	 * @param frame
	 * @param originNode
	 * @param volser
	 */
	public ToolVolDefragDialog(Container frame, String originNode, String volser) {
		super(frame, originNode, volser);
	}
	/**
	 * @see candle.ks3.dialogs.ToolBaseDialog#ToolBaseDialog(int,
	 *      java.util.Hashtable, java.lang.Object[])
	 * 
	 * @param buttons
	 * @param context
	 * @param targets
	 */  public ToolVolDefragDialog(int buttons, Hashtable context, 
		Object[] targets) {
		super(buttons, context, targets);
	}

	@Override
	protected void setDialogParms() {
		setOptionPanelSer("TOOL_VOL_DEFRAG_SER");
		setDialogTitle("TOOL_VOL_DEFRAG_TITLE");
		setHelpPage("TOOL_VOL_DEFRAG_HELP");
		setDialogMaxSize(0, 640);
		setFacilityName(FACILITYNAME);
		setCommandName(COMMANDNAME);
		// The base call comes last, so it runs after this dialog's title, help page, facility and
		// command names are set.
		super.setDialogParms();
	}

	@Override
	protected void loadFieldDef() {
		// The base fields are defined first, and the fields below are added after them.
		super.loadFieldDef();

		tbExclude = newTable(TBEXCLUDE);
		tbExclude.setSelectedValue(SV_EXCLUDE);
		tbExclude.setValidationRule("c:P[DSNMASK]");
		tbExclude.setConversionRule("t:TA[\']");

		GComponent gc = newField(TFFRAGINDEX);
		gc.setSelectedValue(SV_INDEX);
		gc.setValidationRule("R[1,999];");

		gcDefragFast = newComboBox(CBFASTREP);
		gcDefragFast.setSelectedValue(SV_FAST);
		// Turned on so that choices in this combo reach selectAction below, which re-runs the PPRC
		// check.
		gcDefragFast.setSelectAction(true);

		gc = newField(CADMIN);
		gc.setSelectedValue(SV_ADMIN);

		gc = newField(CCONSOLIDATE);
		gc.setSelectedValue(SV_CONSOLIDATE);

		gc = newField(CDYNALLOC);
		gc.setSelectedValue(SV_DYNALLOC);

		gc = newField(CWRITECHECK);
		gc.setSelectedValue(SV_WRITECHECK);

		gc = newField(CPPRC);
		gc.setSelectedValue(SV_PPRC);
	}

	/**
	 * adds panels and default values to the table Initialize all the sizes an
	 * titles for the panels
	 */
	@Override
	protected void setupPanels() {
		super.setupPanels();
		// Each row pairs a display label with its value. The first row is the blank, no-option
		// entry. stateChange compares the chosen value with SV_NONE, so the value column of the
		// third option row decides when PPRC is disabled.
		Object[][] defragFastArray = {
			{SV_NOVALUE, SV_NOVALUE},
			{appBundle.getString("ToolVolDefragFastOpt1"), SV_PREFERRED},
			{appBundle.getString("ToolVolDefragFastOpt2"), SV_REQUIRED},
			{appBundle.getString("ToolVolDefragFastOpt3"), SV_NONE}};
		gcDefragFast.setListItems(defragFastArray);

		GComponent gc = this.getGComponent(SPEXCLUDE);
		// The cast requires the SPEXCLUDE component to be a JScrollPane; any other component type
		// throws ClassCastException here.
		JScrollPane scrollPane = (JScrollPane)(gc.getComponent());
		scrollPane.setPreferredSize(new Dimension(70, 60));

		// Seeds one blank row so the table opens with an entry the user can edit. The table may
		// then grow to at most 255 rows.
		tbExclude.addDataRow(new Object[] {""});
		tbExclude.setColumnNames(new String[] {DSN_COLUMN});

		tbExclude.setNumberOfMaxGrowableRows(255);
	}

	@Override
	protected void beforeDisplay() {

		super.beforeDisplay();

		// Passing null makes stateChange apply the PPRC rule to the combo's initial value, since
		// no component has been selected yet.
		stateChange(null);
	}
	
	// PPRC option is disabled when fast replication is NONE
	protected void stateChange(GComponent gc) {
		// Only a null argument or a change to the fast replication combo re-evaluates PPRC;
		// selections in other components leave it untouched.
		if (gc == null || gc.getCompName().equals(CBFASTREP)) {
			// While the combo is disabled, the PPRC field keeps whatever state it already has.
			if (gcDefragFast.isEnabled()) {
				GComboBox.Item l_fast = gcDefragFast.getSelectedItem();
				// For example, choosing the NONE entry disables CPPRC, while PREFERRED, REQUIRED
				// or the blank entry enable it.
				if (l_fast.getValue().toString().equals(SV_NONE)) {
					GComponent gc2 = getGComponent(CPPRC);
					gc2.disable();
				} else {
					GComponent gc2 = getGComponent(CPPRC);
					gc2.enable();
				}
			}
		} 
	}

	@Override
	public void selectAction(GComponent gc) {
		// Base selection handling runs first, and the dependent PPRC state is updated afterwards.
		super.selectAction(gc);
		stateChange(gc);
	} 
}
