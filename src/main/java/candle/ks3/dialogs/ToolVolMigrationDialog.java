package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;

/**
 * This class is the Migration Command Dialog for the DISK Volumes. It comes
 * for the HSM Facility and the MIGRATE command.
 */

@SuppressWarnings("serial")
public class ToolVolMigrationDialog extends ToolBaseDialog
        implements KfwIds, Ks3Ids {

	public static final String copyright =
		"\nLicensed Materials - Property of Example Co"
			+ "\n5698-A46"
			+ "\nCopyright Example Co. 2006, 2007 All Rights Reserved"
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with"
			+ "\nExample Co.\n";

	// begin trace
	static Unit unit = new Unit("ToolVolMigrationDialog", 
	        "candle.ks3.dialogs",
	        "$Revision: 1.10 $");
	// end trace

	/***************************************************************************
	 * Constructor
	 **************************************************************************/
	/**
	 * Constructor to call the super
	 */
	public ToolVolMigrationDialog() {
	}
	/**
	 * @see candle.ks3.dialogs.ToolBaseDialog#ToolBaseDialog(java.awt.Container,
	 *      java.lang.String, java.lang.String)
	 * 
	 * @param frame
	 * @param originNode
	 * @param volser
	 */
	public ToolVolMigrationDialog(Container frame, String originNode, String volser) {
		super(frame, originNode, volser);
	}

	@Override
	protected void setDialogParms() {
		setOptionPanelSer("TOOL_VOL_MIGRATION_SER");
		setDialogTitle("TOOL_VOL_MIGRATION_TITLE");
		setHelpPage("TOOL_VOL_MIGRATION_HELP");
		setFacilityName("HSM");
		setCommandName("MIGRATE");
		// The volser is placed inside VOLUME(...) as the command subject.
		setSubjectPattern("VOLUME(%%)");

		super.setDialogParms();
	}

	@Override
	protected void loadFieldDef() {
		super.loadFieldDef();
		GComponent gc = newField("CConvert");
		// The trailing space separates this option from the next one when the option texts are
		// joined.
		gc.setSelectedValue("CONVERT ");

		gc = newField("TFAge");
		gc.setSelectedValue("DAYS(%%) ");
		// Limits the age in days to the range given by R[999].
		gc.setValidationRule("R[999];");

	}
}
