/*
 * Builds the dialog that issues the HSM RECOVER command, letting the user choose a backup version
 * from a table filled by an input query. setDialogParms stores the padded data set name and
 * registers the backup-version query; rows it returns reach importObject, which adds them to
 * versionTableModel. setupPanels creates the table, its columns and a selection listener that
 * rewrites the LSelected label, so importObject and getStringValue rely on it having run first.
 * isValid resolves the volume's unit type as in the recall dialog. getStringValue exports the
 * chosen version and the TOVOLUME/UNIT fragment, and validateDialog adds a yes/no confirmation.
 */
package candle.ks3.dialogs;

import candle.fw.FW_Utility;
import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GIImporter;
import candle.ks3.generic.GQuery;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.HeaderRenderer;

import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * ToolDSRecoverDialog class implements the ToolDSRecover dialog
 */

public class ToolDSRecoverDialog extends ToolBaseDialog 
		implements KfwIds, Ks3Ids, FW_Properties, GIExporter, GIImporter
{
	/** Copyright statement string */
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	/** RAS class variable */
	static Unit unit = null;
   
	/**
	 * Declared before the column-name constants on purpose: static initializers run in textual
	 * order, so the bundle is already set when they call getString.
	 */
	private static final Bundle local_bundle = Ks3Bundle.getBundle(); 	
	
	static
	{
		// register this class with RAS tracing
		unit = new Unit("ToolDSRecoverDialog", "candle.ks3.dialogs", "$Revision: 1.21 $");
	}
	
	/* Defines for the version table */
	private static final Font TABLE_FONT = new Font("Dialog", Font.PLAIN, 12);
	
	/**
	 * These localized titles are both the headers added to the model and the keys setupPanels uses
	 * to find each column's index.
	 */
	private static final String VERSION_COLUMN = local_bundle.getString("TOOL_VERSION_COLUMN");	
	private static final String GENERATION_COLUMN = local_bundle.getString("TOOL_GENERATION_COLUMN");		
	private static final String BACKUPTIME_COLUMN = local_bundle.getString("TOOL_BACKUPTIME_COLUMN");		

	private JTable jtbVersionTable;
	private VersionTableModel versionTableModel;
	/**
	 * The LSelected label, shared by setupPanels and the selection listener.
	 */
	private GComponent glSelected;
	
	/**
	 * View indices found by header name in setupPanels; getStringValue and the listener read model
	 * column 0 directly instead.
	 */
	private int versionColumn;
	private int generationColumn;
	private int backupTimeColumn;

	protected static final String DSN_VAR = "SDATASET";	
	protected static final String BACKVER_QUERY_NAME = "KS3_TK_BACKVERSION";
    
	/**
	 * DSN_VAR is fed from the dialog variable "dsn", which setDialogParms sets before registering
	 * this query.
	 */
	private static final String[][] inputQueryParms =
	   	{{DSN_VAR, "dsn", "D"}, {"NODE", "node", "S"}};
    
	/**
	 * Names TBVersion, whose importer is this dialog, as the input target, so query rows arrive
	 * through importObject.
	 */
	private static final String[][] inputParms =
	   	{{"TBVersion", "", ""}};
	   	
	protected static final String VOL_VAR = "VOLSER";
	protected static final String VOLUNIT_QUERY_NAME = "KS3_TK_VOLUNIT";
	private static final String[][] volUnitQueryParms =
		{{VOL_VAR, "volser", "D"}, {"NODE", "node", "S"}};	
	/**
	 * Used only by isValid to map a volume serial to a unit type.
	 */
	private GQuery gqVolUnit = new GQuery(VOLUNIT_QUERY_NAME, volUnitQueryParms, this);	
	private String unitType = null;
	
	/**
     * Public default constructor
     */
     public ToolDSRecoverDialog()
    {
    } 
     
     public ToolDSRecoverDialog(Container frame, String originNode, String dsn)
    {    
    	super(frame, originNode, dsn);    	
    }	
  
	
  /**
   * Initializes the Option panel 
   * @see candle.ks3.dialogs.BaseDialog#setDialogParms 
   */
  protected void setDialogParms()
  {   
  	setOptionPanelSer("TOOL_DS_RECOVER_SER");
	setDialogTitle("TOOL_DS_RECOVER_TITLE");
	setHelpPage("TOOL_DS_RECOVER_HELP");
	setFacilityName("HSM");
	setCommandName("RECOVER");
  	// The subject is passed through spacePad with width 44 before being stored as the dsn variable
  	// read by the input query.
  	setDialogVar("dsn", spacePad(subject, 44));  	
  	// The input query and its target are registered before the base setDialogParms runs.
  	setInputQuery(BACKVER_QUERY_NAME, inputQueryParms);
    setInputParms(inputParms);
  	super.setDialogParms();
  }

  /**
   * @see candle.ks3.dialogs.BaseDialog#loadFieldDef 
   */
  protected void loadFieldDef()
  {
  	super.loadFieldDef();
  	
	GComponent gc = newField("TFVolume");	
	gc.setExporter(this);	
    // validate the volume serial
	gc.setValidationRule("P[" + VOL_VAR + "];");  		
  	
  	gc = newField("TFNewName");
  	gc.setSelectedValue("NEWNAME(%%) ");
  	// The new name is checked with the P[DSN] rule, and the conversion rule is applied to its
  	// text.
  	gc.setValidationRule("P[DSN];");
  	gc.setConversionRule("TA[']"); 
  	
  	gc = newField("CReplace");
  	gc.setSelectedValue("REPLACE ");
  	
  	// Both exporter and importer: importObject fills its rows, and getStringValue returns the
  	// selected version.
  	gc = newField("TBVersion");
  	gc.setExporter(this);
  	gc.setImporter(this);
  	gc.setSelectedValue("VERSION(%%) ");
  }
    
  protected void  setupPanels()
  {  	
  	Function ras1 = null;   
    ras1 = unit.entry( entryOf.Public, "setupPanels()");
  	
  	// The base class builds the panels first; without that, the LSelected and TBVersion lookups
  	// below would have nothing to find.
  	super.setupPanels();
  	
  	// get a handle to the label we will need to change
  	glSelected = getGComponent("LSelected");
  	
  	// If either component is missing, the error is traced and the method returns early without
  	// building the version table.
  	if (glSelected == null)
  	{
     	ras1.print("Error: Cannot find component.");
 	    ras1.exit();
  		return;
  	}
  	
  	glSelected.setText(appBundle.getString("TOOL_VERSION_NON_TEXT"));
  	  	
  	// get a handle to the table we will need to change  	
  	GComponent gc = getGComponent("TBVersion");
  	
  	if (gc == null)
  	{
    	ras1.print("Error: Cannot find table component.");
		ras1.exit();
  		return;
  	}
  	  	
  	// access the compont so we can modify its contents    
	jtbVersionTable = (JTable)gc.getComponent();
	 
	
    // Any exception during table setup is traced and swallowed, so the dialog still opens.
    try 
    {

    	HeaderRenderer hr = new HeaderRenderer(); 	
		
		// **************** VERSION TABLE SETUP *************************
		
		// create the table model
		versionTableModel = new VersionTableModel();
		// The custom model makes every cell read-only.
		jtbVersionTable.setModel(versionTableModel);	
		jtbVersionTable.setRowSelectionAllowed(true);
		jtbVersionTable.setColumnSelectionAllowed(false);
		jtbVersionTable.setFont(TABLE_FONT);
       
		// create the selection model
		ListSelectionModel selModelV = jtbVersionTable.getSelectionModel();
		// Single selection lets the listener treat the minimum selection index as the one chosen
		// row.
		selModelV.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  		    
		// create columns		
		versionTableModel.addColumn(VERSION_COLUMN);
		versionTableModel.addColumn(GENERATION_COLUMN);
		versionTableModel.addColumn(BACKUPTIME_COLUMN);
		
       	selModelV.addListSelectionListener(new ListSelectionListener()
       	{
       	    public void valueChanged(ListSelectionEvent e)
       	    {
       	        // Intermediate events during a drag are skipped, so the label updates once per
       	        // final selection.
       	        if (e.getValueIsAdjusting()) 
       	            return;
       	    
       	        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
       	        
       	        if (lsm.isSelectionEmpty()) 
       	        {
       	        	glSelected.setText(appBundle.getString("TOOL_VERSION_NON_TEXT"));
       	        }
       	        else 
       	        {
       	            // Example: selecting a row whose column 0 is "3" formats
       	            // TOOL_VERSION_SELECTED_TEXT with "3" as its only argument.
       	            int selectedRow = lsm.getMinSelectionIndex();
       				String verNumber[] = new String[1];
       	            verNumber[0] = (String)versionTableModel.getValueAt(selectedRow, 0);
       	        	String msg = FixMessageFormat.format(appBundle.getString("TOOL_VERSION_SELECTED_TEXT") , verNumber);      	       		
       	        	glSelected.setText(msg);
       	        }
       	    }
       	});
       	
		// set column header properties
		
		TableColumnModel tcmV = jtbVersionTable.getColumnModel();
		
		// getColumnIndex matches the column identifier, which here is the header string passed to
		// addColumn.
		versionColumn = tcmV.getColumnIndex(VERSION_COLUMN);
	  	tcmV.getColumn(versionColumn).setHeaderRenderer(hr);
	
		generationColumn = tcmV.getColumnIndex(GENERATION_COLUMN);
	  	tcmV.getColumn(generationColumn).setHeaderRenderer(hr);      	
	  	
		backupTimeColumn = tcmV.getColumnIndex(BACKUPTIME_COLUMN);		
		tcmV.getColumn(backupTimeColumn).setHeaderRenderer(hr);
      	  	      	
		// widen the backup time column
		TableColumn tc = tcmV.getColumn(backupTimeColumn);
		// Only the backup time column is widened, to 160 preferred and 120 minimum pixels.
		tc.setPreferredWidth(160);
		tc.setMinWidth(120);
      	  	
    	jtbVersionTable.doLayout();
    	
    			
    } 
    catch (Exception x) 
    {
    	ras1.print("ERROR: Setting up version table, exception: " + x);
    }
  }

  /**
   * @see candle.ks3.generic.GIValidator#isValid(GComponent) 
   */  
  public boolean isValid(GComponent gc) 
  {
    Function ras1 = null;   
    ras1 = unit.entry( entryOf.Public, "isValid(GComponent)");
    boolean ret = true;
    
    // As in the recall dialog, a non-blank volume's outcome depends only on the unit lookup,
    // replacing the base result.
    ret = super.isValid(gc);
    
    if (gc.getCompName().equals("TFVolume"))
    {
    	String volser = gc.getText().trim().toUpperCase(); 
    	if (volser.length() != 0)
    	{  		
    		unitType = null;
    		if (ras1.isTracing(classOf.Detail))
    			ras1.print("Finding unit type for: " + volser);
    		
    		setDialogVar("volser", volser);
    			
    		gqVolUnit.runQuery();
    		
    		if (gqVolUnit.getRowCount() > 0 && gqVolUnit.getColumnCount() > 0)  
    		{
    			// Example: code 0x0e gives "3380"; any other code except 0x0f fails with KS3U007E.
    			int unitTypeCode = ((Long)gqVolUnit.getItem(0,0)).intValue();
    			switch (unitTypeCode)
    			{    				
    				case 0x0e:
    					unitType = "3380";
    					break;
    				case 0x0f:
    					unitType = "3390";
    					break;
    				default:	
    					unitType = null;
    					break;
    			}
    			if (unitType != null)
      				ret = true;
    			else
    			{
    	      		ret = false;
    	      		setLastMsg("KS3U007E");
    	      		ras1.print("Error: volume incorrect.");
    				
    			}	
    		} 
    		else
    		{
    			ret = false;
    			setLastMsg("KS3U007E");
    			ras1.print("Error: VolUnit query did not return expected row or column.");
    		
    		}
    	}
    }    
    return ( ras1.exitFunction(ret) );
  }

  /**
   * @see candle.ks3.generic.GIExporter#getStringValue(GComponent) 
   */  
  public String getStringValue(GComponent gc)
  {
  
   	String ret = null;

	ret = super.getStringValue(gc);
	
	// getSelectedRow returns -1 when nothing is selected, so TBVersion then keeps the base value.
	int selectedRow = jtbVersionTable.getSelectedRow();
	
   	if (gc.getCompName().equals("TBVersion"))
	{   
   		// Only column 0, the version number string produced by importObject, is exported.
   		if (selectedRow != -1 ) 
    	    ret = (String)versionTableModel.getValueAt(selectedRow, 0);
    }
	else if (gc.getCompName().equals("TFVolume") && unitType != null)
	{   
    	// Example: "vol1" with unitType "3380" yields "TOVOLUME(VOL1) UNIT(3380) ", with the
    	// keywords in the reverse order from the recall dialog.
    	String volser = gc.getText().trim().toUpperCase();
        if (volser.length() != 0)
        	ret = "TOVOLUME(" + volser + ") UNIT(" + unitType + ") ";
    }
    	
    return ret;
  }
 
  /**
   * Turns each list of at least three items into one table row: items 0 and 1 are Integers
   * rendered as strings, and item 2 is a time string converted by dateStringFromCTTime. Shorter
   * lists, non-list values and other fields are ignored, and 0 is returned in every case.
   */
  public int importObject(GComponent gc, Object value)
  {
  	if (gc.getCompName().equals("TBVersion"))
    {  	        
        if (value instanceof ArrayList) 
        {         
			Object[] sample = new Object[3];
			ArrayList aValue = (ArrayList) value;
			
			if (aValue.size() >= 3)
			{
				sample[0] = ((Integer) aValue.get(0)).toString();
				sample[1] = ((Integer) aValue.get(1)).toString();
				sample[2] = FW_Utility.dateStringFromCTTime((String) aValue.get(2), 1);
		
        		versionTableModel.addRow(sample);
        	}
        	
		}
    }

	return 0;
  }

/**
   * @see candle.ks3.generic.GIValidator#validateDialog 
   */
   
	public boolean validateDialog()
	{
		// The confirmation appears only after base validation passes; any answer other than Yes,
		// including closing the box, returns false.
		if (!super.validateDialog())
			return false;
		String msg = msgBundle.getString("KS3U002I");
		String title = appBundle.getString("TOOL_CONFIRM_TITLE");
		int res = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION);
		if (res == JOptionPane.YES_OPTION)
			return true;
		return false;	
	}
	
	/**
	 * A static nested model with no extra state; refusing edits keeps the version values that
	 * getStringValue exports from being changed in the table.
	 */
	private static class VersionTableModel extends DefaultTableModel
	{
    	/**
    	 * Returns true or false, depending on whether this column of this row
    	 * can be edited.
    	 */
    	public boolean isCellEditable(int row, int column)
    	{
    		// All cells are NOT editable
    		return false;
    	}	 
	}   
}
