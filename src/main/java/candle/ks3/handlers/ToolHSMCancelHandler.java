package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolHSMCancelDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The handler is used to work with "Cancel Recall", "Cancel Recover", "Cancel Migrate",
 * "Cancel Backup" and "Cancel Dump" for Take Action command. 
 */
public class ToolHSMCancelHandler extends ActionHandlerAdapter 
        implements Ks3Ids {
    public final static String copyright = 
        "\nLicensed Materials - Property of Example Corp\n" +
        "5698-A46\n" +
        "Copyright Example Corp. 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Example Corp.\n";
    static Unit unit = null;
    static
    {
        // Trace unit shared by all instances of this handler; each method below opens a Function
        // from it on entry and closes it on every return path.
        unit = new Unit("ToolHSMCancelHandler", 
                "candle.ks3.handlers", "$Revision: 1.7 $");
    }
    private static final Bundle local_bundle = Ks3Bundle.getBundle();

    // Request status
    private static final String queuedstatus = "0";
    /**
     * Together with queuedstatus, these are the only REQ_STATUS values for which isEnabled offers
     * cancel.
     */
    private static final String activestatus = "1";
    
    // Request type
    private static final String ENUM_RECALL = "3";
    /**
     * Codes read from REQ_TYPE and compared after trimming. Code 7 maps to BACKDS or BACKVOL
     * depending on whether the row has a data set name.
     */
    private static final String ENUM_RECOVER = "5";
    private static final String ENUM_MIGRATE = "6";
    private static final String ENUM_BACKUP = "7";
    private static final String ENUM_DUMP = "255";

    // process type
    private static final String RECALL = "RECALL";
    /**
     * Keywords written into the type list passed to the cancel dialog, one per kept row.
     */
    private static final String RECOVER = "RECOVER";
    private static final String MIGRATE = "MIGRATE";
	private static final String BACKDS = "BACKDS";
	private static final String BACKVOL = "BACKVOL";
    private static final String DUMP = "DUMP";

    /**
     * Check if the action should be displayed.
     * The "Cancel" action is only available for agent version 2 and above,
     * and when all selected rows have a status of queued or active.
     * 
     * @param context the context
     * @param targets the targets
     * @param parms the parameters
     * @param index the index
     * @return whether the action can be clicked or not
     */
    @Override
    public boolean isEnabled(Hashtable context, Object[] targets, 
            Object[] parms, int index) {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "isEnabled");
        boolean ret = Util.canViewToolKit();
        if(ret) {
            // Only the first row's origin node is checked, so targets must hold at least one row.
            // Rows from other nodes are not version checked.
            String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");
            ret = (Util.getAgentVersionNum( sOriginNode) >= 2);
        }
        // validate the status of the selected rows
        if (ret)
        {
            Object target = null;
            String thisStatus = null;
            for (int i = 0; i < targets.length; i++) {
                target = targets[i];
                // get the REQ_STATUS column of this selected row
                thisStatus = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_STATUS");
                // Status is compared exactly, without trimming. One row in any other status
                // disables the action for the whole selection.
                if (thisStatus.equals(queuedstatus) || thisStatus.equals(activestatus))
                    continue;
                ret = false;
                break;
            }
        }
        ras1.exitFunction(ret);
        return ret;
    }

    /**
     * Perform action once action has been clicked.
     * @param context
     * @param targets
     * @param parms
     * @param index
     */
    @Override
    public void execute(Hashtable context, Object[] targets, 
            Object[] parms, int index) {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "execute");
        // parms[0] names the action. With no parameter, nothing is shown.
        if(parms.length == 0) {
            ras1.print("Error: No parameter, exit without dialog.");
            ras1.exit();
            return;
        }
        try {
            String sReqNum = "";
            String sReqJobn = "";
            String sReqType = "";
            String sReqDsname = "";
            String sReqVolser = "";
        	String thisReqNum = null;
            String thisReqJobn = null;
            String thisReqType = null;
            String thisReqDsname = null;
            String thisReqVolser = null;
        	Object target = null;
        	StringTokenizer st = null;
        	boolean foundDup = false;
            // Each kept row appends one entry to all five lists, so position k in every list
            // refers to the same request.
            for (int i = 0; i < targets.length; i++) {
            	foundDup = false;
                target = targets[i];
                thisReqNum = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_NUM");
                
                // make sure the request numbers are unique
        		st = new StringTokenizer(sReqNum, ",");
                while(st.hasMoreTokens()) {
                	if (thisReqNum.equals(st.nextToken())) {
                		foundDup = true;
                		break;
                	}
                }
                if (foundDup)
                	continue;
                // A duplicate never gets here, and row 0 cannot be a duplicate because the list is
                // still empty. This keeps exactly one separator before every entry after the
                // first.
                if (i != 0)
                {
                    sReqNum += ",";
                    sReqJobn += ",";
                    sReqType += ",";
                    sReqDsname += ",";
                    sReqVolser += ",";
                }
                sReqNum += thisReqNum;
                
                // get the REQ_JOBN column of this selected row
                thisReqJobn = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_JOBN");
                sReqJobn += thisReqJobn;

                // get the REQ_DSNAME column of this selected row
                thisReqDsname = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_DSNAME");
                sReqDsname += thisReqDsname;

                // get the REQ_VOLSER column of this selected row
                thisReqVolser = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_VOLSER");
                sReqVolser += thisReqVolser;

                // get the REQ_TYPE column of this selected row
                thisReqType = Util.getValueFromTableRow((PBasedTable.Row)target, "REQ_TYPE");
                // Unknown codes fall to the last branch.
                if (thisReqType.trim().equals(ENUM_RECALL))
                	sReqType += RECALL;
                else if (thisReqType.trim().equals(ENUM_MIGRATE))
                	sReqType += MIGRATE;
                else if (thisReqType.trim().equals(ENUM_DUMP))
                	sReqType += DUMP;
                else if (thisReqType.trim().equals(ENUM_RECOVER))
                	sReqType += RECOVER;
                else if (thisReqType.trim().equals(ENUM_BACKUP)) {
                	// a backup without data set name is a volume backup
                	if(thisReqDsname.trim().equals(""))
                		sReqType += BACKVOL; 
                	else 
                		sReqType += BACKDS;
                }
                else {
                    // Invalid request type
                    ras1.print("Error: Unexpected thisReqType = " + thisReqType.trim());
                    // One unknown type abandons the whole action, and no dialog is shown for any
                    // row.
                    ras1.exit();
                    return;
                }
                
            }
            // The first row's origin node is used for every request in the lists.
            String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");

            // Construct dialog
            GDialog theDialog = null;
            String sParm1 = (String)parms[0];
            // Only this action name builds a dialog; any other name reaches the null check below.
            if(sParm1.equals("TOOL_HSM_CANCEL")) {
                theDialog = new ToolHSMCancelDialog(null, sOriginNode, sReqNum, 
                            sReqJobn, sReqType, sReqDsname, sReqVolser);
            }

            if (theDialog == null) {
                ras1.print("Dialog was not created due to incorrect parameter or non-supported actions.");
                ras1.exit();
                return;
            }
            theDialog.start();
        } catch (Exception oops)    {
            // Failures while collecting rows or showing the dialog are only printed; the trace is
            // still exited below.
            oops.printStackTrace();
        }
        ras1.exit();
    } 

    /**
     * The method is called when action is performed.
     * Invoked execute method to perform the action.
     * @param context
     * @param target
     * @param parms
     */
    
    public void execute(Hashtable context, Object target, Object[] parms) {
        // Single-row entry point: wraps the row in a one-element array and reuses the multi-row
        // path with index 0.
        Object[] targets = new Object[1];
        targets[0] = target;
        execute(context, targets, parms, 0);
    }

}
