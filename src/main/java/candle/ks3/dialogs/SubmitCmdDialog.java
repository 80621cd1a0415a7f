package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.fw.pres.EditEvent;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GQuery;
import candle.ks3.generic.GTable;
import candle.ks3.generic.GTextCellEditor;
import candle.ks3.generic.GValidator;
import candle.ks3.resources.DocKs3Bundle;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This class creates the Submit command dialog.
 */
public class SubmitCmdDialog extends GDialog  implements KfwIds, Ks3Ids
{
	public static final String copyright =
		"\nLicensed Materials - Property of Sample Vendor\n" +
		"5698-A46\n" +
		"Copyright Sample Vendor Corp. 2006, 2007 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Sample Vendor Corp.\n";

//  Diagnostic support
	static Unit unit = null;
	static {
		unit = new Unit("SubmitCmdDialog", "candle.ks3.dialogs", "$Revision: 1.37 $");
	}
	
	/**
	 * Agents below this version are not listed by shouldAddRow.
	 */
	static final int MIN_VER_FOR_TOOLKIT2 = 6;	// Minimum agent version required for toolkit 2.
	
// Constants
    static final int defaultButtons = 11;
	static final String defaultDialogClass = "candle.ks3.dialogs.IssueCommandDialog";
// Components
	private static final String  SPSUBMITCMD		= "SPSubmitCmd";
	private static final String  TBSUBMITCMD		= "TBSubmitCmd";
	private static final String  CAPPLICABLE		= "CApplicable";
	private static final String  STATE_SELECTED		= "Selected";
	private static final String  STATE_DISABLED		= "Disabled";
// Bundles
	private static final Bundle localBundle = Ks3Bundle.getBundle();
	private static final Bundle localDocBundle = DocKs3Bundle.getBundle();

// Constant values
	private static final Font 	 TABLE_FONT = new Font("Dialog", Font.PLAIN, 12);
	private static final String  CREATOR_COLUMN		= localBundle.getString("SUBMITCMD_CREATOR_COLUMN");
	private static final String  NAME_COLUMN		= localBundle.getString("SUBMITCMD_NAME_COLUMN");
	private static final String  TYPE_COLUMN		= localBundle.getString("SUBMITCMD_TYPE_COLUMN");
	private static final String  COMMAND_COLUMN		= localBundle.getString("SUBMITCMD_COMMAND_COLUMN");
	
// Data query
	private static final String  QUERY_NAME			= "KS3_TK_REQUEST2";
	// Query input parameters
	private static final String  NODE_VAR			= "NODE";
	// table query constants
	protected static final String SUBJECT_DSN        = "*DSN";
	protected static final String SUBJECT_VOL        = "*VOL";       
	protected static final String SUBJECT_ROWNUMBER  = "*ROWNUMBER";
	protected static final String SUBJECT_USERID     = "*USERID";
	// RMM specific values
	protected static final String SUBJECT_RMMDSN			= "*RMMDSN";
	protected static final String SUBJECT_RMMVOL			= "*RMMVOL";
	protected static final String SUBJECT_RMMOWN			= "*RMMOWN";	
	protected static final String SUBJECT_RMMFILESEQ		= "*RMMFILESEQ";
	// DASD specific values
	protected static final String SUBJECT_VOL_GROUP			= "*VOLG";
	protected static final String SUBJECT_USR_VOL_GROUP		= "*USRVOLG";
	protected static final String SUBJECT_DSN_GROUP			= "*DSNG";
	protected static final String SUBJECT_DSN_ATTR_GROUP	= "*DSNAG";
	protected static final String SUBJECT_SLAVE_DSNG_VOL	= "*VOL@*DSNG";
	protected static final String SUBJECT_SLAVE_DSNAG_VOL	= "*VOL@*DSNAG";
	
	/**
	 * The query is run for one node, taken from the dialog variable "node".
	 */
	private static final String[][] inputQueryParms = { 
        {NODE_VAR,   "node",                     "S"},        
    };
	
