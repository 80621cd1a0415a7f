package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JScrollPane;

/**
 * This class is the Release Space Command Dialog for the common Tool
 * Disk Volumes. It comes for the DFDSS Facility and the RELEASE command.
 */

@SuppressWarnings("serial")
public class ToolVolSpaceRelDialog extends ToolBaseDialog
        implements KfwIds, Ks3Ids {

	public static final String copyright =
		"\nLicensed Materials - Property of Example Co"
			+ "\n5698-A46"
			+ "\nCopyright Example Co. 2006, 2007 All Rights Reserved"
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with"
			+ "\nExample Co.\n";

	// begin trace and bundle
	static Unit unit = new Unit("ToolVolSpaceRelDialog", 
	        "candle.ks3.dialogs",
	        "$Revision: 1.20 $");
	private static final Bundle local_bundle = Ks3Bundle.getBundle();
	// end trace and bundle

	// Fonts
	private static final Font TABLE_FONT = new Font("Dialog", Font.PLAIN, 12);

	// Column name
	private static final String DSN_COLUMN =
		local_bundle.getString("TOOL_DSN_COLUMN");

	// local widgets
	private GTable tbExclude;
	
	private int dsnColumn;

	public ToolVolSpaceRelDialog() {
	}
	/**
	 * @see candle.ks3.dialogs.ToolBaseDialog#ToolBaseDialog(java.awt.Container,
	 *      java.lang.String, java.lang.String)
	 * 
	 * @param frame
	 * @param originNode
	 * @param volser
	 */
	public ToolVolSpaceRelDialog(Container frame, String originNode, String volser) {
		super(frame, originNode, volser);
	}

	@Override
	protected void setDialogParms() {
		setOptionPanelSer("TOOL_VOL_SPACEREL_SER");
		setDialogTitle("TOOL_VOL_SPACEREL_TITLE");
		setHelpPage("TOOL_VOL_SPACEREL_HELP");
		setDialogMaxSize(0, 540);
		setFacilityName("DFDSS");
		// INCLUDE(**) is always part of the command; the user can only narrow it with the exclude
		// list.
		setCommandName("RELEASE INCLUDE(**) ");
		setSubjectPattern("DYNAM((%%))");
		super.setDialogParms();
	}

	@Override
	protected void loadFieldDef() {
		super.loadFieldDef();
		GComponent gc = newField("TFSecondary");
		gc.setSelectedValue("MINSECQTY(%%) ");
		gc.setValidationRule("R[99999999];");
		gc = newField("TFUnused");
		gc.setSelectedValue("MINTRACKSUNUSED(%%) ");
		gc.setValidationRule("R[99999999];");
		gc = newField("TFWait");
		// This dialog is the exporter, so getStringValue below builds this field's text. The wait
		// and retry values end up in a single WAIT option.
		gc.setExporter(this);
		// The wait value may go up to 255 and the retry count up to 99.
		gc.setValidationRule("R[255];");
		gc = newField("TFTry");
		gc.setExporter(this);
		gc.setValidationRule("R[99];");
		tbExclude = newTable("TBExclude");
		tbExclude.setSelectedValue("c0:EXCLUDE(%,^U%) ");
		tbExclude.setValidationRule("c:P[DSNMASK]");
		tbExclude.setConversionRule("t:TA[\']");
	}

	/**
	 * adds panels and default values to the table Initialize all the sizes an
	 * titles for the panels
	 */
	@Override
	protected void setupPanels() {
		super.setupPanels();
		GComponent gc = this.getGComponent("SExclude");
		JScrollPane scrollPane = (JScrollPane)(gc.getComponent());
		scrollPane.setPreferredSize(new Dimension(70, 60));

		tbExclude.addDataRow(new Object[] {""});
		tbExclude.setColumnNames(new String[] {DSN_COLUMN});
		tbExclude.setNumberOfMaxGrowableRows(255);
	}

	/**
	 * Returns the command text of a component; the wait field exports the
	 * combined WAIT option for both the wait and the retry fields.
	 */
	@Override
	public String getStringValue(GComponent gc) {

		String ret = super.getStringValue(gc);

		// Build WAIT and TRY
		if (gc.getCompName().equals("TFWait")) {
			GComponent gcr = getGComponent("TFTry");
			String sWait = gc.getText().trim();
			String sTry = gcr.getText().trim();
			// If both fields are blank, the base value is returned unchanged. If only one is
			// filled in, the other defaults to 2. For example, wait 10 with retry blank gives
			// "WAIT(10,2) ".
			if (sWait.length() != 0 || sTry.length() != 0) {
				if (sWait.length() == 0) {
					sWait = "2";
				}
				if (sTry.length() == 0) {
					sTry = "2";
				}
				ret = "WAIT(" + sWait + "," + sTry + ") ";
			}
		} else if (gc.getCompName().equals("TFTry")) {
			// Do nothing because the
			// TFWait Exporter outputs it
		}
		// For TFTry, this is the unaltered base value.
		return ret;
	}
}
