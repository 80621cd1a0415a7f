package candle.ks3.dialogs;

import candle.kjr.trace.Unit;
import candle.ks3.generic.GQuery;

import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * This class contains the dialog definition for a new user DASD group.
 */
@SuppressWarnings("serial")
public class UserDasdGroupAddDialog extends UserDasdGroupDialog {

	public static final String copyright = "\nLicensed Materials - Property of Example Co"
		+ "\n5698-A46"
		+ "\nCopyright Example Co. 2006, 2007 All Rights Reserved"
		+ "\nUS Government Users Restricted Rights - Use, duplication or"
		+ "\ndisclosure restricted by GSA ADP Schedule Contract with"
		+ "\nExample Co.\n";

	// begin trace and bundle
	static Unit unit = new Unit("UserDasdGroupEditDialog", "candle.ks3.dialogs",
	        "$Revision: 1.11 $");

	// end trace and bundle

	public UserDasdGroupAddDialog() {
		super();
	}
	
	public UserDasdGroupAddDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}	

	@Override
	public boolean validateDialog() {

		// Base validation must pass before the existence query is run.
		if (super.validateDialog() == false) {
			return false;
		}

		// Issue the query first
		GQuery gqCommand = new GQuery("KS3_GRP_DEF_QUERY", queryParms,	this);

		// Set before runQuery so the query sees the current group type.
		setDialogVar("grouptype", String.valueOf(groupType));
		gqCommand.runQuery();
		// A row returned means the group already exists
		if (gqCommand.getRowCount() > 0) {
			JComponent jc = (JComponent)gcGroupName.getComponent();
			// A hidden field is brought forward first so the focus lands on something visible.
			if (!jc.isShowing() ) {
				bringForward(jc);
			}
			jc.grabFocus();
			MessageFormat fm = new MessageFormat(msgBundle.getString("KS3V036E"));
			// The message names the trimmed group name the user entered.
			msgAlert(fm.format(new Object[] {gcGroupName.getText().trim()}));
			return false;
		}
		return true;
	}
	
} // End of UserDasdGroupAddDialog class
