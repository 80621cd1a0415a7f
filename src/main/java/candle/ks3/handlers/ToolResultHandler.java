package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolRequestActionDialog;
import candle.ks3.dialogs.ToolResultActionDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * The handler is used to manage Results folder.
 * <li>TOOL_SDELETE - Delete result
 * <li>TOOL_SREMOVE - Remove detail
 * <li>TOOL_SCANCEL - Cancel result
 * <li>TOOL_SSUBMIT - Resubmit My Request
 */
public class ToolResultHandler extends ActionHandlerAdapter 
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
        unit = new Unit("ToolResultHandler", 
                "candle.ks3.handlers", "$Revision: 1.13 $");
    }
    private static final Bundle local_bundle = Ks3Bundle.getBundle();

    /**
     * Check if the action should be displayed. Resubmit is only enabled
     * for agent version 6 and above and for rows without a situation name.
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
            // parms must hold at least one element here, or this line throws.
            String sParm1 = (String)parms[0];
            if (sParm1 != null && sParm1.equals("TOOL_SSUBMIT")) {
                // Only resubmit has extra checks. The first row's agent must be version 6 or
                // above, with 0 assumed when the origin node is missing, and no selected row may
                // have a SITNAME.
                String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");
                // get agent version
                int agentVer = 0;
                if (sOriginNode != null && sOriginNode.length() !=0) {
                	agentVer = Util.getAgentVersionNum(sOriginNode);
                }
                if (agentVer < 6)
                	ret = false;
                if (ret) {
                	for (int i = 0; i < targets.length; i++) {
                	    String sitname = Util.getValueFromTableRow((PBasedTable.Row)targets[i], "SITNAME");
                	    if (sitname != null && !sitname.equals("")) {
                	    	ret = false;
                	    	break;
                	    }
                    }                	
                }	
            }	
        }
        ras1.exitFunction(ret);
        return ret;
    }

    /**
     * The method is called when "Delete", "Remove", "Cancel..." or "Resubmit..." is 
     * clicked.
     * Invoked execute method to perform the action.
     * @param context
     * @param targets
     * @param parms
     * @param index
     */
    @Override
    public void execute(Hashtable context, Object[] targets, Object[] parms,
            int index) {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "execute");
        if (parms.length == 0) {
            ras1.print("Error: No parameter, exit without dialog.");
            ras1.exit();
            return;
        }
        // Collect request+result ids from all rows
        try {
            StringBuffer sResult = new StringBuffer();
            Object target = null;    
            // Each entry is REQUESTID.RESULTID, joined with commas, e.g. "42.7,42.8".
            for (int i = 0; i < targets.length; i++) {
                if (i != 0) sResult.append(",");
                target = targets[i];
                sResult.append(Util.getValueFromTableRow((PBasedTable.Row)target, "REQUESTID"));
                sResult.append("." + Util.getValueFromTableRow((PBasedTable.Row)target, "RESULTID"));
            }

            // Collect one origin node from the table
            String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");

            // Construct a correct dialog
            GDialog theDialog = null;
            String sParm1 = (String)parms[0];
            Container owner = GDialogUtils.getTEPContainerFromContext(context);
            if (sParm1.equals("TOOL_SDELETE")) {
                theDialog = new ToolResultActionDialog(owner, sOriginNode,
                        sResult.toString(), "DELETE");
            } else if (sParm1.equals("TOOL_SREMOVE")) {
            	// Remove Detail for a selected row
                theDialog = new ToolResultActionDialog(owner, sOriginNode,
                        sResult.toString(), "REMOVEDETAIL");
            } else if (sParm1.equals("TOOL_SCANCEL")) {
                theDialog = new ToolResultActionDialog(owner, sOriginNode, sResult.toString(), "CANCEL");
            } else if (sParm1.equals("TOOL_SSUBMIT")) {
                // Resubmit works on exactly one row, so sResult holds a single entry after this
                // check.
                if (targets.length != 1) {
                	String msg = local_bundle.getString("KS3U001E");	//Please select one row
					JOptionPane.showMessageDialog(owner, msg);
					return;
                } 
            	// the request id is the part before the dot
            	String sRequest = sResult.toString();
            	// The request id is the text before the first dot: "42.7" gives "42". Without a
            	// dot, the whole value is used. The options are fetched per request through the
            	// request dialog.
            	int iDot = sRequest.indexOf('.');
            	if(iDot != -1) 
            		sRequest = sRequest.substring(0, iDot);
            	// Request a GUI Options string first, call toolRequestActionDialog.
                theDialog = new ToolRequestActionDialog(owner, sOriginNode, sRequest, "GET_GUI_OPTIONS");                    		
            } 
            // Also reached for any action name not listed above.
            if (theDialog == null) {
                ras1.print("Error: Incorrect parameter, exit without action.");
                ras1.exit();
                return;
            }
            if (ras1.isTracing(classOf.Detail))
            {
                ras1.print("Performing " + sParm1 + " on " + sResult.toString());
            }
            theDialog.start();
            // For TOOL_SSUBMIT, theDialog is the ToolRequestActionDialog built above, which the
            // cast below relies on. The options are read only after both calls.
            theDialog.updateModelFromClient();
            // In case of delete or cancel, refresh the table
            if (sParm1.equals("TOOL_SDELETE") || sParm1.equals("TOOL_SCANCEL"))
            {
                // Pauses 1000 ms, then refreshes the table found under this context key. Remove
                // detail and resubmit do not refresh.
                Thread.sleep(1000);						// yield
                Object oo = context.get("-4301");
                if(oo != null && oo instanceof TableAdapter) {
                    TableAdapter tableAdapter = (TableAdapter) oo;
		                Util.refreshWorkspace(tableAdapter);
                }
            } else if (sParm1.equals("TOOL_SSUBMIT")) {
            	// resubmit action for Result table
                String guioptions = ((ToolRequestActionDialog)theDialog).getGuiOptions();
                // if PersistedClassName is V410, 
                if (GDialog.getPersistedClassName(guioptions).equals("V410")) {
                    // do not support resubmit as-is for Result table
                	String msg = local_bundle.getString("KS3U016E");	
					JOptionPane.showMessageDialog(owner, msg);
					return;
                } else {
                	// trying to reconstruct a new dialog from the guiOptions string
                    GDialog gd = GDialogUtils.reconstructDialog(guioptions, 11, sResult.toString(), context, targets, "__RES_RESUBMIT");
    				// Reconstruction gets the full REQUESTID.RESULTID entry, not the bare request
    				// id used to fetch the options. A null result shows KS3U011E.
    				if (gd == null) {
    					String title = local_bundle.getString("SUBMITCMD_TITLE");
						String msg = local_bundle.getString("KS3U011E");
						GDialogUtils.showMessage(owner, title, msg, JOptionPane.ERROR_MESSAGE);
    				}                		
                }
            }	
        } catch (Exception oops)    {
            // Failures, including an interrupted sleep, are only printed.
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
