package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;

/**
 * ToolDSSpaceRelDialog is the class that defines a dialog to let users invoke
 * 'RELEASE' command in 'DFDSS' from a remote or local dataset.
 */
public class ToolDSSpaceRelDialog extends ToolBaseDialog implements KfwIds, Ks3Ids {

    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n"; //$NON-NLS-1$


    /**
     * Default constructor.
     */
    public ToolDSSpaceRelDialog() {
        super();
    }

    /**
     * Constructs the RELEASE dialog object.
     * @param frame the root Frame for the current JVM application
     * @param originNode the origin node name
     * @param dsn the original dataset name
     */
    public ToolDSSpaceRelDialog(Container frame, String originNode, String dsn) {
        super(frame, originNode, dsn);
    }

	/**
	 * Overridden to set local dialog parameters.
	 * @see candle.ks3.dialogs.ToolBaseDialog#setDialogParms()
	 */
	protected void setDialogParms() {
		// This dialog sets no option panel, only title, help, facility, command and subject
		// pattern.
		setDialogTitle("TOOL_DS_SPACEREL_TITLE");       //$NON-NLS-1$
		setHelpPage("TOOL_DS_SPACEREL_HELP");       //$NON-NLS-1$
		setFacilityName("DFDSS");       //$NON-NLS-1$
		setCommandName("RELEASE");       //$NON-NLS-1$
		setSubjectPattern("INCLUDE(%%) "); //$NON-NLS-1$
		// The base setDialogParms call comes after the local values are set.
		super.setDialogParms();
	}


   /**
    * Trace unit for this class, set once when the class loads.
    */
   static Unit unit = null;

    static {
        unit = new Unit("ToolDSSpaceRelDialog", "candle.ks3.dialogs", "$Revision: 1.6 $");   //$NON-NLS-1$
    }



}
