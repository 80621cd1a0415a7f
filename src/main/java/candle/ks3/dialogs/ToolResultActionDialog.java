package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;

/**
 * Invisible dialog that sends a TOOLKIT RESULT command with the given action for one result. It
 * sets no output query and reads nothing back.
 */
public class ToolResultActionDialog extends ToolBaseDialog
	implements KfwIds, Ks3Ids
{
	public static final String copyright =
		"\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

    /**
     *   Trace unit.
     */
    static Unit unit = null;

    static {
	unit = new Unit("ToolResultActionDialog", "candle.ks3.dialogs", "$Revision: 1.3 $");
    }

    private String actionParm = "";	

	public ToolResultActionDialog() {};
		/**
	 * Constructor
	 *
	 * @param frame
	 * @param originNode
	 * @param result
	 * @param action
	 *
	 */
	public ToolResultActionDialog(Container frame,String originNode,String result,String action)
	{
	    super(frame,originNode,result);
	    actionParm = action;
	}

	/**
	 * sets critical information used by the class to construct the dialog
	 *
	 */
    
	protected void setDialogParms()
	{
	    // dialog not visible, no expand
	    setInvisible(true);
	    setUseExpand(false);
	    setFacilityName("TOOLKIT");
	    setCommandName("RESULT");
	    // The subject is "%% " followed by the action, so action X gives "%% X".
	    setSubjectPattern("%% " + actionParm );
	    super.setDialogParms();
	}

}
