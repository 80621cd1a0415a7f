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
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * The handler is used to manage Delete Request, Resubmit Request and
 * Purge Results for a request. 
 */
public class ToolRequestHandler extends ActionHandlerAdapter 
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
        unit = new Unit("ToolRequestHandler", 
                "candle.ks3.handlers", "$Revision: 1.16 $");
    }
    private static final Bundle local_bundle = Ks3Bundle.getBundle();

    /**
     * Check if the action should be displayed; resubmit is disabled
     * for rows that have a situation name.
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
        // User right check
        if (ret) {
            // parms must hold at least one element here, or this line throws before any check.
            String sParm1 = (String)parms[0];
            // sitname column check
            if (sParm1 != null && sParm1.equals("TOOL_RSUBMIT")) {
            	for (int i = 0; i < targets.length; i++) {
            		String sitname = Util.getValueFromTableRow((PBasedTable.Row)targets[i], "SITNAME");
            		if (sitname != null && !sitname.equals("")) {
                        ret = false;
                        break;
            		}
            	}	
            }	
        }
        ras1.exitFunction(ret);
        return ret;
    }

    /**
     * The method is called when "Delete", "Resubmit" or "Purge" is clicked.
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
        // Collect request ids from all rows
        try {
            // REQUESTID values joined with commas in selection order, without removing duplicates,
            // e.g. "101,102".
            StringBuffer sRequest = new StringBuffer();
            Object target = null;    
            for (int i = 0; i < targets.length; i++) {
                if (i != 0) sRequest.append(",");
                target = targets[i];
                sRequest.append(Util.getValueFromTableRow((PBasedTable.Row)target, "REQUESTID"));
            }

            // Collect one origin node from the table
            String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");
            // get agent version
            int agentVer = 0;
            // agentVer stays 0 when the origin node is missing, which sends every action down the
            // pre-6 path.
            if (sOriginNode != null && sOriginNode.length() !=0) {
            	agentVer = Util.getAgentVersionNum(sOriginNode);
            }
            

            // Construct a correct dialog
            GDialog theDialog = null;
            String sParm1 = (String)parms[0];
            Container owner = GDialogUtils.getTEPContainerFromContext(context);
            if (sParm1.equals("TOOL_RDELETE")) {
                theDialog = new ToolRequestActionDialog(owner, sOriginNode,
                        sRequest.toString(), "DELETE");
            } else if (sParm1.equals("TOOL_RSUBMIT")) {
            	// Resubmit for multiple rows
                if (targets.length != 1 && agentVer >= 6) {
                	String msg = local_bundle.getString("KS3U001E");	//Please select one row
					JOptionPane.showMessageDialog(owner, msg);
					return;
                } 
            	// On version 6 this dialog does not submit. It fetches the stored GUI options,
            	// which are read after start() below.
            	if (agentVer >= 6) {
                    // Request a GUI Options string first
                    theDialog = new ToolRequestActionDialog(owner, sOriginNode, sRequest.toString(), "GET_GUI_OPTIONS");                    		
            	} else {
            		 // Request as-is for agent version 5 and below
                    theDialog = new ToolRequestActionDialog(owner, sOriginNode, sRequest.toString(), "SUBMIT");
            	}
            } else if (sParm1.equals("TOOL_RPURGE")) {
                // Purge results of a request in a Request table
                theDialog = new ToolRequestActionDialog(owner, sOriginNode, sRequest.toString(), "PURGERESULTS");
            }
            if (theDialog == null) {
                ras1.print("Error: Incorrect parameter, exit without action.");
                ras1.exit();
                return;
            }
            if (ras1.isTracing(classOf.Detail))
            {
                ras1.print("Performing " + sParm1 + " on " + sRequest.toString());
            }
            theDialog.start();
            // The GUI options are read only after both of these calls have run.
            theDialog.updateModelFromClient();
            // In case of delete, refresh the table
            if (sParm1.equals("TOOL_RDELETE"))
            {
                // Pauses 1000 ms, then refreshes the table only if the context holds a
                // TableAdapter under this key.
                Thread.sleep(1000);						// yield
                Object oo = context.get("-4301");
                if(oo != null && oo instanceof TableAdapter) {
                    TableAdapter tableAdapter = (TableAdapter) oo;
		                Util.refreshWorkspace(tableAdapter);
                }
            }
            // If this is v5 agent/table, we are done here. If v6, handle resubmit.
            if (agentVer < 6)
                return;
            // Reached only for version 6 and above. For resubmit, theDialog is the GET_GUI_OPTIONS
            // dialog built above, which the cast relies on.
            if (sParm1.equals("TOOL_RSUBMIT")) {
                String guioptions = ((ToolRequestActionDialog)theDialog).getGuiOptions();
                // if PersistedClassName is V410, 
                if (GDialog.getPersistedClassName(guioptions).equals("V410")) {
                    // do resubmit as-is
                    ToolRequestActionDialog theAction = new ToolRequestActionDialog(owner, sOriginNode, sRequest.toString(), "SUBMIT");
                    // V410 options are resubmitted unchanged through a second SUBMIT dialog with
                    // setUseStaticData(true).
                    if(theAction != null) {
                        theAction.setUseStaticData(true);
                        theAction.start();
                        theAction.updateModelFromClient();
                    }
		            return;
                } else {
                	// trying to reconstruct a new dialog from the guiOptions string
                    GDialog gd = GDialogUtils.reconstructDialog(guioptions, 11, sRequest.toString(), context, targets, "__REQ_RESUBMIT");
    				// A null result means no dialog could be rebuilt from the options; the user
    				// sees KS3U011E under the submit title.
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
