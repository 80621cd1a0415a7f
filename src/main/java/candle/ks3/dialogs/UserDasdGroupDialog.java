package candle.ks3.dialogs;

import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GIExpressionEvaluator;
import candle.ks3.generic.GPanel;
import candle.ks3.generic.GTable;
import candle.ks3.generic.GValidator;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.util.Item;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Dialog for adding a user DASD group with three growable tables: volumes, device addresses and
 * SMS storage groups. getStringValue writes each table as "KEY,OP,VALUE;" triplets, and
 * UserDasdGroupEditDialog.initializePanelTables parses them back, so the two formats must stay in
 * step.
 */
public class UserDasdGroupDialog extends GroupEditDialog implements GIExporter
{
    /**
     * Copyright
     */
    public static final String copyright = 

			"\n"+
			"Licensed Materials - Property of Northwind\n"+
			"5698-A46\n"+
			"Copyright Northwind 2006, 2007 All Rights Reserved\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with\n"+
			"Northwind.\n";


    /**
     * raxunit definition (Trace/Debug)
     */
    static Unit  unit = null;

    static {
      unit = new Unit( "UserDasdGroupDialog", "candle.ks3.dialogs", "$Revision: 1.25.6.1.18.2 $" );
    }

    //##########################################################################
    // Static Resource
    //##########################################################################

    protected static final String TVOLUMES = 
	"TVolumes";
    protected static final String TDEVICEADDRESSES = 
	"TDeviceAddresses";
    protected static final String TSMSSTORAGEGROUPS = 
	"TSMSStorageGroups";

    protected static final int PREFER_USERDASD_TABLE_HEIGHT = 70;
    protected static final int PREFER_USERDASD_TABLE_WIDTH = 490;

    // Column names are defined in the property file
    protected static final Bundle local_bundle = Ks3Bundle.getBundle();

    protected static final String VOLSER_COLUMN = 
	local_bundle.getString( "USERDASD_VOLSER_COLUMN" );
    
    protected static final String DEVADDRESS1_COLUMN = 
	local_bundle.getString( "USERDASD_DEVADDRESS1_COLUMN" );
    protected static final String DEVADDRESS2_COLUMN = 
	local_bundle.getString( "USERDASD_DEVADDRESS2_COLUMN" );

    protected static final String SMSSTORAGEGROUP_COLUMN = 
	local_bundle.getString( "USERDASD_SMSSTORAGEGROUP_COLUMN" );

    private static final String USERDASD_EDITGROUP_ID = 
      "USERDASD_EDITGROUP_ID";

    // These are from the TSO panel names - they will not be localized
    protected static final String STORAGE_VOLUMES =
			    "STORAGE NON-SMS VOLUMES";

    protected static final String PRIVATE_VOLUMES =
			    "PRIVATE NON-SMS VOLUMES";

    protected static final String PUBLIC_VOLUMES =
			    "PUBLIC NON-SMS VOLUMES";

    private static final String DEV_ADDRESS_COLUMN = "DEV_NUM";
    private static final String SMS_STOR_COLUMN = "STGRP_NAME";

    private static final String VOL_VALIDATION_PATTERN = 
	"L[6];(0,-1)I[*]<KS3V037E>";
    private static final String DEV_ADDRESS_VALIDATION_PATTERN = 
	"{L[0]|L[3,4]};V[a-fA-F0-9];";
    private static final String SMS_STOR_VALIDATION_PATTERN = 
	"L[30];I[;]<KS3V250E>";

    private static final GValidator VOLSER_VALIDATOR = new 
	GValidator( VOL_VALIDATION_PATTERN );

    private static final GValidator DEV_ADDRESS_VALIDATOR = new 
	GValidator( DEV_ADDRESS_VALIDATION_PATTERN );

    private static final GValidator SMS_STOR_VALIDATOR = new 
	GValidator( SMS_STOR_VALIDATION_PATTERN );

    /**
     * Keys must equal the column name read from the attribute Item. Columns with no entry skip
     * this check and get only the superclass validation.
     */
    private static final Map<String,GValidator> attributesValidators = new 
	HashMap<String,GValidator>();

    static {
	attributesValidators.put( "VOLSER", VOLSER_VALIDATOR);
	attributesValidators.put( DEV_ADDRESS_COLUMN, DEV_ADDRESS_VALIDATOR);
	attributesValidators.put( SMS_STOR_COLUMN, SMS_STOR_VALIDATOR);
    }

    // Instance Variables -----------------------------------------------------

    protected GPanel userDASDPanel = null;

    protected GTable volumeTable = null;
    protected GTable devAddressTable = null;
    protected GTable smsStorageTable = null;