	/**
	 * The patterns %0% to %5% pick query columns by position. The qualifiers mean: 'E' translates
	 * the type enum, 'M' holds the request id, 'P' holds the command properties, and 'T'
	 * translates the pattern first.
	 */
	private static final String[][] inputParms = {
        // field name, qualifier, source pattern
        {"CmdCreator",  "",     "%0%"},
        {"CmdName",     "",     "%1%"},
        {"CmdType",     "E",    "%2%"},
        {"Cmd",         "",     "%3%"},
        {"ReqID",       "M",    "%4%"},
        {"CmdProp",     "P",    "%5%"},
    };

// Components
	private GTable tbSubmitCmd;

// Variables Used during processing               
	   		// Tracks the currently selected request id
	private int selectedRequestId = -1;
	private String dialogClassName = null;
	private String dialogGUIVer = null;
	private int buttonGroup = defaultButtons;
	private boolean ranQuery = false;
	private boolean addAllRows = false;

    /**
     * Constructor (null for automatic instantiation).
     */
    public SubmitCmdDialog()
    {
        super();
    }

    /**
     * Constructs a submit command dialog.
     *
     * @param frame The parent frame
     * @param originNode The Origin Node
     * @param volser The volume serial
     */
    public SubmitCmdDialog(Container frame, String originNode, String volser)
    {
    	super(frame, defaultButtons, true, originNode);
    }
    
	/**
	 * Constructs a submit command dialog.
	 *
	 * @param buttons the buttons to show.
	 * @param context the data context containing
	 * table name and required attributes.
	 * @param targets selected row(s).
	 */
	public SubmitCmdDialog(int buttons, Hashtable context, Object[] targets)
	{
		super( buttons, context, targets );
		// The buttons are kept so the dialog rebuilt in editOK shows the same ones.
		buttonGroup = buttons;
	}
	
    /**
     * Sets the dialog parameters.
     */
    protected void setDialogParms()
    {
    	setDialogTitle("SUBMITCMD_TITLE");
        setHelpPage("SUBMITCMD_PANEL_HELP");
        setValidateAtEnd(true);
        setPermissionPath("KS3/DS_ATR/*/MODIFY");
        setAppBundle(Ks3Bundle.getBundle());
        setMsgBundle(Ks3Bundle.getBundle());
        setInputQuery(QUERY_NAME, inputQueryParms);        
        setInputParms(inputParms);
        setDialogMaxSize(0, 750);
        setDialogMinSize(750, 0);        
        setSinglePanel(); // only one panel (e.g. no tabs shown)
        addPanel("SUBMITCMD_PANEL_SER", appBundle.getString("SUBMITCMD_TITLE"), null);
    }

    /**
     * Called after the dialog is displayed the first time.
     * Defines the dialog fields.
     */
    protected void loadFieldDef()
    {
    	super.loadFieldDef();
    // table to use
    	tbSubmitCmd = newTable(TBSUBMITCMD);
    	GComponent gc = newField(CAPPLICABLE);
        // The Applicable checkbox starts selected, so the first fill is filtered by the selected
        // data.
        gc.setInitState(STATE_SELECTED);
        gc.setSelectAction(true);
    // default status 
        addAllRows = false;
    }

    /**
     * Adds components to the panels.
     */
    protected void setupPanels()
	{
	    super.setupPanels();

	    // [ Add the table to the dialog panel]	    

	    // set the bounds for data in table (so other components can be placed properly)
	    GComponent gc = getGComponent(SPSUBMITCMD);
	    // get the scroll pane
	    JScrollPane scrollPane = (JScrollPane)gc.getComponent();
	    // set the bounds
	    scrollPane.setPreferredSize( new Dimension( 70, 300 ) );
	    
	    // set up the table
	    tbSubmitCmd.setColumnNames( new String[] {CREATOR_COLUMN,NAME_COLUMN,TYPE_COLUMN,COMMAND_COLUMN} ); // Use column names from NLS
	    // The command column gets most of the width; the other three only need short values.
	    tbSubmitCmd.setColumnWidth( 0, 10 );
	    tbSubmitCmd.setColumnWidth( 1, 20 );
	    tbSubmitCmd.setColumnWidth( 2, 20 );
	    tbSubmitCmd.setColumnWidth( 3, 300 );
	    tbSubmitCmd.setReadOnly(true); // fields in table not editable
	    tbSubmitCmd.setAllowColumnSort(true); // user can click on a column and sort data in the column
	    tbSubmitCmd.setGrowable(false); // can't add new rows
	    tbSubmitCmd.setSelectionPolicy(GTable.SINGLE_SELECTION); // click on a row causes the entire row to get selected
	    
	    // Set the special cell editor for the creator column, whose cells also hold the request id.
	    tbSubmitCmd.setColumnCellEditor(CREATOR_COLUMN, new SpecialCellEditor());
	}
    
