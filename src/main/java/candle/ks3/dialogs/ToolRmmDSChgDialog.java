/*
 * Builds the RMM CHANGEDATASET dialog on ToolBaseDialog with the same period, expiry, block size,
 * record length and record format fields as the add dialog, but without data set name, volume or
 * file sequence fields. Those three values are named instead in the subjects pattern set in
 * setDialogParms, whose entries use the same VOLUME and FILESEQ fragment shapes as the add
 * dialog's templates. beforeDisplay and selectAction route through stateChange to keep retention
 * period and expiry date mutually exclusive. setupPanels fills the record-format combo box that
 * loadFieldDef created.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Class ToolRmmDSChgDialog
 */
public class ToolRmmDSChgDialog
extends ToolBaseDialog implements KfwIds,Ks3Ids
{

		  public static final String copyright =
		      "\n" + "Licensed Materials - Property of Sample Vendor" + "\n5698-A46" +
		      "\nCopyright Sample Vendor 2006, 2007 All Rights Reserved" +
		      "\nUS Government Users Restricted Rights - Use, duplication or" +
		      "\ndisclosure restricted by GSA ADP Schedule Contract with" +
		      "\nSample Vendor.\n";
	  
	  // trace unit
	  static Unit unit = null;	

	  static
	  {
			  unit =
			      new Unit("ToolRmmDSChgDialog",
			               "candle.ks3.dialogs", "$Revision: 1.15 $");
	  }        

	// Constants
	  
	  private static final String FACILITYNAME = "RMM";
	  private static final String COMMANDNAME = "CHANGEDATASET";
	  
	  /**
	   * Component names; stateChange finds the fields by these same strings, so a rename must be
	   * made here and in the layout together.
	   */
	  private static final String RPERIOD = "RPeriod";
	  private static final String TFPERIOD = "TFPeriod";
	  private static final String REXPIRE = "RExpire";
	  private static final String TFEXPIRE = "TFExpire";
	  private static final String TFBLOCKSIZE =  "TFBlockSize";
	  private static final String TFRECORDLENGTH =  "TFRecordLength";
	  private static final String CBRECORDFORMAT =  "CBRecordFormat";
	  
	  private static final String SV_NOVALUE = "";
	  private static final String SV_RETPD = "RETPD(%%) ";
	  private static final String SV_EXPDT = "EXPDT(%%) ";
	  private static final String SV_BLKSIZE = "BLKSIZE(%%) ";
	  private static final String SV_LRECL = "LRECL(%%) ";
	  private static final String SV_RECFM = "RECFM(%%) ";
	  
	  /**
	   * setupPanels appends 1 to 31 to this prefix to form the bundle keys for the record-format
	   * choices.
	   */
	  private static final String CBI_RECFM = "ToolRMMDSRECFMCB";
	  
	  private static final String STATE_SELECTED = "Selected";
	  private static final String STATE_DISABLED = "Disabled";
	  
	  //
	  // Instance Variables
	  //

	  GComponent gcRecFmt;
	  
	  // 
	  // Constructors
	  // 
  public ToolRmmDSChgDialog()
  {
	  super();
  }
  
  public ToolRmmDSChgDialog( Container frame,  String originNode, String dsn )	
  {
    // The dsn argument goes straight to the base constructor, whereas the add dialog passes null.
    super( frame, originNode, dsn );
  }
  
  public ToolRmmDSChgDialog( int buttons, Hashtable context, Object [] targets )
  {
    super( buttons, context, targets );
  }
  
// 
// Methods
// 
  
  protected void setDialogParms()
  {
	 setOptionPanelSer( "TOOL_RMM_DS_CHG_SER" );
	 setDialogTitle( "TOOL_RMM_DS_CHG_TITLE" );
	 setHelpPage( "TOOL_RMM_DS_CHG_HELP" );
	 
	 setFacilityName( FACILITYNAME );
	 setCommandName( COMMANDNAME );
	 
	 // Three comma-separated entries, each a name, a colon and a fragment; set before
	 // super.setDialogParms so it is in place when the base method runs.
	 setSubjectsPattern( "*RMMDSN:'%^U%' ," +
		"*RMMVOL:VOLUME('%^U%') ," +
		"*RMMFILESEQ:FILESEQ(%^U%)" );
	 
	 super.setDialogParms();
  }
  
  protected void loadFieldDef()
  {
     super.loadFieldDef();
     
   	 // RPeriod starts selected and TFExpire disabled; beforeDisplay then aligns the enabled field
   	 // through stateChange.
   	 GComponent gc = newField( RPERIOD );
	 gc.setInitState( STATE_SELECTED );
	 gc.setSelectAction(  true );
	     
   	 gc = newField( TFPERIOD );
	 gc.setValidationRule( "R[1,9999]" );
	 gc.setSelectedValue( SV_RETPD );
	     
   	 gc = newField( REXPIRE );
	 gc.setSelectAction(  true );
	      
   	 gc = newField( TFEXPIRE );
	 gc.setSelectedValue( SV_EXPDT );
	 gc.setValidationRule( "P[RMM_DELETEDATE]" );
	 gc.setInitState( STATE_DISABLED );
	     
   	 // No data set name, volume or file sequence field is defined here; those values come through
   	 // the subjects pattern.
   	 gc = newField( TFBLOCKSIZE );
	 gc.setSelectedValue( SV_BLKSIZE );
	 gc.setValidationRule( "R[0,999999]" );
	      
   	 gc = newField( TFRECORDLENGTH );
	 gc.setSelectedValue( SV_LRECL );
	 gc.setValidationRule( "R[0,99999]" );
	     
   	 // Kept as a field for setupPanels; if setupPanels ran before this line, gcRecFmt would be
   	 // null and the call on it would throw.
   	 gcRecFmt = newField( CBRECORDFORMAT );
	 gcRecFmt.setSelectedValue( SV_RECFM );
     
  }
  
  /**   * setupPanels - 
   * setupPanels for CHANGEDATASET 
   *  
   * Fills the record format combo box from the resource bundle,
   * with an empty first entry.
   */ 
   protected void setupPanels()  
   {     
    super.setupPanels();  
    
    // Entry 0 is the empty choice and is selected at the end, so an untouched combo box shows the
    // empty value; entries 1 to 31 come from keys ToolRMMDSRECFMCB1 to ToolRMMDSRECFMCB31.
    String[] recFmtArray = new String[ 32 ];
	
	recFmtArray[ 0 ] = SV_NOVALUE; 
		for( int i = 1; i < 32; i++ )
		{
			String fieldname = CBI_RECFM + i;
			recFmtArray[ i ] = appBundle.getString( fieldname );
		}
		
		((JComboBox)gcRecFmt.getComponent()).setModel
			( new DefaultComboBoxModel( recFmtArray ) );
	
		((JComboBox)gcRecFmt.getComponent()).setSelectedIndex( 0 );
   }
  
  /**
   * 
   * @see candle.ks3.dialogs.ToolBaseDialog#beforeDisplay()
   */
  protected void beforeDisplay()
  {
    super.beforeDisplay();
    
    // A null component makes stateChange apply both checks, matching the enabled field to the
    // initial selection.
    stateChange( (GComponent)null );
  }
  
  /**
   * call item select method based on the field component and check
   * the field relationships.
   * 
   * @see candle.ks3.dialogs.ToolBaseDialog#selectAction(candle.ks3.generic.GComponent)
   */
  
  public void selectAction( GComponent gc )
  {
	  super.selectAction( gc );
	  // call item select action
	  stateChange( gc );
  }
  
  /**
   * This method will check field relationships and then based on the 
   * field relationship will modify the field selection.
   * 
   * @param gc GComponent
   */
  
  protected void stateChange( GComponent gc )
  {
    // Each block acts only when its selection is both selected and enabled; otherwise the enable
    // states are left as they are.
    if (gc == null || ( gc.getCompName().equals( RPERIOD ) ) )
    {
		GComponent gcRPERIOD = getGComponent( RPERIOD );
		
		if ( gcRPERIOD.isSelected() && gcRPERIOD.isEnabled() )
		{
		  GComponent gc2 = getGComponent( TFEXPIRE );
		  gc2.disable();
		  gc2 = getGComponent( TFPERIOD );
		  gc2.enable();
		}
    }

    // Runs after the RPeriod block, so on a null check this one has the final say if both report
    // selected.
    if (gc == null || ( gc.getCompName().equals( REXPIRE ) ) )
    {
		GComponent gcREXPIRE = getGComponent( REXPIRE );
		
		if ( gcREXPIRE.isSelected() && gcREXPIRE.isEnabled() )
		{
		  GComponent gc2 = getGComponent( TFPERIOD );
		  gc2.disable();
		  gc2 = getGComponent( TFEXPIRE );
		  gc2.enable();
		}
    }
  }

}