    //##########################################################################
    // Constructor
    //##########################################################################

    /**
     * Default Constructor
     */
    public UserDasdGroupDialog()
    {
        super();
	setGroupType( 0 );
    }

    /**
     * Constructor for User DASD Panel
     *
     * @param  buttons     The kind of buttons to display in this dialog
     * @param  context     The context to use to send the query
     * @param  targets     The rows selected in the query results table
     */
    public UserDasdGroupDialog( int buttons, Hashtable context, Object targets[] )
    {
	super( buttons, context, targets);
	setGroupType( 0 );
    }

    //##########################################################################
    // setDialogParms
    //##########################################################################

    /**
     * Set the dialog parameters - if subclassed, call super.setDialogParms() first
     */
    protected void setDialogParms()
    {
        super.setDialogParms();

        setDialogTitle( "USERDASD_ADD_PANEL_TITLE" );
        setHelpPage( "USERDASD_ADD_PANEL_HELP" );

	boolean added             = false;

	userDASDPanel = new GPanel(
	    "GROUPUSERDASDDEFINITIONS_PANEL_SER", 
	    appBundle.getString( "GroupUserDASDDefinitionsTab" ),
	    "ks3:USERDASD_IMAGE" );

	// The panel goes in at position 1 of the panels list.
	added = addPanel( userDASDPanel, 1 );
	if( !added )
	    namePanel = null;

        setOdiTableNames( TARGET_ODI );
    }

    /**
     * Used by setDialogParms above. It is a static array, so it is set at class load, before any
     * instance method runs.
     */
    private static final String TARGET_ODI[] = { "DASDUGPE", "DASDUGSP" };

    //##########################################################################
    // loadFieldDef
    //##########################################################################

    /**
     * Load the field definitions - if subclassed, call super.loadFieldDef() first
     */
    protected void loadFieldDef()
    {
        super.loadFieldDef();

	volumeTable = newTable( TVOLUMES );
	volumeTable.setValidationRule( "c:" + VOL_VALIDATION_PATTERN );
	volumeTable.setExporter( this );
	volumeTable.setConversionRule( "t:TA[']" );

	devAddressTable = newTable( TDEVICEADDRESSES );
	devAddressTable.setValidationRule(  "c:" + DEV_ADDRESS_VALIDATION_PATTERN );
	// Only the device address table gets the FROM/TO range check.
	devAddressTable.setGIExpression( rtValidator );
	devAddressTable.setExporter( this );
	devAddressTable.setConversionRule( "t:TA[']" );

	smsStorageTable = newTable( TSMSSTORAGEGROUPS );
	smsStorageTable.setValidationRule( "c:" + SMS_STOR_VALIDATION_PATTERN );
	smsStorageTable.setConversionRule( "t:TA[']" );
	smsStorageTable.setExporter( this );
    }

    //##########################################################################
    // setupPanels
    //##########################################################################

    protected void setupPanels()
    {
	Function trace = null;
	trace = unit.entry( entryOf.Public, "setupPanels()");

	super.setupPanels();

	// Volser column data
	JTable volumeJTable = (JTable)volumeTable.getComponent();
	String[] volumeColumnNames = { VOLSER_COLUMN };
	volumeTable.setColumnNames(volumeColumnNames);
	volumeTable.setGrowable( true );
	volumeJTable.setPreferredScrollableViewportSize( new Dimension (PREFER_USERDASD_TABLE_WIDTH, PREFER_USERDASD_TABLE_HEIGHT) );

	// initialize the table with 1 row of empty data
	Object[] volumeDataRow = new Object[1];
	volumeDataRow[0] = "";
	volumeTable.addDataRow( volumeDataRow );
	// This clears the dirty flag so the blank starter row does not count as a user change. The
	// edit dialog inserts loaded rows above this row, keeping it last.
	volumeTable.setTableDataDirty( false );

	// device address column data
	JTable devAddressJTable = (JTable)devAddressTable.getComponent();
	String[] devAddressColumnNames = { DEVADDRESS1_COLUMN, DEVADDRESS2_COLUMN };
	devAddressTable.setColumnNames(devAddressColumnNames);
	devAddressTable.setGrowable( true );
	devAddressJTable.setPreferredScrollableViewportSize( new Dimension (PREFER_USERDASD_TABLE_WIDTH, PREFER_USERDASD_TABLE_HEIGHT) );

	// initialize the table with 1 row of two empty devAddress (dev address range column data)
	Object[] devAddressDataRow = new Object[2];
	devAddressDataRow[0] = "";
	devAddressDataRow[1] = "";
	devAddressTable.addDataRow( devAddressDataRow );
	devAddressTable.setTableDataDirty( false );

	// SMS Storage Group column data
	JTable smsStorageJTable = (JTable)smsStorageTable.getComponent();
	String[] smsStorageColumnNames = { SMSSTORAGEGROUP_COLUMN };
	smsStorageTable.setColumnNames(smsStorageColumnNames);
	smsStorageTable.setGrowable( true );
	smsStorageJTable.setPreferredScrollableViewportSize( new Dimension (PREFER_USERDASD_TABLE_WIDTH, PREFER_USERDASD_TABLE_HEIGHT) );

	// initialize the table with 1 row of empty data
	Object[] smsStorageDataRow = new Object[1];
	smsStorageDataRow[0] = "";
	smsStorageTable.addDataRow( smsStorageDataRow );
	smsStorageTable.setTableDataDirty( false );
    }

