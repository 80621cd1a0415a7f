package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolRmmDSAddDialog;
import candle.ks3.dialogs.ToolRmmDSChgDialog;
import candle.ks3.dialogs.ToolRmmDSDelDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * The handler is used to manage rmmdsadd, rmmdschg, rmmdsdel command
 */
public class ToolRmmDSHandler extends ActionHandlerAdapter 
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
        unit = new Unit("ToolRmmDSHandler", 
                "candle.ks3.handlers", "$Revision: 1.6 $");
    }
    private static final Bundle local_bundle = Ks3Bundle.getBundle();
    /**
     * Check if the action should be displayed, only for support agent version 2 and
     * above 
     * @param context
     * @param targets
     * @param parms
     * @param index
     * @return whether the action can be clicked or not
     */
    @Override
    public boolean isEnabled(Hashtable context, Object[] targets, 
            Object[] parms, int index) {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "isEnabled");
        boolean ret = Util.canViewToolKit();
        // User right agent version check
        if (ret) {
            // Only the first row's origin node is checked, so targets must hold at least one row.
            String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");
            ret = (Util.getAgentVersionNum( sOriginNode) >= 2);
        }
        ras1.exitFunction(ret);
        return ret;
    }

    /**
     * The method is called to display a dialog box to fill parameters.
     * Invoked execute method to perform the action.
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
        // parms[0] names the action and is cast to String below.
        if(parms.length == 0) {
            ras1.print("Error: No parameter, exit without dialog.");
            ras1.exit();
            return;
        }
        // Collect data set names and volsers from all rows
        try {
            String sParm1 = (String)parms[0];
            StringBuffer sDSName = new StringBuffer();
            StringBuffer sVolser = new StringBuffer();
            StringBuffer sFileSeq = new StringBuffer();            
            Object target = null;    
            // Only sDSName gets comma separators; volser and file sequence values are appended
            // back to back. sVolser is passed on only for add, which allows a single row.
            for (int i = 0; i < targets.length; i++) {
                if (i != 0) sDSName.append(",");
                target = targets[i];
                // Add reads only the volser, change reads data set and volser, and every other
                // action name, including delete, reads all three columns.
                if(sParm1.equals("TOOL_RMMDSADD_ID")) {
                // get the VOLSER column of this selected row
                	sVolser.append(Util.getValueFromTableRow((PBasedTable.Row) target, "VOLSER"));
                } else if (sParm1.equals("TOOL_RMMDSCHG_ID")) {
                	sDSName.append(Util.getValueFromTableRow((PBasedTable.Row) target, "DSN"));
                	sVolser.append(Util.getValueFromTableRow((PBasedTable.Row) target, "VOLSER"));
                } else {
                        // get the DSN, VOLSER, FILESEQ column of this selected row
                	sDSName.append(Util.getValueFromTableRow((PBasedTable.Row) target, "DSN"));
                	sVolser.append(Util.getValueFromTableRow((PBasedTable.Row) target, "VOLSER"));
                	sFileSeq.append(Util.getValueFromTableRow((PBasedTable.Row) target, "FILESEQ"));
                }
            }

            // Collect one origin node from the table
            String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");
            
            // Construct a correct dialog
            GDialog theDialog = null;
            if(sParm1.equals("TOOL_RMMDSADD_ID")) {
            		// Add accepts one row only. With more rows the message is shown, theDialog
            		// stays null, and the null check below ends the call.
            		if (targets.length != 1) {
            			//Please select one row
            			singleRowOnly();    
            		} else {
            			theDialog = new ToolRmmDSAddDialog(null, sOriginNode, sVolser.toString());   
            		}
            } else if(sParm1.equals("TOOL_RMMDSCHG_ID")) {
                    // Construct a RmmDSChg dialog
                    theDialog = new ToolRmmDSChgDialog(null, sOriginNode, sDSName.toString());   
            } else if(sParm1.equals("TOOL_RMMDSDEL_ID")){
		            // Construct a RmmDSDel dialog
		            theDialog = new ToolRmmDSDelDialog(null, sOriginNode, sDSName.toString());   
            } 
            // Also reached for action names matching none of the three.
            if (theDialog == null) {
                    ras1.print("Error: Incorrect parameter, exit without dialog.");
                    ras1.exit();
                    return;
            }
            // the dialogs take the data set, volume and file sequence subjects from the rows
            theDialog.setDataTargets(targets);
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
    
    /**
     * Shows KS3U001E with no parent window; execute calls it when add is chosen for several rows.
     */
    public void singleRowOnly() {
	    // Please select one row
	    String msg = local_bundle.getString("KS3U001E");
	    JOptionPane.showMessageDialog(null, msg);
    }

}
