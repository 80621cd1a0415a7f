package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

/**
 * ToolDSUncatalogDialog is the class that defines a dialog to let users invoke
 * 'DELETE' command in 'IDCAMS' from a remote or local dataset.
 *
 *
 */
public class ToolDSUncatalogDialog extends ToolBaseDialog implements KfwIds, Ks3Ids {
    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n"; //$NON-NLS-1$

    /**
     * Default constructor.
     */
    public ToolDSUncatalogDialog() {
        super();
    }

    /**
     * Constructs the DELETE dialog object.
     * @param frame the root Frame for the current JVM application
     * @param originNode the origin node name
     * @param dsn the original dataset names
     */
    public ToolDSUncatalogDialog(Container frame, String originNode, String dsn) {
        super(frame, originNode, dsn);
    }

	/**
	 * Constructor for context menu based dialogs.
	 * @param buttons the buttons for this dialog
	 * @param context the context Hashtable object
	 * @param targets the target strings
	 */
	public ToolDSUncatalogDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	/**
	 * Overrided to set local dialog parameters.
	 */
	protected void setDialogParms() {
		// Uncataloging runs IDCAMS DELETE; the command and subject pattern below make this dialog
		// differ from a plain delete.
		setDialogTitle("TOOL_DS_UNCATALOG_TITLE");       //$NON-NLS-1$
		setHelpPage("TOOL_DS_UNCATALOG_HELP");       //$NON-NLS-1$
		setFacilityName("IDCAMS");       //$NON-NLS-1$
		setCommandName("DELETE");       //$NON-NLS-1$
		// NOSCRATCH tells IDCAMS DELETE to remove only the catalog entry and leave the dataset
		// itself in place.
		setSubjectPattern("%% NOSCRATCH");    //$NON-NLS-1$
		// The base setDialogParms call comes after the local values are set.
		super.setDialogParms();
	}

    /**
     * Trace unit for this class, set once when the class loads.
     */
    static Unit unit = null;

    static {
        unit = new Unit("ToolDSUncatalogDialog", "candle.ks3.dialogs", "$Revision: 1.5 $");   //$NON-NLS-1$
    }

 }
