/*
 * Base dialog for viewing and changing a node's collection schedule and for starting or stopping
 * its collector. The input query loads a status text and a control string of semicolon-separated
 * NAME=VALUE pairs. importObject parses that string into the start and stop time fields, the
 * Monday-to-Sunday boxes and the summarize box. On save, each component contributes a fragment
 * such as COLSTIME=%%; or COLDAYS=%,%;, and getStringValue turns the typed 12-hour times into
 * 24-hour form. The action button sends STOP or START through the command query, depending on
 * whether the status text holds the token that the subclass returns from getInProgressToken.
 */
package candle.ks3.dialogs;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.pres.adapters.TableAdapter;
import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GIImporter;
import candle.ks3.generic.GPanel;
import candle.ks3.generic.GQuery;
import candle.ks3.generic.GValidator;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public abstract class CollectionControlDialog extends GDialog implements KfwIds, Ks3Ids, FW_Properties, GIExporter, GIImporter
{
  public static final String copyright = 
		"\nLicensed Materials - Property of Example Vendor\n" +
		"5698-A46\n" +
		"Copyright Example Vendor 2006, 2007 All Rights Reserved\n" + 
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Example Vendor.\n";

  private static final Bundle bundle = KfwBundle.getBundle();
  private static final Bundle local_bundle = Ks3Bundle.getBundle();
  
  // Acquire variable values available from context.
  private static final String NODE_VAR = "NODE";
  private static final String COMMAND_VAR = "COMMAND";
  static final String CCOLLECTAT="CCollectAt";
  private static final String CONTROLS_VAR = "CONTROLS";
  
  /**
   * Value for a start or stop time that is not set; setTime and setEndTime return without touching
   * any field when they read it.
   */
  private static final String TIME_NOT_SPECIFIED = "FFFF";
  
  private static final String[][] inputQueryParms =
  {
    { NODE_VAR, "node", "S" },   
  };

  private static final String[][] updateQueryParms =
  {
    { CONTROLS_VAR, "dialog", "S" },
    { NODE_VAR, "node", "S" },
  };

  /**
   * issueCommand fills the "command" dialog variable just before it runs the query that takes
   * these parameters.
   */
  private static final String[][] commandQueryParms =
  {
    { COMMAND_VAR, "command", "D"},
    { NODE_VAR, "node", "S" },
  };

  /**
   * LStatus and the "status" dialog variable both take column %0% of the input query; CCollectAt
   * takes %1%, the control string that importObject parses. updateStatusLabel re-imports only the
   * first two rows.
   */
  private static final String[][] inputParms =
  {
    // Field Name  Var Name Type     Default
    { "LStatus", "FT", "%0%" },
    { "status",  "D",  "%0%" },     // Make available in dialog_vars.
    { CCOLLECTAT,    "F",  "%1%" },
  };
  
  /**
   * Trace unit for every entry() call in this class; CopyServicesCtrlDialog assigns its own Unit
   * to this same static field in its static initializer.
   */
  static Unit unit;
  static { unit = null; unit = new Unit("CollectionControlDialog", "candle.ks3.dialogs", "$Revision: 1.1.2.1.2.1 $"); }

  private static final String TFCOLLECTAT="TFCollectAt";
  private static final String PSTARTAMPM = "PStartAmPm";

  private static final String RSTARTAM = "RStartAm";
  private static final String RSTARTPM = "RStartPm";
  private static final String PWEEKDAY = "PWeekDay";
  private static final String CMON = "CMon";
  private static final String CTUE = "CTue";
  private static final String CWED = "CWed";
  private static final String CTHUR = "CThur";
  private static final String CFRI = "CFri";
  private static final String CSAT = "CSat";
  private static final String CSUN = "CSun";
  private static final String CSTOPTIME = "CStopTime";
  private static final String TFSTOPAT = "TFStopAt";
  private static final String PSTOPAMPM = "PStopAmPm";

  private static final String RSTOPAM = "RStopAm";
  private static final String RSTOPPM = "RStopPm";
  private static final String CBSUMMARIZE = "CBSummarize";
  private static final String BACTION = "BAction";

  /**
   * Keywords that processInputDef matches case-insensitively on the name side of each imported
   * pair.
   */
  private static final String KW_STARTTIME = "COLSTIME";
  private static final String KW_STOPTIME = "COLDTIME";
  private static final String KW_DAYS = "COLDAYS";
  private static final String KW_SUMMARY = "SUMMARIZ";
  private static final String KW_NODATASET = "NODATASET";
  private static final String KW_ALL = "ALL";
  
  private static final String SV_NOVALUE = "";
  /**
   * The *_NS fragments are what the start and stop boxes contribute when deselected. The day
   * values 1 to 7 are what the Monday-to-Sunday boxes contribute, and they are the same numbers
   * setDays reads back.
   */
  private static final String SV_STARTCOL_NS= "COLSTIME=FFFF;";
  private static final String SV_STARTCOL= "COLSTIME=%%;";
  private static final String SV_DAYS= "COLDAYS=%,%;";
  private static final String SV_MON = "1";
  private static final String SV_TUE = "2";
  private static final String SV_WED = "3";
  private static final String SV_THUR = "4";
  private static final String SV_FRI = "5";
  private static final String SV_SAT = "6";
  private static final String SV_SUN = "7";
  
  private static final String SV_STOPCOL_NS = "COLDTIME=FFFF;";
  private static final String SV_STOPCOL = "COLDTIME=%%;";
  private static final String SV_SUMNODS = "SUMMARIZ=NODATASET;";
  private static final String SV_SUMALL = "SUMMARIZ=ALL;";
  private static final String STATE_SELECTED = "Selected";
  private static final String STATE_DISABLED = "Disabled";

  private PBasedModel dataModel;
  protected Hashtable context;
  private GComponent gcCCollectAt;
  private GComponent gcTFCollectAt;
  private GComponent gcPStartAmPm;
  private GComponent gcRStartAm;
  private GComponent gcRStartPm;

  private GComponent gcPWeekDay;
  /**
   * Indexed by day number, 1 for Monday through 7 for Sunday, so that setDays can select a box
   * straight from the parsed number. Slot 0 is never assigned, and every loop over the array
   * starts at 1.
   */
  private GComponent[] gcCDays = new GComponent[8];

  private GComponent gcCStopTime;
  private GComponent gcTFStopAt;
  private GComponent gcPStopAmPm;
  private GComponent gcRStopAm;

  private GComponent gcRStopPm;
  private GComponent gcCSummarize;
  private GComponent gcBAction;
  
  /**
   * Names of the input, update and command queries, supplied by the subclass; the no-argument
   * constructor sets this to null.
   */
  private final CtrlQueryParameters queryParameters;
  
  protected static class CtrlQueryParameters {
	  private final String queryName;
	  private final String updateQueryName;
	  private final String commandQueryName;

	public CtrlQueryParameters(final String queryName, final String updateQueryName, 
			final String commandQueryName) {
		super();
		this.queryName = queryName;
		this.updateQueryName = updateQueryName;
		this.commandQueryName = commandQueryName;
	}
  }

  public CollectionControlDialog()
  {
	  this.queryParameters = null;
  }
  
  public CollectionControlDialog( Container frame, String originNode, String volser,
      final CtrlQueryParameters queryParameters)
  { 
    super( frame, 11, true, originNode);
    this.queryParameters = queryParameters;
  }

  public CollectionControlDialog( int buttonsIncluded, Hashtable context, Object[] targets,
      final CtrlQueryParameters queryParameters )
  {
    super( buttonsIncluded, context, targets );
    // Kept for selectAction, which looks up the workspace table adapter in it after a start or
    // stop.
    this.context=context;
    this.queryParameters = queryParameters;
  }

  // ----------------------------------------------------------------------------
  // setDialogParms()
  // ----------------------------------------------------------------------------

  protected void setDialogParms()
  {
    super.setDialogParms();
    // selectAction checks this setting so that its save-before-start path runs the same component
    // validation.
    setValidateAtEnd( true );
    setAppBundle( local_bundle );
    setMsgBundle( local_bundle );
    // Requires the queryParameters passed in by the constructors that take them.
    setInputQuery( queryParameters.queryName, inputQueryParms );
    setOutputQuery( queryParameters.updateQueryName, updateQueryParms );
    setInputParms( inputParms );
    setDialogMaxSize(0, 680);
    setDialogMinSize(500, 0);
    setSinglePanel();
  }

  // ----------------------------------------------------------------------------
  // setupPanels()
  // ----------------------------------------------------------------------------

  protected void setupPanels()
  {
    super.setupPanels();
  }

  // ----------------------------------------------------------------------------
  // beforeDisplay()
  // ----------------------------------------------------------------------------

 
  protected void beforeDisplay()
  {
    super.beforeDisplay();
    // Labels the action button from the imported status first. Then, when edits are allowed, it
    // brings the enabled states into line with the CCollectAt box.
    setForceButtonText();
    if( canModify )
    	collectionStateChange();
  }
 
  // ----------------------------------------------------------------------------
  // loadFieldDef - Loads fields based on component definitions in properties.
  // ----------------------------------------------------------------------------

  protected void loadFieldDef()
  { 
    super.loadFieldDef();
    // Select action routes clicks to selectAction. As importer, the box receives the whole control
    // string. Deselected, it contributes COLSTIME=FFFF;.
    gcCCollectAt=newField(CCOLLECTAT);
    gcCCollectAt.setSelectAction( true );
    gcCCollectAt.setImporter(this);
    gcCCollectAt.setDeselectedValue(SV_STARTCOL_NS);
    
    gcTFCollectAt=newField(TFCOLLECTAT);
    // The entered text replaces %% through getStringValue, which is why this dialog is registered
    // as the exporter.
    gcTFCollectAt.setSelectedValue(SV_STARTCOL);
    gcTFCollectAt.setExporter(this);
    gcTFCollectAt.setValidationRule("P[HHMM12];");
    
    gcPStartAmPm=newField(PSTARTAMPM);
    
    gcRStartAm=newField(RSTARTAM);
    // AM is the default; setTime selects PM when the imported hour is 12 or later.
    gcRStartAm.setInitState(STATE_SELECTED);
    
    gcRStartPm=newField(RSTARTPM);
    
    gcPWeekDay=newField(PWEEKDAY);
    gcPWeekDay.setSelectedValue(SV_DAYS);
    
    // Every weekday starts selected, but an imported COLDAYS pair clears them all before it
    // applies its own list.
    gcCDays[1]=newField(CMON);
    gcCDays[1].setInitState(STATE_SELECTED);
    gcCDays[1].setSelectedValue(SV_MON);
    
    gcCDays[2]=newField(CTUE);
    gcCDays[2].setInitState(STATE_SELECTED);
    gcCDays[2].setSelectedValue(SV_TUE);
    
    gcCDays[3]=newField(CWED);
    gcCDays[3].setInitState(STATE_SELECTED);
    gcCDays[3].setSelectedValue(SV_WED);
    
    gcCDays[4]=newField(CTHUR);
    gcCDays[4].setInitState(STATE_SELECTED);
    gcCDays[4].setSelectedValue(SV_THUR);
    
    gcCDays[5]=newField(CFRI);
    gcCDays[5].setInitState(STATE_SELECTED);
    gcCDays[5].setSelectedValue(SV_FRI);
    
    gcCDays[6]=newField(CSAT);
    gcCDays[6].setInitState(STATE_SELECTED);
    gcCDays[6].setSelectedValue(SV_SAT);
    
    gcCDays[7]=newField(CSUN);
    gcCDays[7].setInitState(STATE_SELECTED);
    gcCDays[7].setSelectedValue(SV_SUN);
    
    gcCStopTime=newField(CSTOPTIME);
    // Clicking this box calls endTimeStateChange, which enables or disables the stop time and its
    // AM/PM panel.
    gcCStopTime.setSelectAction( true );
    gcCStopTime.setDeselectedValue(SV_STOPCOL_NS);
    
    gcTFStopAt=newField(TFSTOPAT);
    gcTFStopAt.setSelectedValue(SV_STOPCOL);
    gcTFStopAt.setExporter(this);
    gcTFStopAt.setValidationRule("P[HHMM12];");
    
    gcPStopAmPm=newField(PSTOPAMPM);
    gcRStopAm=newField(RSTOPAM);
    gcRStopAm.setInitState(STATE_SELECTED);
    
    gcRStopPm=newField(RSTOPPM);
    gcCSummarize=newField(CBSUMMARIZE);
    // Selected means SUMMARIZ=ALL and deselected means SUMMARIZ=NODATASET; processInputDef maps an
    // imported value back the same way.
    gcCSummarize.setSelectedValue(SV_SUMALL);
    gcCSummarize.setDeselectedValue(SV_SUMNODS);
    
    gcBAction=newField(BACTION);
    gcBAction.setSelectAction( true );
   
  }
  
  // ----------------------------------------------------------------------------
  // selectAction( GComponent gc ) - Called on select (after validation).
  // ----------------------------------------------------------------------------

  
  public void selectAction( GComponent gc )
  {
    // Each name is checked on its own, and only the three components set up with a select action
    // reach this method.
    if( gc.getCompName().equals( CCOLLECTAT ) )
    {
    	collectionStateChange();
    }
   
    if( gc.getCompName().equals( CSTOPTIME ) )
    {
    	endTimeStateChange(gc);
    }
    
    if( gc.getCompName().equals( BACTION ))
    {
    	String msg = msgBundle.getString( "KS3U002I" );
    	String title = appBundle.getString( "TOOL_CONFIRM_TITLE" );
    	boolean hasError = false;
    	int res = JOptionPane.showConfirmDialog( null, msg, title, JOptionPane.YES_NO_OPTION );
    	if( res == JOptionPane.YES_OPTION ) {
    		// A running collection is stopped at once. Otherwise, unsaved edits may be saved
    		// first, and START is sent only when nothing failed validation.
    		if( isCollectorRunning())
    			issueCommand("STOP");
    		else {
    			if( isDirty() ) {
    				msg = msgBundle.getString( "KS3U006I" );
        			res = JOptionPane.showConfirmDialog( null, msg, title, JOptionPane.YES_NO_OPTION );
        			if( res == JOptionPane.YES_OPTION ) {
        			    // Component checks run only when validate-at-end is on, then
        			    // validateDialog runs. If either fails, the model is not updated and START
        			    // is skipped.
        			    if( ( isValidateAtEnd() && ! validateAllComponents() ) || ! validateDialog() )
        			    	hasError = true;
        			    else
        			    	updateModelFromClient();
        			}
    			}
    			
    			if( ! hasError )
    				issueCommand("START");
    		}
    		try {
    			// Pauses 800 ms, then re-reads the status through the input query and refreshes
    			// the workspace table stored under context key "-4301" if it is a TableAdapter.
    			Thread.sleep(800);
    			updateStatusLabel();
    			final Object oo = context.get("-4301");
    			if(oo != null && oo instanceof TableAdapter) {
    				final TableAdapter tableAdapter = (TableAdapter) oo;
    				Util.refreshWorkspace(tableAdapter);
    			}
    		}catch(Exception ex) {
    			// Any exception from the pause or the refresh is printed, and the dialog stays
    			// open.
    			ex.printStackTrace();
    		}
    	}
    }
  }
  
  
  
  /**
   * The start time, weekday panel, start AM/PM panel and stop-time box are enabled only while
   * CCollectAt is checked. The stop fields are then re-derived because they need the stop box to
   * be both checked and enabled.
   */
  protected void collectionStateChange(){
	  if( gcCCollectAt.isSelected()) {
	      gcTFCollectAt.enable();
	      gcPWeekDay.enable();
	      gcPStartAmPm.enable();
	      gcCStopTime.enable();
	  }else {
	      gcTFCollectAt.disable();
	      gcPWeekDay.disable();
	      gcPStartAmPm.disable();
	      gcCStopTime.disable();
	    }
	    endTimeStateChange(gcCStopTime);
  }
  
  protected void endTimeStateChange(final GComponent gc){
	  // For example, unchecking CCollectAt disables CStopTime, so the stop fields turn off even
	  // though CStopTime is still checked.
	  if( gc.isSelected() && gc.isEnabled())
	    {
	      gcPStopAmPm.enable();
	      gcTFStopAt.enable();
	    }
	    else
	    {
	      gcPStopAmPm.disable();
	      gcTFStopAt.disable();
	    }
  }
  
  protected void issueCommand(final String command) {
      GQuery gqCommand = new GQuery( queryParameters.commandQueryName, commandQueryParms, this);
      // The command text is passed through spacePad with width 6 and stored in the "command"
      // dialog variable, which commandQueryParms sends as a D parameter.
      setDialogVar("command", spacePad(command, 6));
      gqCommand.runQuery();
  }
  
  protected void updateStatusLabel() {
	  ArrayList importParms = new ArrayList();
	    // Rebuilds only the two status rows of inputParms, so the schedule fields keep their edits
	    // while the status label and button text are refreshed.
	    GImportParm gip= new GImportParm( "LStatus", "FT", "%0%" );
	    importParms.add( gip );
	    gip= new GImportParm( "status", "D",  "%0%" );
	    importParms.add( gip );
	    importFields( getInputQuery(), importParms );
	    setForceButtonText();
  }
  
  public boolean validateDialog()
  {
    if( super.validateDialog()==false )
    { return false; }                // FAIL
    // ------------------------------------------------------------------------
    // Validation of components good so far...
    // ------------------------------------------------------------------------
    if( gcCCollectAt.isSelected())
    {
    	boolean foundOne = false;
    	for(int i=1; i < gcCDays.length; i++) {
        	if(gcCDays[i].isSelected()) {
        		foundOne = true;
        		break;
        	}
        }
    	if( ! foundOne ) {
    		msgAlert( "KS3U003E" );
    		return  false; 
    	}
        return true;
    }
    	
    return true;
  }
  
  /**
   * Override for correct status in-progress token.
   * @return the token that marks a running collection in the status text
   */
  protected abstract String getInProgressToken();
  
  private boolean isCollectionRunning(final String collectionStatus) {
	  // Plain substring test, so the token may appear anywhere in the status text.
	  return collectionStatus.indexOf(getInProgressToken()) != -1;
  }
  
  protected boolean isCollectorRunning() {
      Function ras1=null;
      ras1 = unit.entry( entryOf.Public, "isCollectorRunning()" );
      final String sStatus = getDialogVar( "status" );
      // A missing or empty status counts as not running, so the button then offers START.
      if( sStatus==null || sStatus.length() == 0)
      {
        ras1.print("Internal error: status variable not found or not status.");
        return ras1.exitFunction(false);
      }
      if( ras1.isTracing( classOf.Detail ) ) 
      	ras1.print( "Status received: "+sStatus );
      if( isCollectionRunning(sStatus)) {
      	return ras1.exitFunction(true);
      } else {
      	return ras1.exitFunction(false);
      }
  }
  
  // ------------------------------------------------------------------------
  // getStringValue() - Given component, return its time as a 24-hour string.
  // ------------------------------------------------------------------------

  public String getStringValue( GComponent gc )
  {
    String ret = "";
    // Any component other than the two time fields gets an empty string.
    if( gc.getCompName().equals( TFCOLLECTAT ))
    {
      // The PM radio button of the matching pair tells Util.to24Hour whether the typed time is
      // afternoon.
      ret = Util.to24Hour( gc.getText(), gcRStartPm.isSelected(), "" );      
    }
    else if( gc.getCompName().equals( TFSTOPAT ))
    {
      ret = Util.to24Hour( gc.getText(), gcRStopPm.isSelected(), "" );      
    }
    return ret;    
  }

  // ------------------------------------------------------------------------
  // importObject() - parse the control string to update fields as needed.
  // ------------------------------------------------------------------------
  
  public int importObject( GComponent gc, Object value )
  {
    Function ras1=null;
    ras1 = unit.entry( entryOf.Public, "importObject(GComponent, Object)" );
    // Only CCollectAt is parsed; any other component returns 0 untouched.
    if( gc.getCompName().equals( CCOLLECTAT ))
    {
      if( value instanceof String==false )
      { 
        ras1.print("Not string."); 
        // Returns 4 instead of 0 when the imported value is not a String.
        return 4; 
      }
      if( ras1.isTracing( classOf.Detail ))
        ras1.print("Importing string: "+(String)value+
          "("+((String)value).length()+")");
      // For example, "COLSTIME=1430;COLDTIME=FFFF;COLDAYS=1,3,5;SUMMARIZ=ALL;" yields four pairs.
      // Any empty piece after the last semicolon is dropped by split.
      final String[] defs=((String)value).split(";");
      for( int i=0;i < defs.length;i++)
        processInputDef( defs[i] );
    }
    return ras1.exitFunction( 0 );
  }
  
  private void processInputDef( String def )
  {
    Function ras1=null;
    ras1 = unit.entry( entryOf.Public, "processInputDef(String)" );
    if( ras1.isTracing( classOf.Detail ))
      ras1.print("Processing: "+def);
    def=def.trim();
    final String[] vPair=def.split("="); // break on name value pairs
    // A piece without "=", or with nothing after it, is skipped.
    if( vPair.length < 2 )
      return;
    final String defName = vPair[0].trim();
    final String defValue = vPair[1].trim();
    if( defName.equalsIgnoreCase( KW_STARTTIME ))
    {
      setTime( defValue );
    }
    else if( defName.equalsIgnoreCase( KW_STOPTIME ))
    {
      setEndTime( defValue );
    }
    else if( defName.equalsIgnoreCase( KW_DAYS ))
    {
      setDays( defValue );      
    } 
    else if( defName.equalsIgnoreCase( KW_SUMMARY ))
    {
      if(defValue.equalsIgnoreCase( KW_ALL))
        gcCSummarize.select();
      else
        gcCSummarize.deselect();
    }
    // Runs after every pair, including unknown names, because setTime may have just checked
    // CCollectAt.
    collectionStateChange();
    ras1.exit();
  }
  
  private void setTime( String value )
  {
    if( value.equals(TIME_NOT_SPECIFIED))
      return;
    // For example, "1430" becomes {"02:30", "PM"}: the text is set, the PM button is chosen, and
    // CCollectAt is checked.
    final String[] timeAmPm=to12Hour(value);
    gcTFCollectAt.setText(timeAmPm[0]);
    if( timeAmPm[1].charAt(0)=='A' )
      gcRStartAm.select();
    else
      gcRStartPm.select();
    gcCCollectAt.select();
  }
  
  private void setEndTime( String value )
  {
    if( value.equals(TIME_NOT_SPECIFIED)) return;
    final String[] timeAmPm=to12Hour(value);
    gcTFStopAt.setText(timeAmPm[0]);
    if( timeAmPm[1].charAt(0)=='A' )
      gcRStopAm.select();
    else
      gcRStopPm.select();
    gcCStopTime.select();
  }

  private void setDays( String value )
  {
    // The imported list replaces the defaults, so "1,3,5" leaves only Monday, Wednesday and Friday
    // checked. Blank entries, non-numbers and numbers outside 1 to 7 are ignored.
    deselectAllDays();
    final String[] days=value.split(",");
    for( int i=0;i < days.length;i++)
    {
      final String sDay=days[i].trim();
      int iDay=0;
      if( sDay.length()!=0 )
      {
        try
        {
          iDay=Integer.parseInt(sDay);
          if( iDay > 0 && iDay < 8)
            gcCDays[iDay].select();
        }
        catch( Exception E ){}
      }
    }
  }
  
  private void deselectAllDays()
  {
    for( int iDay=1;iDay < 8;iDay++)
    {
      gcCDays[iDay].deselect();
    }
  }

  private String[] to12Hour( String value )
  {
    final String[] ret=new String[2];
    ret[0]="99:99";
    ret[1]="AM";
    int hour = 0;
    int min = 0;
    // Any value that is not exactly 4 characters, or that fails to parse, returns the default
    // {"99:99", "AM"}.
    if( value.length()==4 )
    {
      try
      {
        hour=Integer.parseInt( value.substring( 0, 2 ));
        min=Integer.parseInt( value.substring( 2 ));
      }
      catch( Exception ex ) {
      	ex.printStackTrace();
      	return ret;
      }

      // For example, "0000" gives 12:00 AM, "1200" gives 12:00 PM and "1745" gives 05:45 PM. Hour
      // and minute are each zero-padded to two digits.
      if( hour >= 12 )
      {
        ret[1]="PM";
        if( hour > 12 )
          hour -= 12;
      }
      if( hour==0 )
        hour=12;
      String temp="" + hour;
      if( temp.length()==1 )
        temp = "0" + temp;
      ret[0] = temp + ":";
      temp = "" + min;
      if( temp.length()==1 )
        temp = "0" + temp;
      ret[0] += temp;
      return ret;
    }
    return ret;
  }
  
  // ------------------------------------------------------------------------
  // touchPool - Force model dirty by updating the modified field.
  // ------------------------------------------------------------------------
 
  protected void touchPool()
  {
    ( (GPanel)panels.get(0) ).getPool().setCurrentValue( "Table", "modified" );
  }

  protected boolean validateVolumeMask( String text )
  {
    final GValidator volMaskValidator=new GValidator();
    volMaskValidator.parseRule("L[6];V[A-Za-z0-9*];(0,-1)I[*]");
    // On failure, the validator's last message is shown in a message box and false is returned.
    if( volMaskValidator.validate(text) )
    {
      return true;
    }
    JOptionPane.showMessageDialog( null, volMaskValidator.getLastMessage() );
    return false;
  }

  protected boolean validateGroupMask( String text )
  {
    final GValidator grpMaskValidator=new GValidator();
    grpMaskValidator.parseRule("L[8];V[A-Za-z0-9$@#*];(0,-1)I[*];");
    if( grpMaskValidator.validate(text) )
    {
      return true;
    }
    JOptionPane.showMessageDialog( null, grpMaskValidator.getLastMessage() );
    return false;
  }
  
  private void setForceButtonText() {
      // Picks the CtrlForceStop or CtrlForceStart label from the status that isCollectorRunning
      // reads.
      if( isCollectorRunning()) {
      	gcBAction.setText(appBundle.getString("CtrlForceStop"));
      } else {
      	gcBAction.setText(appBundle.getString("CtrlForceStart"));
      }
  }
  
  public void setDataTargets(final Object[] targets) {
      super.setDataTargets(targets);
      // Takes originNode from the ORIGINNODE column of the first target row, read as a
      // PBasedTable.Row.
      if (getDataTargets() != null && getDataTargets().length > 0)  
          originNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
  }
  
  public static boolean canDo(Hashtable context, Object[] targets) {
      final Function ras1 = unit.entry( entryOf.Public, "isEnabled");
      // The action needs VIEW permission and an agent version number of at least 2 on the first
      // target's origin node. The version is checked only when the permission check passes.
      boolean ret = Util.hasPermission("KS3/DS_ATR/*/VIEW");
      if(ret) {
          final String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
          ret = Util.getAgentVersionNum(sOriginNode) >= 2; 
      }
      ras1.exitFunction( ret );
      return ret;
  }

}