    //##########################################################################
    // getStringValue
    //##########################################################################

    /**
     * Convert a specific component value to string format - if subclassed,
     * check for and handle subclass fields first, otherwise pass the request
     * on to the superclass
     */
    public String getStringValue( GComponent gc )
    {
	String ret = super.getStringValue( gc );

	// Special processing for the 'TDeviceAddresses' table.
	if( gc.getCompName().equals( TDEVICEADDRESSES ))
	{ 
	    StringBuffer sb = new StringBuffer();
	    GTable gTable = devAddressTable;
	    for ( int i=0; i < gTable.getNumberOfRows( ); i++ ) {
		if ( !gTable.isRowEmpty( i )) {
		    String first = gTable.exportValueAt( i, 0 ).trim();
		    String second = gTable.exportValueAt( i, 1 ).trim();
		    if ( first.length() > 0 && second.length() == 0 )
			sb.append( "DEVICE,EQ,"+first.toUpperCase()+";" );
		    if ( first.length() > 0 && second.length() > 0 )
			sb.append( "DEVRANGE,EQ,"+first.toUpperCase()+":"+second.toUpperCase()+";" );
		}
	    }
	    // This replaces the superclass value, so a table with no filled rows exports "".
	    ret = sb.toString();
	}

	// Special processing for the 'TVolumes' table.
	if (gc.getCompName().equals(TVOLUMES)) {
		StringBuffer sb = new StringBuffer();
		GTable gTable = volumeTable;
		for (int i=0; i < gTable.getNumberOfRows(); i++) {
			if (!gTable.isRowEmpty(i)) {
				String volser = gTable.exportValueAt(i, 0).trim();
				// A trailing '*' becomes EQT with '?' in its place, so "SYS*" gives
				// "VOLSER,EQT,SYS?;". The edit dialog reverses this by swapping the last character
				// back to '*'.
				if (volser.endsWith("*"))
					sb.append("VOLSER,EQT,"+volser.substring(0,volser.length()-1).toUpperCase()+ "?" +";");
				else
					sb.append("VOLSER,EQ,"+volser.toUpperCase()+";");
			}
		}
		ret = sb.toString();
	}

	// Special processing for the 'TSMSStorageGroups' table.
	if (gc.getCompName().equals(TSMSSTORAGEGROUPS)) {
		StringBuffer sb = new StringBuffer();
		GTable gTable = smsStorageTable;
		for (int i=0; i < gTable.getNumberOfRows(); i++)
		{
			if (!gTable.isRowEmpty(i)) {
				// The value is uppercased before the comparison below, so the TSO names match
				// whatever case was typed.
				String smsstgrp = gTable.exportValueAt(i, 0).trim().toUpperCase();
				if ( smsstgrp.equals(PRIVATE_VOLUMES) ||
				     smsstgrp.equals(STORAGE_VOLUMES) ||
				     smsstgrp.equals(PUBLIC_VOLUMES) )
		    {
				    // The three TSO names are sent as EQT with spaces turned to underscores:
				    // "PUBLIC NON-SMS VOLUMES" gives "SMSSTGRP,EQT,PUBLIC_NON-SMS_VOLUMES;". The
				    // edit dialog turns underscores back into spaces for EQT.
				    sb.append("SMSSTGRP,EQT,"+smsstgrp.replaceAll(" ", "_")+";");
		    }
		    else
				    sb.append("SMSSTGRP,EQ,"+smsstgrp+";");
			}
		}
		ret = sb.toString();
	}

	return ret;
    }

    //##########################################################################
    // validateDialog
    //##########################################################################

