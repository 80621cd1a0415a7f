/*
 * Builds the RMM DELETEDATASET dialog on ToolBaseDialog with a single CForce field whose selected
 * value is the FORCE template. The target data set, volume and file sequence are named through the
 * subjects pattern, not through input fields. Both setDialogParms and loadFieldDef call their base
 * method, so the inherited setup still runs.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

public class ToolRmmDSDelDialog extends ToolBaseDialog implements KfwIds,
		Ks3Ids {
	public static final String copyright = "\n" + "Licensed Materials - Property of Sample Vendor"
			+ "\n5698-A46"
			+ "\nCopyright Sample Vendor 2006, 2007 All Rights Reserved"
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with"
			+ "\nSample Vendor.\n";
	// trace unit
	static Unit unit = null;
	static {
			unit =
			      new Unit("ToolRmmDSDelDialog",
			               "candle.ks3.dialogs", "$Revision: 1.14 $");
	}

	// Constants

	private static final String FACILITYNAME = "RMM";
	private static final String COMMANDNAME = "DELETEDATASET";

	private static final String CFORCE = "CForce";

	private static final String SV_NOVALUE = "";
	private static final String SV_FORCE = "FORCE ";

	// 
	// Constructors
	// 
	public ToolRmmDSDelDialog() {
		super();
	}

	public ToolRmmDSDelDialog(Container frame, String originNode, String dsn) {
		super(frame, originNode, dsn);
	}

	public ToolRmmDSDelDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	// 
	// Methods
	// 
	protected void setDialogParms() {
		setOptionPanelSer("TOOL_RMM_DS_DEL_SER");
		setDialogTitle("TOOL_RMM_DS_DEL_TITLE");
		setHelpPage("TOOL_RMM_DS_DEL_HELP");

		setFacilityName(FACILITYNAME);
		setCommandName(COMMANDNAME);

		// Same three subject entries as the change-data-set dialog; the pattern is set before
		// super.setDialogParms runs.
		setSubjectsPattern("*RMMDSN:'%^U%' ," + "*RMMVOL:VOLUME('%^U%') ,"
				+ "*RMMFILESEQ:FILESEQ(%^U%)");

		super.setDialogParms();
	}

	protected void loadFieldDef() {
		super.loadFieldDef();

		// The only field this dialog adds; its selected-value template is FORCE followed by a
		// space.
		GComponent gc = newField(CFORCE);
		gc.setSelectedValue(SV_FORCE);

	}

}
