/*
 * Builds a hidden dialog that sends a TOOLKIT REQUEST command, with the caller's action in its
 * subject pattern. When the action is GET_GUI_OPTIONS, setDialogParms also selects a second output
 * query. After the base backend update, the rows returned by that query are resolved through a
 * fixed output parm and joined into the string that getGuiOptions returns. setDialogParms
 * therefore picks the output query that updateBackend later depends on.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GQuery;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.ArrayList;

public class ToolRequestActionDialog extends ToolBaseDialog
	implements KfwIds, Ks3Ids
{
	public static final String copyright =
		"\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

    /**
     *   Trace unit.
     */
    static Unit unit = null;

    static {
	unit = new Unit("ToolRequestActionDialog", "candle.ks3.dialogs", "$Revision: 1.9 $");
    }

    private String actionParm = "";
	
	protected ArrayList outputParms = new ArrayList();
	protected static final String COMMAND2_QUERY_NAME = "KS3_TK_MODIFY2";
	private boolean getGui = false;
	private String guiOptions = "";
	/**
	 * Holds a single output import parm, with qualifier, field name and source pattern in that
	 * order; the pattern is resolved against each returned row.
	 */
	private static final String	[][] outputGUIParms = 
	{
		{ "RTNDATA",		"",		"%01%" }
	};

	public ToolRequestActionDialog() {};
		/**
	 * Constructor
	 *
	 * @param frame
	 * @param originNode
	 * @param request
	 * @param action
	 *
	 */
	public ToolRequestActionDialog(Container frame,String originNode,String request,String action)
	{
		super(frame,originNode,request);
		actionParm = action; 
		// The match is exact and case-sensitive, and a null action throws here; any other action
		// leaves getGui false and skips the output query.
		if ( actionParm.equals("GET_GUI_OPTIONS") )
			getGui = true;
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
		setCommandName("REQUEST");
		setSubjectPattern("%% " + actionParm );
		super.setDialogParms();
		if ( getGui ) {
			// Only the GET_GUI_OPTIONS case reads results back.
			setOutputQuery(COMMAND2_QUERY_NAME);
		}
	}
   
	public String getGuiOptions() { return guiOptions; }
    
	public void updateBackend() {

		Function ras1 = null; 
		ras1 = unit.entry(entryOf.Public, "updateBackend()");

		// With no output query set, neither the base update nor result collection runs.
		if ( outputQuery != null ) {
			super.updateBackend();
			if ( getGui ) {
				setOutputParms(outputGUIParms);
				saveOutputResults(getOutputQuery(),getOutputParms());
			}
		}

		ras1.exit();
	}
        
	public void saveOutputResults(GQuery query, ArrayList parmList) {
		// trace
		Function ras1 = null; 
		ras1 = unit.entry(entryOf.Public, "saveResults()");
		
		// base case
		guiOptions  = "";
		// Clearing guiOptions first means an empty parm list or null query yields an empty string,
		// not a previous result.
		if(parmList.size() == 0 || query == null) {
		    ras1.exit();
			return;
		}
			
		String qualifier = null;
		String fieldName = null;
		String sourcePattern = null;
		String cmdProps = null;

		// process each result
		for(int i = 0; i < query.getRowCount(); i++) {
				
			// build list of one row
			ArrayList rowValue = new ArrayList();
			// Copying the row's columns into a list lets resolveImportPattern read values by
			// column position.
			for(int j = 0; j < query.getColumnCount(); j++)
				rowValue.add(query.getItem(i, j));
		
			// process each parm matching row
			for(int k = 0; k < parmList.size(); k++) {
					
				// unpack
				GDialog.GImportParm gip = (GDialog.GImportParm)parmList.get(k);
				qualifier = gip.getQualifier().trim();
				fieldName = gip.getFieldName().trim();
				sourcePattern = gip.getSourcePattern();
				
				// resolve import pats, update
				Object value = resolveImportPattern(rowValue, sourcePattern);
				// Values are assumed to be Strings and are joined with no separator, so rows
				// resolving to "a" and "b" give "ab"; null or empty values add nothing.
				if(value != null && !((String)value).equals(""))
					guiOptions += (String)value;
				
			} // end each imp parm
				
		}
		ras1.exit();
    }
    
	public void setOutputParms(String[][] parms) {
		// make each element a new import parm
		for(int i = 0; i < parms.length; i++) {
			// Entries with fewer than three elements are silently ignored.
			if(parms[i].length > 2) {
				GDialog.GImportParm gip = new GDialog.GImportParm(parms[i][0], parms[i][1], parms[i][2]);
				outputParms.add(gip);
			}
		}
	}
		
	public ArrayList getOutputParms() {
		return outputParms;
	}
	
}
