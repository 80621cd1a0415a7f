/*
 * Builds the dialog that issues the HSM RECALL command for one data set, with option fields plus a
 * volume field that this class both validates and exports. When the volume field is validated,
 * isValid runs the VolUnit query for the entered serial and keeps the resolved unit type in
 * unitType. getStringValue later reads that field to emit UNIT and VOLUME keywords. The volume
 * fragment therefore appears only after a successful isValid call for a non-blank volume;
 * otherwise the base class value is returned.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GQuery;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;

/**
 * ToolDSRecallDialog class implements the ToolDSRecall dialog
 */

public class ToolDSRecallDialog extends ToolBaseDialog 
        implements KfwIds, Ks3Ids
{
	/** Copyright statement string */
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	/** RAS class variable */
	 static Unit unit = null;
   
	/**
	 * The Unit created here is the entry point for every traced method below, and the static
	 * initializer runs before any instance method can use it.
	 */
	static
	{
		// register this class with RAS tracing
		unit = new Unit("ToolDSRecallDialog", "candle.ks3.dialogs", "$Revision: 1.11 $");
	}
	
	/**
	 * Used both in the TFVolume validation rule and as the first variable of the VolUnit query
	 * parameters.
	 */
	protected static final String VOL_VAR = "VOLSER";
	protected static final String VOLUNIT_QUERY_NAME = "KS3_TK_VOLUNIT";
	/**
	 * Each row names a query variable and the dialog variable that feeds it; "volser" matches the
	 * dialog variable isValid sets just before running the query.
	 */
	private static final String[][] volUnitQueryParms =
		{{VOL_VAR, "volser", "D"}, {"NODE", "node", "S"}};	
	/**
	 * One query object per dialog instance, owned by this dialog; only isValid runs it and reads
	 * its results.
	 */
	private GQuery gqVolUnit = new GQuery(VOLUNIT_QUERY_NAME, volUnitQueryParms, this);	
	/**
	 * Stays null until a volume resolves to a known code, and is reset at the start of each
	 * non-blank volume check so a type from an earlier volume is not exported.
	 */
	private String unitType = null;
	
	/**
     * Public default constructor
     */
     public ToolDSRecallDialog()
    {
    } 
     
    /**
     * Passes the frame, originating node and data set name unchanged to the base dialog.
     */
    public ToolDSRecallDialog(Container frame, String originNode, String dsn)
    {    
    	super(frame, originNode, dsn);
    	
    }	
	
  /**
   * Initializes the Option panel 
   * @see candle.ks3.dialogs.BaseDialog#setDialogParms 
   */
  protected void setDialogParms()
  {   
  	// All five settings are made before delegating to the base class's setDialogParms.
  	setOptionPanelSer("TOOL_DS_RECALL_SER");
  	setDialogTitle("TOOL_DS_RECALL_TITLE");
	setHelpPage("TOOL_DS_RECALL_HELP");
  	setFacilityName("HSM");
  	setCommandName("RECALL");
  	super.setDialogParms();
  }

  /**
   * @see candle.ks3.dialogs.BaseDialog#loadFieldDef 
   */
  protected void loadFieldDef()
  {
  	super.loadFieldDef();
  		
  	GComponent gc = newField("PDAOption");
  	gc.setSelectedValue("DAOPTION(%%) ");
  	
  	gc = newField("RDefault");
  	// RDefault starts selected and is given no selected value here, unlike the three other R
  	// options below.
  	gc.setInitState("Selected"); // Default   	
  	     	
  	gc = newField("RSameTrk");
  	gc.setSelectedValue("SAMETRK");
  	gc = newField("RRelTrk");
  	gc.setSelectedValue("RELTRK");
  	gc = newField("RRelBlk");
  	gc.setSelectedValue("RELBLK");
  	
  	gc = newField("TFVolume");	
	// With this dialog as exporter, getStringValue can replace the volume field's output with UNIT
	// and VOLUME keywords.
	gc.setExporter(this);	
    	// validate the volume serial
	gc.setValidationRule("P[" + VOL_VAR + "];");  			
  }
    
  /**
   * @see candle.ks3.generic.GIValidator#isValid(GComponent) 
   */  
  public boolean isValid(GComponent gc) 
  {
    Function ras1 = null;   
    ras1 = unit.entry( entryOf.Public, "isValid(GComponent)");
    boolean ret = true;
    
    // The base result stands for every other field and for a blank volume; for a non-blank volume
    // it is replaced by the lookup outcome alone.
    ret = super.isValid(gc);
    
    if (gc.getCompName().equals("TFVolume"))
    {
    	// Normalized before use, so " vol001 " is looked up as "VOL001".
    	String volser = gc.getText().trim().toUpperCase(); 
    	if (volser.length() != 0)
    	{  		
    		unitType = null;
    		if (ras1.isTracing(classOf.Detail))
    			ras1.print("Finding unit type for: " + volser);
    		
    		// Must be set before runQuery, because volUnitQueryParms binds the query's VOLSER to
    		// this dialog variable.
    		setDialogVar("volser", volser);
    			
    		gqVolUnit.runQuery();
    		
    		if (gqVolUnit.getRowCount() > 0 && gqVolUnit.getColumnCount() > 0)  
    		{
    			// The first cell is read as a Long and narrowed. For example, 0x0f maps to "3390",
    			// while any code other than 0x0e or 0x0f leaves unitType null and fails with
    			// KS3U007E.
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
    			// An empty result, with no row or no column, fails with the same message as an
    			// unknown code.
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
    Function ras1 = null;
    ras1 = unit.entry(entryOf.Public, "getStringValue(GComponent)");
    
    String ret = null;

	ret = super.getStringValue(gc);
	
	// Example: with unitType "3390" and text " vol1 ", the exported fragment is "UNIT(3390)
	// VOLUME(VOL1) "; a blank volume keeps the base value.
	if (gc.getCompName().equals("TFVolume") && unitType != null)
	{   
    	String volser = gc.getText().trim().toUpperCase();
        if (volser.length() != 0)
        	ret = "UNIT(" + unitType + ") " + "VOLUME(" + volser + ") ";
    }
    	
	return ( (String) ras1.exitFunction(ret) );
  }
  
}
