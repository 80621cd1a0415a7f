/*
 * Sets up the dialog for a DFDSS COMPRESS command. setDialogParms sets the option panel, title and
 * help keys and the facility and command names before calling the base method. loadFieldDef adds
 * two check fields on top of the base fields, and their selected values are the ADMIN and DYNALLOC
 * keywords.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Dialog for Compress Datasets
 */

public class ToolDSCompressDialog extends ToolBaseDialog implements KfwIds, Ks3Ids {
    public static final String copyright ="\nLicensed Materials - Property of Example Systems Inc.\n5698-A46\nCopyright Example Systems Inc. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Systems Inc.\n";
	static Unit unit=null;
	static {
		unit = new Unit("ToolDSCompressDialog", "candle.ks3.dialogs", "$Revision: 1.10 $");
	}

    
	private static final String FACILITYNAME = "DFDSS"; //$NON-NLS-1$
	private static final String COMMANDNAME = "COMPRESS"; //$NON-NLS-1$

	private static final String CADMIN = "CAdmin";//$NON-NLS-1$
	private static final String CDYNALLOC ="CDynAlloc";//$NON-NLS-1$
	private static final String SV_NOVALUE = ""; //$NON-NLS-1$
	/**
	 * Both selected values end with a space, so each keyword stays apart from the text after it.
	 */
	private static final String SV_ADMIN = "ADMIN "; // specify checked state //$NON-NLS-1$
	private static final String SV_DYNALLOC = "DYNALLOC "; // specify checked state //$NON-NLS-1$
	
	public ToolDSCompressDialog() {
		super();
	}

	public ToolDSCompressDialog(Container frame, String originNode, String dsn) {
		super(frame, originNode, dsn);
	}

	public ToolDSCompressDialog(int buttons, Hashtable context,
			Object[] targets) {
		super(buttons, context, targets);
	}
	
	/**
	 * Set the dialog specific parameters
	 */
	protected void setDialogParms() 
	{
		setOptionPanelSer("TOOL_DS_COMPRESS_SER"); //$NON-NLS-1$
		setDialogTitle("TOOL_DS_COMPRESS_TITLE"); //$NON-NLS-1$
		setHelpPage("TOOL_DS_COMPRESS_HELP"); //$NON-NLS-1$
		setFacilityName(FACILITYNAME);
		setCommandName(COMMANDNAME);
		// The base method runs only after all five dialog-specific values are set.
		super.setDialogParms();
	}

	/**
	 * Load the field definitions
	 */
	protected void loadFieldDef() 
	{
		// The base fields are defined first, and then the two check fields are added.
		super.loadFieldDef();
		GComponent gc = newField("CAdmin");//$NON-NLS-1$
		// This value is what the admin check field supplies when it is selected.
		gc.setSelectedValue(SV_ADMIN);
		gc = newField("CDynAlloc");//$NON-NLS-1$
		// This is the dynamic allocation keyword, handled the same way as the admin field.
		gc.setSelectedValue(SV_DYNALLOC);

	}
}