    // --- Dialog callback methods --------------------------------------------
    /**
     * Invoked when an action occurs on a component.
     * @param gc The component that was selected.
     */
    public void selectAction(GComponent gc)
    {
		super.selectAction(gc);
		stateChange(gc);
    }
    /***
     * To refresh the table
     * @param	gc - the GComponent that was clicked
     */
    protected void stateChange(GComponent gc) 
    {
    	// Only a null component or the Applicable checkbox changes the filter; other components
    	// leave the table as it is.
    	if ((gc == null) || (gc.getCompName().equals(CAPPLICABLE)))
    	{
    		GComponent gcCAPPLICABLE = getGComponent(CAPPLICABLE);
            // Filtering by selected data applies only while the checkbox is both selected and
            // enabled; otherwise all rows are shown.
            if ((gcCAPPLICABLE.isSelected()) && (gcCAPPLICABLE.isEnabled())) 
            {
            	addAllRows = false;
            }
            else
        	{
            	addAllRows = true;
        	}
            // Now remove all of the existing rows and call addDataRow to refill the table 
            if ((gc == null) && (addAllRows))
            {// we need to do this here for adding all rows to the table if the 'Applicable' checkbox is disabled and there are no items are selected
            	addDataRows(getInputQuery(),getInputParms());
            }
            else if (gc != null)
            {
        		addDataRows(getInputQuery(),getInputParms());
        	}
    	}
    	return;
    }
    
    /**
	 * Sets the target item data for this dialog
	 * @param targets the current context
	 */
    public void setDataTargets(Object[] targets)
	{
		super.setDataTargets(targets);
		if ( getDataTargets() != null && getDataTargets().length > 0 )
		{
			// The node of the first selected row replaces the node given to the constructor. Later
			// agent requests in editOK go to this node.
			originNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE"); // the Agent the row belongs to
		}
	}
        

	public void readBackend()
	{
		if (getInputQuery() != null)
		{
			// Populate the table.
			 addDataRows(getInputQuery(),getInputParms());
		}
	}
    
