/*
 * Builds the dialog that renames a data set through an IDCAMS ALTER command, with one required
 * new-name field. setDialogParms names the panel, title, help, facility and command keys before
 * deferring to the base class. loadFieldDef declares the new-name field with its NEWNAME output
 * pattern, validation rule and conversion rule. validateDialog adds a yes/no confirmation after
 * the base checks pass.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * ToolDSRenameDialog class implements the ToolDSRename dialog
 */
public class ToolDSRenameDialog extends ToolBaseDialog 
	implements KfwIds, Ks3Ids
{
	/** Copyright statement string */
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	/** RAS class variable */
	static Unit unit = null;
   
	static
	{
		// register this class with RAS tracing
		unit = new Unit("ToolDSRenameDialog", "candle.ks3.dialogs", "$Revision: 1.9 $");
	}
	
	/**
     * Public default constructor
     */
     public ToolDSRenameDialog()
    {
    } 
     
    public ToolDSRenameDialog(Container frame, String originNode, String dsn)
    {    
    	super(frame, originNode, dsn);    	
    }
    
    /**
     * Passes the button flags, context table and targets unchanged to the matching base
     * constructor.
     */
    public ToolDSRenameDialog(int buttons, Hashtable context, Object[] targets)
    {    
    	super(buttons, context, targets);    	
    }	
    	  	    
  
  /**
   * Initializes the Option panel 
   * @see candle.ks3.dialogs.BaseDialog#setDialogParms 
   */
  protected void setDialogParms()
  {   
  	setOptionPanelSer("TOOL_DS_RENAME_SER");
  	setDialogTitle("TOOL_DS_RENAME_TITLE");
	setHelpPage("TOOL_DS_RENAME_HELP");
  	setFacilityName("IDCAMS");
	setCommandName("ALTER");
	super.setDialogParms();
  }

  /**
   * @see candle.ks3.dialogs.BaseDialog#loadFieldDef 
   */
  protected void loadFieldDef()
  {
  	super.loadFieldDef();
  	
  	// Get a handle to the New DSN Text Field
  	GComponent gc = newField("DSRenameNewDsn");  			
	// Unlike the recover dialog's new-name field, this one is checked with P[REQ_DSN] rather than
	// P[DSN].
	gc.setSelectedValue(" NEWNAME(%^U%)");
	gc.setValidationRule("P[REQ_DSN]");
    gc.setConversionRule("TA[']"); 		
  }

    /**
    * Validates dialog, overriding method from GIValidator
    */

 public boolean validateDialog()
	{
		// The confirmation appears only once base validation succeeds.
		if (!super.validateDialog())
			return false;
		
		String msg = msgBundle.getString("KS3U002I");
	    String title = appBundle.getString("TOOL_CONFIRM_TITLE");	    
	    
		// GDialogUtils.showMessage receives the yes/no option set and the Yes option, and its
		// result is returned directly as the validation outcome.
		return GDialogUtils.showMessage(null, title, msg, JOptionPane.YES_NO_OPTION, JOptionPane.YES_OPTION);
	}		
}
