package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GValidator;
import candle.ks3.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Edit variant of the user DASD group dialog. The group comes from the first target row, its name
 * is shown disabled, and the stored definition is loaded back into the tables.
 */
public class UserDasdGroupEditDialog extends UserDasdGroupDialog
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
     * RAX Unit definition for Trace/Debug
     */
    static Unit unit = null;

    static {
      unit = new Unit( "UserDasdGroupEditDialog", "candle.ks3.dialogs", "$Revision: 1.17 $" );
    }

    // Constants --------------------------------------------------------------
    private static final String       STATE_DISABLED     = "Disabled";

    // Constructors -----------------------------------------------------------

    /**
     * Default Constructor
     */
    public
    UserDasdGroupEditDialog( )
    {
        super( );
    }

    /**
     * Parameterized Constructor
     */
    public
    UserDasdGroupEditDialog( int buttons, Hashtable context, Object[] targets )
    {
        super( buttons, context, targets );
    }

    //##########################################################################
    // canDo
    //##########################################################################

    /**
     * Static method called by button handler to determine if button should
     * be enabled
     *
     * @param   context
     * @param   targets[]
     * @return  true if user has authorization
     */
    public static boolean canDo( Hashtable context, Object targets[] )
    {
	// Only targets[0] is consulted, so targets must hold at least one row. The "CLICKTOADDGROUP"
	// row can never be edited.
	boolean rc = Util.canModifyGroupDef();

        if ( rc )
	{
	    String sType = Util.getValueFromTableRow( (PBasedTable.Row)targets[0], "UTF_GNAME" );
	    if ( sType.trim().equals( "CLICKTOADDGROUP" ) )
		return( false );
	}

	return( rc );
    }

	protected void setupPanels()
    {
        super.setupPanels();

		// Set the Group Name on the General Panel
		String  sType = Util.getValueFromTableRow( (PBasedTable.Row)targets[0], "UTF_GNAME" );
		gcGroupName.setText( sType );
    }

    //##########################################################################
    // loadFieldDef
    //##########################################################################

    /**
     * Load the field definitions - if subclassed, call super.loadFieldDef() first
     */
    protected void loadFieldDef()
    {
        super.loadFieldDef();

		// The group name identifies the group being edited, so it cannot be changed here.
		gcGroupName.setInitState( STATE_DISABLED );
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

		String sName = Util.getValueFromTableRow( (PBasedTable.Row)targets[0], "UTF_GNAME" );
		setDialogVar( "groupname", sName );

		setInputQuery( "KS3_GRP_DEF_QUERY", queryParms2 );
		setInputParms( queryReturnFields );

		setDialogTitle( "USERDASD_EDIT_PANEL_TITLE" );
		setHelpPage( "USERDASD_EDIT_PANEL_HELP" );
    }

	//##########################################################################
    // initializeClientFromModel
    //##########################################################################

    /**
     * Initialize the client from the model.  Not all dialogs or panels
     * require that this method be overridden.  This method should be
     * overridden when targets[] contains nonempty values and must be used
     * to compose the new dialog or panel.  Using this method relieves the
     * dialog or panel subclass from keeping knowledge of the internal
     * structure of PDialog or validationRules.
     *
     * @return  true on success
     */
    public boolean initializeClientFromModel()
    {
		boolean rc = super.initializeClientFromModel();
        String grpdata = getDialogVar("GRPDATA");
		// Tables are filled before the panels, both from the same GRPDATA string.
		initializePanelTables(grpdata);
		initializePanels(grpdata); 
		return rc;
    }

	//##########################################################################
    // initializePanelTables
    //##########################################################################

    /**
     * Initialize the continuous tables in each type of panels.
     * Each panel that has tables of continuous data which need to be
     * initialized should override this function.
     *
     * @param initData data returned from the query for this group.
     */
    protected void initializePanelTables(String initData )
    {
		Function trace     = null;

		trace = unit.entry( entryOf.Public, "initializePanelTables()" );

		if ( initData != null )
		{
		    // The -1 limit keeps trailing empty strings, so "X;;" still yields an empty second
		    // element.
		    String[] panelInfo = initData.split(";;", -1);
		    
			// The group data starts with ';'-separated triplets, like:
			//  DEVICE,EQ,2FE;VOLSER,EQ,ABC123;SMSSTGRP,EQ,GRP1
			// followed by ';;' and the attribute data.
			// So process all the triplets until they are exhausted, or run into a non-triplet.

			String[] triplets = initData.split(";");
			int i;
			for ( i=0; i<triplets.length; i++ )
			{
				String[] triplet = triplets[i].split(",");
				// An entry with a single field (including "") marks the end of the triplets.
				if ( triplet.length == 1 )
					break;
				if (triplet.length != 3) {
					trace.print("Triplet data is incorrect, triplet ="+triplets[i]);
				} else if (triplet[0].trim().equals("VOLSER")) {

					// Set the VolumeTable GTable Data
					String[] row = new String[1];
				
					row[0] = triplet[2];
					if (triplet[1].equals("EQT")) {
					    // Reverses the export: "SYS?" becomes "SYS*".
					    row[0] = row[0].substring(0,row[0].length()-1) + "*";
					}
					// Inserting above the last row keeps the blank row seeded in setupPanels at
					// the bottom.
					volumeTable.insertDataRowAt(volumeTable.getNumberOfRows()-1, row);
				}
				else if (triplet[0].trim().equals("DEVICE")) {

					// Set the DeviceAddressTable GTable Data
					Object[] row = new Object[2];
					
					row[0] = triplet[2];
					row[1] = "";
	
					devAddressTable.insertDataRowAt(devAddressTable.getNumberOfRows()-1, row);
				}
				else if (triplet[0].trim().equals("DEVRANGE")) {

					// Set the DeviceAddressTable GTable Data
					Object[] row = triplet[2].split(":");
					
					// "100:1FF" must split into exactly two cells. Any other count is logged and
					// the entry skipped.
					if ( row.length != 2 )
					    trace.print("Triplet data is incorrect, triplet ="+triplets[i]);
					else
					    devAddressTable.insertDataRowAt(devAddressTable.getNumberOfRows()-1, row);
				} 
				else if (triplet[0].trim().equals("SMSSTGRP"))
				{
					// Set the SmsStorageTable GTable Data
					String[] row = new String[1];
						
					row[0] = triplet[2];
					if (triplet[1].equals("EQT")) {
					    // Reverses the export's space-to-underscore change for the TSO names.
					    row[0] = row[0].replaceAll("_"," ");
					}
					smsStorageTable.insertDataRowAt(smsStorageTable.getNumberOfRows()-1, row);
				}
				else
					break;
		    }

			// Set the ATTRIBUTES table
			if ( !panelInfo[1].trim().equals("") )
				initializeAttribTable( panelInfo[1] );
	    }
	    else
		{
			// Without group data the dialog cannot be filled, so it alerts and closes.
			msgAlert( "KS3V048E" );
			end( );
		}

		trace.exit();
    }

    // Resolve an import pattern, replacing %n% markers with values and
    // %name% markers with dialog variables
    protected Object resolveImportPattern( ArrayList values, String pattern )
    {
		Function trace      = null;
		StringBuffer ret    = new StringBuffer();
		String         parmName = null;
		int            nextPos  = -1;

		trace = unit.entry( entryOf.Public, "resolveImportPattern(ArrayList, String)" );

		// An empty pattern returns the values list itself, not a string.
		if( pattern == null || pattern.length() == 0 )
		    return trace.exitFunction( values );

		while( pattern != null && pattern.length() != 0 )
		{
		    if( ( nextPos = GValidator.findNextElement(  pattern, '%' ) ) != -1 )
		    {
				// This treats the position returned by findNextElement as one past the '%'. Text
				// before the marker is copied and the scan resumes after it.
				ret.append( GValidator.removeEscaper( pattern.substring( 0, nextPos-1 ) ) );
				pattern = pattern.substring( nextPos );

				if( ( nextPos = GValidator.findNextElement(  pattern, '%' ) ) != -1 )
				{
				    parmName = GValidator.removeEscaper( pattern.substring( 0, nextPos-1 ) );
				    pattern  = pattern.substring( nextPos );

				    if( parmName.length() != 0 )
				    {
				        // A numeric name indexes values: "%1%" with values a, b gives "b". An
				        // index past the end adds nothing. Non-String elements fall back to
				        // toString through the catch.
				        if( Character.isDigit( parmName.charAt( 0 ) ) )
				        {
					    int index = Integer.parseInt( parmName );

					    if( index < values.size() )
				            {
						try
						{
						    ret.append( (String)values.get( index ) );
						}
						catch( Exception e )
						{
						    ret.append( values.get( index ).toString() );
						}
				           }
						}
				 else
						{
						    // A non-numeric name is replaced by the dialog variable of that name.
						    ret.append( getDialogVar( parmName ) );
						}
					}
					continue;
				}
				else
				{
					// An unmatched '%' ends the scan. Only text built so far is returned.
					trace.print("Error, parameter markers mismatch.");
					pattern = null;
				}
			}
			else
			{
				ret.append( GValidator.removeEscaper( pattern ) );
				pattern = null;
			}
		}

		return trace.exitFunction( ret.toString() );
    }

}