	/**
	 * Add rows to the table
	 * @param	query	- the query information	
	 * @param parmList - a list of parameters to find the data
	 */
    public void addDataRows(GQuery query, ArrayList parmList)
    {
		Function f = null;
    	 f = unit.entry(entryOf.Public, "addDataRows()");
    	
    	if ( (parmList.size() == 0) || (query == null) )
    	{
    		f.exit();
    		return; // just quit
    	}
    	// Clear the table
    	int lastRow = tbSubmitCmd.getNumberOfRows() - 1;
	    // Rows are removed from the bottom up so that the indices still to be removed do not
	    // shift.
	    for (int i = lastRow; i >= 0; --i)
	    {
	       //  keep deleting a row, which shifts up all rows below it
	        tbSubmitCmd.removeDataRow(i);
	    }
	    // Ok, If we haven't run the query, then we need to run the query
    	if ( !ranQuery )
    	{
    		query.runQuery(); // Loads all the data for the table
    		ranQuery = true;
    	}
    	String qualifier = null;
    	String fieldName = null;
    	String sourcePattern = null;
    	String cmdProps = null;
    // Step through all of the rows in the query, and create the table for the GUI view.
    	for (int i = 0; i < query.getRowCount(); i++)
	    {
    		ArrayList rowValue = new ArrayList();
	    	ArrayList addValue = new ArrayList();
	     	for (int j = 0; j < query.getColumnCount(); j++)
		    {
	     		rowValue.add(query.getItem(i, j)); // Build up our row
		    }
	     	// Now run through all of the parms and process the data according to the qualifier
	     	SpecialCell sc = null;
	     	// Each query row becomes one table row of four cells (creator, name, type, command) in
	     	// the order of the four column names. Entries qualified "M" and "P" are held aside
	     	// rather than shown, so the "M" entry must come after the first entry: the SpecialCell
	     	// it writes into is only created at k == 0.
	     	for (int k = 0; k < parmList.size(); k++)
	     	{
	     		GImportParm gip = (GImportParm)parmList.get(k);
	     		qualifier = gip.getQualifier().trim();
	     		fieldName = gip.getFieldName().trim();
	     		sourcePattern = gip.getSourcePattern();
	     		if ((sourcePattern != null) && (sourcePattern.length() != 0))
	     		{
	     			// With 'T', the pattern is first treated as a message key. A key with no text
	     			// keeps the pattern as written.
	     			if (qualifier.indexOf('T') != -1) // Need to translate
	     			{
	     				String translated = msgBundle.getString(sourcePattern.trim());
	     				if ((translated != null) && (translated.length() != 0))
	     				{
	     					sourcePattern = translated;
	     				}
	     			}
	     		}
	     		// Now resolve the object to use for populating.
	     		Object value = resolveImportPattern(rowValue,sourcePattern);
	     		if ((value instanceof String) && (qualifier.indexOf('E') != -1))
	     		{
	     			// A type value such as "3" is looked up as "TK_REQ.TYPE.ENUM.3". An empty or
	     			// null lookup falls back to the "TK_REQ.TYPE.ENUM.0" text.
	     			String trenum = localDocBundle.getString("TK_REQ.TYPE.ENUM." +value);
	     			if ((trenum == null) || (trenum.length() == 0))
	     			{
	     				trenum = localDocBundle.getString("TK_REQ.TYPE.ENUM.0");
	     			}
		     		value = trenum;
	     		}
	     		//It should be set in some order, but just in case ...
	     		if ((qualifier != null) && (qualifier.startsWith("M"))) // if it's the request id, we need to hold onto it
	     		{
	     			// With the current inputParms, %4% of the row becomes the request id of this
	     			// row's creator cell.
	     			sc.setRequestId(value);	
	     		}
	     		else if ((qualifier != null) && (qualifier.startsWith("P")))
	     		{
	     			cmdProps = (String)value;
	     		}
    			else if (k == 0) // We need to set up a SpecialCell for the Command Creator.
    			{
    				// The creator cell is a SpecialCell so the row's request id can travel with it
    				// while the table shows only the creator text. validateDialog reads the id
    				// back from column 0.
    				sc = new SpecialCell(value);
    				addValue.add(sc);
    			}
    			else
    			{
    				addValue.add(value);    				
    			}
	     	}
	     	// Rows whose command properties fail the filters are dropped. The query data stays
	     	// loaded, so a later refill can bring them back.
	     	if (shouldAddRow(cmdProps))
	     	{
	     		tbSubmitCmd.addDataRow(addValue);
	     	}
	    }
    	// The table is re-sorted because rows are added in query order, not in the column order
    	// the user picked.
    	tbSubmitCmd.resortData();// Sort the data now that it's in the table.
	}
    