    /**
     * Dialog level validation, executed on OK or Apply - if subclassed, call super.validateDialog()
     * first, make calls to populate the table members, validate against any rule, and finally make calls to
     * post message directly, or wait for the last returning error message
     * NOTE: At least one of the tables must be populated - otherwise exit with error
     */
    public boolean validateDialog()
    {
        if( !super.validateDialog() )
            return false;

	// Fails only when all four tables, including the attribute table, are empty.
	if( GDialogUtils.isEmpty( volumeTable ) &&
	    GDialogUtils.isEmpty( devAddressTable ) &&
	    GDialogUtils.isEmpty( smsStorageTable ) &&
 	    GDialogUtils.isEmpty( attribTable ) )
	{ 
	
	    // Find a component and use it to bring the dialog forward
	    JComponent jc = (JComponent) volumeTable.getComponent();

	    // Brings the volume table into view first, so the focus and the alert point at a visible
	    // component.
	    if( !jc.isShowing() )
	        bringForward( jc );

	    jc.grabFocus( );
	    msgAlert( "KS3V035E" );
	    return false;
	}
	return true;
    }

    //##########################################################################
    // validateAttributeValue
    //##########################################################################

    /**
     * Validate an attribute value - function can be subclassed, but this would normally be called by the superclass
     *
     * @param  row           number of the data row in the table
     * @param  valObj        object that owns the value
     * @return boolean       status of the operation - true if ok to continue
     */
    protected boolean validateAttributeValue( int row, Object valObj )
    {
        Object attrObj = attribTable.getValueAt( row, 0 );

        if ( attrObj instanceof Item )
	{
            // Blank values are rejected before any validator lookup. Rows whose first cell is not
            // an Item skip this block and go straight to the superclass.
            if ( valObj == null || valObj.toString().trim().length() == 0 )
	    {
                msgAlert( "KS3V041E" );
                return false;
            }

            Item attrItem = (Item)attrObj;

            String colName = String.valueOf( attrItem.getProperty( "-16003" ) );

            GValidator attributeValidator = attributesValidators.get( colName );
            if( attributeValidator != null )
            {
                if( !attributeValidator.validate( String.valueOf( valObj ) ) )
                {
                    msgAlert( attributeValidator.getLastMessage() );
                    return false;
                }
            }
        }

        return super.validateAttributeValue( row, valObj );
    }

    //##########################################################################
    // addPanel
    //##########################################################################

    /**
     * Add a GPanel to the tabbed pane and to the panels list at the specified index
     *
     * @param  gp        GPanel to add
     * @param  index     Index in arrayList for component
     */
    public boolean addPanel( GPanel gp, int index )
    {
        // When the tab cannot be added, this returns false and the panels list is left unchanged.
        // An owner dialog is set only if the panel has none yet.
        if( addPanelToTabbedPane( gp ) )
        {
            if( gp.getOwnerDialog() == null )
                gp.setOwnerDialog( this );

	    panels.add( index, gp );
	    return true;
	}
	else
	    return false;
    }

    //##########################################################################
    // Device address range validation for User Dasd Dialog
    //##########################################################################

    transient GIExpressionEvaluator rtValidator = new GIExpressionEvaluator()
	
    {
	// Checks each non-empty row of the device address table. It stops at the first bad row and
	// marks column 0 of that row. A row with only FROM passes.
	public boolean evaluateExpression( Object source )
	{
	    if ( source instanceof GTable )
	    {
		GTable gTable = (GTable)source;
		for ( int i=0; i<gTable.getNumberOfRows( ); i++ ) {
		    if ( !gTable.isRowEmpty( i )) {
			String first = gTable.exportValueAt( i, 0 ).trim();
			String second = gTable.exportValueAt( i, 1 ).trim();

			// A single device address needs no 'TO' field.
			if ( first.length() > 0 && second.length() == 0 )
			    continue;

			// 'FROM' cannot be blank, if 'TO' field is specified.
			if ( first.length() == 0 && second.length() > 0 ) {
			    gTable.setProblemCell( i, 0, false, "KS3V010E" );
			    return( false );
			}
			
			int addr1 = -1;
			int addr2 = -1;
			try{
			    // Addresses are compared as hexadecimal numbers: "100" to "1FF" is 256 to 511.
			    addr1 = Integer.valueOf(first, 16);
			    addr2 = Integer.valueOf(second, 16);
			} catch (NumberFormatException ex) {	
			    ex.printStackTrace();
			}
			// FROM must be strictly lower than TO, so a range of one address such as "100:100" is
			// rejected.
			if ( addr1 >= addr2 ) {
			    // 'FROM' must be less than the 'TO' field
			    gTable.setProblemCell( i, 0, false, "KS3V034E" );
			    return( false );
			}
		    }
		}
	    }
	    return true;
	}
    };

}