    /**
     *  Resolve import pattern string. Patterns look like "W%0%Y%X%Z"("%%"
     *  escapes '%')
     *  @param values  ArrayList of values to match parameter numbers
     *  @param pattern import parameter pattern
     *  @return Object output (may return String)
     */
    protected Object resolveImportPattern(ArrayList values, String pattern)
    {
		Function function = null;
    	 function = unit.entry(entryOf.Public, "resolveImportPattern(ArrayList, String)");
    	StringBuffer ret = new StringBuffer();
    	String parmName = null;
    	int nextPos = -1;
    	if ((pattern == null) || (pattern.length() == 0))
    	{
    		// An empty pattern yields the whole value list rather than a String, so the 'E'
    		// translation in addDataRows does not apply to it.
    		return function.exitFunction(values);
    	}
    	while ((pattern != null) && (pattern.length() != 0))
        {
            // The position returned lies one past the unescaped '%', which is why the text before
            // the marker ends at nextPos-1. For example, with "%2%" and values [a, b, c], the
            // prefix is "", the name is "2", and "c" is appended.
            if ((nextPos = GValidator.findNextElement(pattern, '%')) != -1) // Verified
            {
                ret.append(GValidator.removeEscaper(pattern.substring(0, nextPos-1)));
                pattern = pattern.substring(nextPos);
                if ((nextPos = GValidator.findNextElement(pattern, '%')) != -1)
                {
                    parmName = GValidator.removeEscaper(pattern.substring(0, nextPos-1));
                    pattern = pattern.substring(nextPos);
                    if (parmName.length() != 0) {
                        if (Character.isDigit(parmName.charAt(0)))
                        {
                            int index = Integer.parseInt(parmName);
                            // An index beyond the row adds nothing, and the rest of the pattern
                            // continues.
                            if (index < values.size())
                            {
                                try {
                                    ret.append((String)values.get(index));
                                }
                                catch (Exception e)
                                {
                                	// Non-String row values fail the cast and are added through
                                	// toString() instead.
                                	ret.append(values.get(index).toString());
                                }
                            }
                        }
                        else
                        {
                            // A name that does not start with a digit is looked up as a dialog
                            // variable instead of a row column.
                            ret.append(getDialogVar(parmName));
                        }
                    }
                }
                else
                {
                	// An opening '%' without a closing one ends the parse, keeping only the text
                	// before it.
                	function.print("Error, parameter markers mismatch.");
                	pattern = null;
                }
            }
            else
            {
                // pattern just a string
                ret.append(GValidator.removeEscaper(pattern));
                pattern = null;
            }
        }
        return function.exitFunction(ret.toString());
    }
    
  //  There are many aspects to this method. The are based on the filtering of data.
  //		Are the command properties long enough?
  //   	Is the Agent Version 6 or higher?
  //  	Is the command situational?
  //		Are all of the target parameters of the command available in the selected data?
    public boolean shouldAddRow(String cmdProps)
    {
    	boolean rc = true;
    	// Properties shorter than 40 characters are rejected before any field is read from them.
    	if (cmdProps.length()<40)
    	{
    		return false;
    	}
    // Agent Version check all other filters depend on being 6 or above
    	String agentVersion = ToolBaseDialog.getAgentVersionProp(cmdProps);
    	// A version that is missing or not numeric rejects the command, just like a version below
    	// MIN_VER_FOR_TOOLKIT2.
    	try
    	{
    		int ver = new Integer(agentVersion);
    		if (ver < MIN_VER_FOR_TOOLKIT2)
    		{
    			return false;
    		}
    	}
    	catch (Exception ex)
    	{
    		return false;
    	}
    	
    // Situation?
    	if (ToolBaseDialog.isSituational(cmdProps))
    	{// situation commands are filtered out
    		return false;
    	}
    // Is this an agent that has the right data?
    	if (addAllRows)
    	{
    		return true;
    	}
    	   
    	// Without selected data, a command is only listed when all rows are being added.
    	if (getDataTargets() != null)
        {
	    	//Get the data parameters of the command.
	    	String[] columns = ToolBaseDialog.getDataParmsFromProp(cmdProps);
	    	if (columns == null)
	    	{
	    		return false;
	    	}
	    	// Every data parameter of the command must be found; the first one missing rejects the
	    	// row. An empty parameter list accepts it.
	    	for (int i = 0; i < columns.length; i++)
	    	{	
	    		if (!containsColumn(columns[i]))
	    		{
	    			rc = false;
	    			break;
	        	}	
	    	}
	    }
	    else
	    {
	    	rc = false;
	    }

    	return rc;
   
    }
    
    /**
     * The columns passed in from the CmdProps are similar to those in the dialog parms. Look to see
     * if this dialog has those columns, 
     */
    public boolean containsColumn(String colname)
    {
    	boolean rc = false;
    	// Now we need to figure out which are the keys that need to be set.
    	String sColumn = null;
    	// When a query type is known, subject names are matched against that type. Otherwise they
    	// are mapped to column names of the first selected row, trying alternatives in order.
    	if (tableQueryType != null)
        {
            if (tableQueryType.equals("ks3.TK_Dataset") && (SUBJECT_DSN.equals(colname) || SUBJECT_VOL.equals(colname)))
            {
                rc = true;
            }
            else if (tableQueryType.equals("ks3.TK_Volume") && SUBJECT_VOL.equals(colname))
            {
                rc = true;
            }
            else if (tableQueryType.equals("ks3.TK_RMMDS") && (SUBJECT_RMMDSN.equals(colname) || SUBJECT_RMMVOL.equals(colname) ||
            		SUBJECT_RMMFILESEQ.equals(colname) || SUBJECT_RMMOWN.equals(colname) ))
            {
                rc = true;
            }
            else if ((tableQueryType.equals("ks3.TK_RMMVol") || tableQueryType.equals("ks3.TK_RMMVolAll")) && (SUBJECT_RMMVOL.equals(colname) || SUBJECT_RMMOWN.equals(colname)))
            {
                rc = true;
            }
            else if (tableQueryType.equals("ks3.TK_RMMOwner") && SUBJECT_RMMOWN.equals(colname))
            {
                rc = true;
            }
            else if (tableQueryType.equals("ks3.TK_RMMVRS") && SUBJECT_RMMOWN.equals(colname))
            {
                rc = true;
            }
            else if (tableQueryType.equals("ks3.TK_Volume_Group") && SUBJECT_VOL_GROUP.equals(colname))
            {
                rc = true;
            }
            else if (tableQueryType.equals("ks3.S3_UserDasd_v9") && SUBJECT_USR_VOL_GROUP.equals(colname))
            {
                rc = true;
            }
            else if (tableQueryType.equals("ks3.S3_DSNG_Summary_v9") && (SUBJECT_DSN_GROUP.equals(colname) || SUBJECT_SLAVE_DSNG_VOL.equals(colname)))
            {
                rc = true;
            }
            else if (tableQueryType.equals("ks3.S3_Dataset_Attr_Group") && (SUBJECT_DSN_ATTR_GROUP.equals(colname) || SUBJECT_SLAVE_DSNAG_VOL.equals(colname))) 
            {
                rc = true;
            }
            else if (SUBJECT_ROWNUMBER.equals(colname))
            {
            	rc = true;
            } 
            else if (SUBJECT_USERID.equals(colname))
            {
            	rc = true;
            } 
            else if ((colname.startsWith("\"") && colname.endsWith("\"")) || (colname.startsWith("'") && colname.endsWith("'")) )
            { // quoted literal value
            	rc = true;
            }
            else
            {// context
            	// Any other name is taken as a column of the first selected row.
            	sColumn = colname;
            	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
            	{
            		rc = true;
            	}
	        }   
        }
        else
        {
            if (SUBJECT_DSN.equals(colname))
            {
            	sColumn = "DSNAME";
            	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
            	{
            		rc = true;
            	}
            	// Only tried when DSNAME is absent from the row.
            	if (!rc)
            	{
	    			sColumn = "ENTRYNAME";
	    			if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)	    				
	    			{
	    				rc = true;	    				
	    			}
            	}
            }
            else if (SUBJECT_VOL.equals(colname))
            {
                 //want to try all the possible Columns now
                sColumn = "VOLSER";
                if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null){
                        rc = true;
                }
                //private volume
                if (!rc){
                        sColumn = "PRIVOLSER";
                        if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
                                rc = true;
                }
            }
            else if (SUBJECT_ROWNUMBER.equals(colname))
            {
            	rc = true;
            }
            else if (SUBJECT_USERID.equals(colname))
            {
            	rc = true;
            }
            else if ((colname.startsWith("\"") && colname.endsWith("\"")) || (colname.startsWith("'") && colname.endsWith("'")) )
            { // quoted literal value
            	rc = true;
            }
            // RMM column names.
            else if (SUBJECT_RMMDSN.equals(colname))
            {
            	sColumn = "DSN";
            	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
            	{
            		rc = true;
            	}
            	if (!rc)
            	{
	    			sColumn = "NAME";
	    			if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
	    			{
	    				rc = true;
	    			}	    		
            	}
            }
            else if (SUBJECT_RMMVOL.equals(colname))
            {
            	sColumn = "VOLSER";
                if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
                {
                        rc = true;
                }
                if (!rc)
                {
                	sColumn = "NAME";
                	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
	    			{
	    				rc = true;
	    			}	    		
                }
                if (!rc)
                {
                	sColumn = "CURRLOC";
                	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
                	{
                		rc = true;
                	}
                }
            }
            else if (SUBJECT_RMMOWN.equals(colname))
            {
            	sColumn = "USRNAME";
                if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
                {
                        rc = true;
                }
                if (!rc)
                {
                	sColumn = "NAME";
                	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
	    			{
	    				rc = true;
	    			}
                }
                if (!rc)
                {
                	sColumn = "OWNER";
                	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
	    			{
	    				rc = true;
	    			}	    		
                }
            }
            else if (SUBJECT_RMMFILESEQ.equals(colname))
            {
            	sColumn = "FILESEQ";
            	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
            	{
            		rc = true;
            	}
            	if (!rc)
            	{
	    			sColumn = "DSNCOUNT";
	    			if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
	    			{
	    				rc = true;
	    			}	    		
            	}
            }
            else if (SUBJECT_VOL_GROUP.equals(colname))
            {
            	sColumn = "GROUP_NAME";
            	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
            	{
            		rc = true;
            	}
            }
            else if (SUBJECT_USR_VOL_GROUP.equals(colname))
            {
            	sColumn = "UTF_GNAME";
            	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
            	{
            		rc = true;
            	}
            	if (!rc)
            	{   
            		sColumn = "GROUP_NAME";
            		if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
            		{
            			rc = true;
            		}
            	}
            }
            else if (SUBJECT_DSN_GROUP.equals(colname) || SUBJECT_SLAVE_DSNG_VOL.equals(colname))
            {
            	sColumn = "DSNGRPNAME";
            	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
            	{
            		rc = true;
            	}
            }
            else if (SUBJECT_DSN_ATTR_GROUP.equals(colname) || SUBJECT_SLAVE_DSNAG_VOL.equals(colname))
            {
            	sColumn = "GROUPNAME";
            	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
            	{
            		rc = true;
            	}
            }
            else
            {// context
            	sColumn = colname;
            	if (Util.getColumnKeyFromTableRow((PBasedTable.Row)getDataTargets()[0], sColumn) != null)
            	{
            		rc = true;
            	}
            }
        }
    	return rc;
    }

	    
	// Processing methods
    /**
     * The OK key was pressed for component, Validate all the fields and process events.
     * @param ee The EditEvent
     */
    public void editOK(EditEvent ee)
    {
    	Function f = null;
    	f = unit.entry(entryOf.Public, "editOK(EditEvent)");
        // if validateAtEnd is true, then we want to force validation now
        if (isValidateAtEnd() && !validateAllComponents())
        {
        	if (f.isTracing(classOf.Detail))
        	{
        		f.print("ValidateAll found invalid fields.");
        		f.exit();
        	}
        	return;
        }
        if (validateDialog())
        {
        	// The model must be updated before asking the agent. selectedRequestId was set by
        	// validateDialog just above, so validateDialog has to run before this request.
        	updateModelFromClient(); // update model before we continue to generate request id
        	
            // ask the agent for the GUI options of the selected request
            ToolRequestActionDialog trad = new ToolRequestActionDialog( GDialogUtils.getContainerFromDialog(this), originNode, Integer.toString( selectedRequestId ), "GET_GUI_OPTIONS" );
            trad.start();
            trad.updateModelFromClient();
            
            String guioptions = trad.getGuiOptions();
            // reconstruct a dialog
            GDialog gd = GDialogUtils.reconstructDialog(guioptions, buttonGroup, Integer.toString(selectedRequestId), getDataContext(), getDataTargets(), null);
            if (gd != null)
            {
            	// the dialog was reconstructed, close this one
            	end();
            }
            else
            {// can't really cancel, so show a message notifying the user the panel couldn't be created
            	String title = appBundle.getString("SUBMITCMD_TITLE");
	            String msg = appBundle.getString("KS3U011E");
	            GDialogUtils.showMessage(null, title, msg, JOptionPane.ERROR_MESSAGE);
            }
        }
        
    	f.exit();
    }
    
    /**
	* Validates the dialog entries.
	* @return boolean true if it's OK to keep processing, false otherwise.
	*/
	public boolean validateDialog()
	{
        // Retrieve the selected row(s) from the table
        // if no row is selected, we need to display an error
    	ArrayList al = tbSubmitCmd.getSelectionAsArrayList();
    	// A missing selection stops the OK processing with an error, so selectedRequestId is only
    	// set from a real row.
    	if (al.size() == 0)
    	{
    		String title = appBundle.getString("SUBMITCMD_TITLE");
            String msg = appBundle.getString("KS3U010E");
            GDialogUtils.showMessage(null, title, msg, JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
    	
    	// need to grab the first row from the list (and always the first column)
        ArrayList row = (ArrayList) al.get(0); // row added to the list
        // the first column holds the request id
        SpecialCell sc = (SpecialCell)row.get(0);
        // The request id must be a numeric String. A creator cell that never received an "M" value
        // keeps "-1".
        selectedRequestId = new Integer((String)sc.getRequestId()).intValue(); // adopted and stored the request id of the row selected
		return true;
	}
	
	
	// Static methods
	public static boolean canDo(Hashtable context, Object[] targets)
	{
		boolean rc = false;
		rc = Util.canViewToolKit();
		if (rc)
		{// It must at least be possible to view the toolkit
			// This method never opens the dialog unless the toolkit can be viewed. With no
			// context, viewing alone is enough.
			if (context == null)
			{// No context, always show that we can do it.
				return true;
			}
			String tableName = Util.getTableNameFromContext(context);
			if (tableName != null)
			{
				String sColumn = "";
				if (tableName.equals( "DASD_SUMM" ) )
				{
					sColumn =  "UTF_GNAME";
				}
				else if ( tableName.equals( "DSNG_SUMM" ) )
				{
					sColumn =  "DSNGRPNAME";
				}
				else if ( tableName.equals( "DAG_SUMM" ) )
				{
					sColumn =  "GROUPNAME";
				}
				else if ( tableName.equals( "APPL" ) ) 
				{
					sColumn =  "JOBNAME";		
				}
				// Only the summary tables listed above are checked for placeholder rows. For any
				// other table, the toolkit permission alone decides.
				if (!sColumn.equals(""))
				{
					// the placeholder row for adding a group can't be used
					String groupName = Util.getValueFromTableRow((PBasedTable.Row)targets[0], sColumn );
					// The placeholder rows for adding a group are matched after trimming, and they
					// reject the command.
					if ((groupName.trim().equals("CLICKTOADDGROUP")) || (groupName.trim().equals("CLKTOADD")))
					{
						return false;
					}
				}			
			}
		}

		return rc;
	}
	
    // this class is used to control how we display the table contents
	static class SpecialCellEditor extends GTextCellEditor
	{
		/**
	     * Returns the type, which this CellEditor is responsible for.
	     * @return the java Class.
	     * @see #getCellValueFromComponent()
	     */
		public Class getEditingObjectType()
		{
			return SpecialCell.class;
		}
		
		 /**
        * Set the Component value from the supplied object.
        *
        * @param tableCellValue the object retrieved from this table.
        * @see #getEditingObjectType()
        */
		protected Component getComponentFromTableCellValue( final Object tableCellValue )
		{
			 // Any value that is not a SpecialCell gets no component from this editor.
			 if ((tableCellValue instanceof SpecialCell))
			 {
			     Component c = getEditorComponent();
			     if (isTextField(c) && tableCellValue != null)
			     {
			         JTextField tf = (JTextField) c;
			     	 tf.setText(tableCellValue.toString());
				     return tf;
			     }
			 }
			 return null;
		}
	}
    class SpecialCell
    {
      // instance variables
        Object requestid = null;
        Object displayValue = null;

      // constructor
        public SpecialCell(Object val)
        {
            displayValue = val;
            // A string "-1" is the default, so validateDialog can still parse a row that never
            // received an id.
            requestid = "-1";
        }

        public void setRequestId(Object rid)
        {
        	requestid = rid;
        }
        
        public Object getRequestId()
        {
        	return requestid;
        }

       // override the toString() function to assist in the display effect
         public String toString()
         {
        	// The table shows the creator value; the request id is never displayed.
        	return displayValue.toString();
         }
    }
 
}
