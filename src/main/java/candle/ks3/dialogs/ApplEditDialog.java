/*
 * Edit and add dialog for one application group, built on GroupEditDialog with group type 2 and
 * showing one panel with a job name field and an IO monitoring combo box. In edit mode the GRPDATA
 * dialog variable is parsed by parseGroupDefData into those fields. export writes them back as
 * semicolon-ended "field,operator,value" triplets, and parseGroupDefData reverses that format. OK
 * runs on a separate thread. After super.editOK it refreshes a GDialog from the data context, but
 * only if updateModelFromClient has set updateModelDone. parseGroupDefData and the two field keys
 * are static and public, so ApplManageDialog reuses them to fill its table columns.
 */
package candle.ks3.dialogs;

import candle.fw.pres.EditEvent;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GPanel;
import candle.ks3.resources.DocKs3Bundle;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.JComponent;

public class ApplEditDialog
	extends GroupEditDialog
	implements KfwIds, Ks3Ids
{

    public final static String copyright =
       "\nLicensed Materials - Property of Northwind Systems\n"
      +"5698-A46\n"
      +"Copyright Northwind Systems 2006, 2007 All Rights Reserved\n"
      +"US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "Northwind Systems.\n";

	/**
	 * Trace unit whose entry and exit calls wrap initializeCustomizedPanel, export and
	 * parseGroupDefData.
	 */
	static Unit unit = null;
	static {
		unit = new Unit("ApplEditDialog", "candle.ks3.dialogs", "$Revision: 1.7 $"); //$NON-NLS-1$
	}

	private static final String TFAPPLNAME = "TFJobName";
	private static final String CBIOMONSTATUS = "cbIOMonStatus";
	private static final String CBI_IOMONFLAG_N = "APPL.IOMONFLAG.ENUM.'N'";
	private static final String CBI_IOMONFLAG_Y = "APPL.IOMONFLAG.ENUM.'Y'";
	/**
	 * Stored combo values, quotes included. They are written unchanged into the export string and
	 * matched by findItemByValue when a parsed IOMONFLAG value is shown.
	 */
	private static final String SV_STOP = "'N'";
	private static final String SV_START = "'Y'";
	private static final Bundle local_bundle =
		Ks3Bundle.getBundle();
	private static final Bundle localdoc_bundle =
		DocKs3Bundle.getBundle();
	private static final String[] TARGET_ODI =
		new String[] { "APPL" };


	private GComponent gcJobName;
	private GComboBox gcIOMonStatus;
	/**
	 * Set by updateModelFromClient and read and cleared by HandleOK, so the refresh happens only
	 * after an OK that actually wrote the model.
	 */
	private boolean updateModelDone = false; 		

	/**
	 * Keys used both as field names in the export string and as keys of the table that
	 * parseGroupDefData returns.
	 */
	public static final String JOBNAME_FIELD = "JOBNAME";
	public static final String IOMONFLAG_FIELD = "IOMONFLAG";

	/**
	 *  This class extends GroupEditDialog and handles the Edit Job Dialog
	 *  action.  
	 */






	public ApplEditDialog() {
		// Required no-arg constructor when creating a new instance
		// via Class.newInstance()
		super();
		// Each constructor sets the same group type, so every creation path, including
		// Class.newInstance, ends up as type 2.
		setGroupType(2);
	}

	public ApplEditDialog(int showFlags, Hashtable dataContext, Object[] selectedModels) {
		super(showFlags, dataContext, selectedModels);
		setGroupType(2);
	}

	public ApplEditDialog(Container parent, Hashtable dataContext, Object[] selectedModels, String id) {
		super(parent, dataContext, selectedModels, id);
		setGroupType(2);
	}

	protected void setDialogParms() {
		super.setDialogParms();
		
		// Only a non-empty NODE property of the selected model replaces the origin node.
		String node = (String) getNavigator().getSelectedModel().getProperty("NODE");
		if (node!= null && !node.equals("")) {
			setOriginNode(node);
		}

		// Only the edit id loads the existing group through the GRPNAME input query. Any other id,
		// such as APPL_ADDAPPL_ID, gets the add title and help page.
		if (id.equals("APPL_EDITAPPL_ID")) {
			setDialogTitle("APPL_EDITAPPL_TITLE");
			setHelpPage("APPL_EDITAPPL_PANEL_HELP");
			initializeInputQuery("GRPNAME");
		} else {
			setDialogTitle("APPL_AddAPPL_TITLE");
			setHelpPage("APPL_ADDAPPL_PANEL_HELP");
		}
		setDialogMaxSize(0,640);
		setDialogMinSize(500,0);
		setSinglePanel();
		addPanel("APPL_EDITAPPL_PANEL_SER",
		appBundle.getString("APPL_EDITAPPL_TITLE"),null);
	}

	protected void loadFieldDef() {
		super.loadFieldDef();

		gcJobName = newField(TFAPPLNAME);
	    gcJobName.setValidationRule("L[1,8];(0,-1)I[*]<KS3U033E>");
		gcJobName.setConversionRule("TA[']");
		gcIOMonStatus = newComboBox(CBIOMONSTATUS);
	}

	protected void setupPanels() {
		super.setupPanels();

		
		// Each row pairs a display label from the doc bundle with its stored value. Selecting
		// SV_STOP makes 'N' the starting value for a new group.
		Object[][] IOMonStatusArray = {
				{ localdoc_bundle.getString(CBI_IOMONFLAG_N), SV_STOP }, 
				{ localdoc_bundle.getString(CBI_IOMONFLAG_Y), SV_START }
				};
		gcIOMonStatus.setListItems(IOMonStatusArray);
		gcIOMonStatus.setSelectedItem(gcIOMonStatus.findItemByValue(SV_STOP));
	}
	
	  /**
	   * We do not wish to add the Group Name or Group Attributes panel
	   * @see candle.ks3.generic.GDialog#addPanelToTabbedPane(candle.ks3.generic.GPanel)
	   */
	  protected boolean addPanelToTabbedPane(GPanel gp) {
		  // Returning false keeps the inherited group name and group attribute panels off the
		  // tabbed pane; every other panel is added.
		  String panelSer = gp.getPanelSer();
		  if ("GROUPNAME_PANEL_SER".equals(panelSer) || "GROUPATTRIBUTES_PANEL_SER".equals(panelSer)) {
			  return false;
		  }
		  return true;
	  }	
	  

	/**
	* Initializes the client fields from the data context model object.
	* @see candle.ks3.generic.GDialog.initializeClientFromModel
	*/
    public boolean initializeClientFromModel() {
		boolean rc = super.initializeClientFromModel();
		// GRPDATA is needed only in edit mode. If it is missing, an alert is shown and the dialog
		// ends, but the result of the superclass call is still returned.
		if (id.equals("APPL_EDITAPPL_ID")) {
			String grpdata = getDialogVar("GRPDATA");
			if (grpdata == null) {
				msgAlert("KS3V048E");			
				end();
			} else {
				initializePanels(grpdata);
			}
		}
		return rc;
	}
    
    protected void initializeCustomizedPanel(String dataString) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "initializePanelTables()"); //$NON-NLS-1$

		if (dataString != null) {
			// A key absent from the parsed data gives null here, and that null is passed straight
			// to setText or findItemByValue.
			Hashtable<String, String> result = parseGroupDefData(dataString);

			gcJobName.setText(result.get(JOBNAME_FIELD));
			gcIOMonStatus.setSelectedItem(gcIOMonStatus.findItemByValue(result.get(IOMONFLAG_FIELD)));
			
		}
		ras1.exit();
	}

	/**
	 *  Focus on first field for edit job dialog.
	 */
	protected void beforeDisplay() {
		 
		// The 200 ms sleep on a separate thread delays the focus request until after beforeDisplay
		// returns. Focus goes to the group name field if it is enabled, otherwise to the
		// description field.
		Thread t = new Thread(new Runnable(){
			public void run(){
				try{
				  Thread.sleep(200);
				}catch(Exception e){e.printStackTrace();}
				if (gcGroupName.getComponent().isEnabled())
					((JComponent) gcGroupName.getComponent()).grabFocus();
				else 
					((JComponent) gcDescription.getComponent()).grabFocus();
			}
		});
		t.start();
	}

	public boolean validateDialog() {
		if (!super.validateDialog())
			return false;
		// A job name of just "*" only raises a warning; it does not fail validation.
		String jobName = gcJobName.getText().trim();
		
		if (jobName.equals("*"))
			msgAlert(msgBundle.getString("KS3U034W"));
		
		// In add mode a duplicate group name fails validation. The name field is brought forward
		// if hidden, then focused, and the name is shown in the error message.
		if (id.equals("APPL_ADDAPPL_ID") && isGroupExists()) {
			JComponent jc = (JComponent) gcGroupName.getComponent();

				if (!jc.isShowing())
					bringForward(jc);
				jc.grabFocus();
				
				MessageFormat fm = new MessageFormat(msgBundle.getString("KS3V036E"));
				msgAlert(fm.format(new Object[]{gcGroupName.getText().trim()}));
				return false;
		}
		return true;
	}

	/**
	 * Updates the model object from the client fields.  If the client
	 * fields have been changed, this method will be called if the user
	 * finishes the dialog by pressing the OK button.
	 * @see candle.ks3.generic.GDialog#updateModelFromClient
	 */
	public void updateModelFromClient() {
		super.updateModelFromClient();		
		// Recorded so HandleOK knows the model changed and the dialog held in the data context
		// needs refreshing.
		updateModelDone = true;
	}

	  /**
	   * Handles the OK action on a separate thread.
	   */
	public void editOK(EditEvent e) {
		// Returns at once; HandleOK does the commit on the new thread.
		Thread t = new MyThread(e);
		t.start();
	}

	/**
	 * Commits the edit with a wait cursor and, if the model was updated,
	 * refreshes the dialog stored in the data context.
	 */
	private void HandleOK(EditEvent e) {
		// The wait cursor covers super.editOK, and the finally block restores the default cursor
		// even if the commit throws.
		Component comp = (Component)getComponent();
		   try {
		      comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			  super.editOK(e);
			  if (updateModelDone) {
				  // The data context entry under "-4301" is refreshed only when it is a GDialog.
				  // The flag is then cleared so a later OK without a model update skips the
				  // refresh.
				  Object oo = getDataContext().get("-4301");
				  if (oo != null && oo instanceof GDialog) {
					  GDialog dialog = (GDialog)oo;
					  dialog.updateClientFromModel();
				  }
				  updateModelDone = false;
			  }
		   }
		   finally {
		      comp.setCursor(Cursor.getDefaultCursor());
		   }
	}

	/**
	 * Carries the EditEvent from editOK into HandleOK on its own thread.
	 */
	class MyThread extends Thread implements Runnable {

		private EditEvent event;

		public MyThread(EditEvent event) {
			this.event = event;
		}
		public void run() {
			HandleOK(event);
		} 
	}



	/**
	 *  Builds the export string for the group definition.
	 */
	public String export() {
		Function ras1 = null;
		String ret = "";
		ras1 = unit.entry(entryOf.Public, "export()"); //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		String jobName = gcJobName.getText().trim();
		// Job name "abc*" becomes "JOBNAME,EQT,ABC?;", and "payroll" becomes
		// "JOBNAME,EQ,PAYROLL;". Both forms are upper-cased.
		if (jobName.endsWith("*"))
			// trailing * is exported as a wildcard comparison
			sb.append (JOBNAME_FIELD
					+"," + "EQT"
					+"," + jobName.substring(0, jobName.length()-1).toUpperCase()
					+ "?" + ";");
		else
			sb.append(JOBNAME_FIELD + ",EQ,"+jobName.toUpperCase()+";");
			
		// The value is SV_STOP or SV_START, so the full string looks like
		// "JOBNAME,EQT,ABC?;IOMONFLAG,EQ,'Y';".
		String ioMonStatus = (String) gcIOMonStatus.getSelectedItem().getValue();
		sb.append(IOMONFLAG_FIELD+",EQ,"+ioMonStatus+";");

		ret = sb.toString();
		return (String) ras1.exitFunction(ret);
	}
	
	  /**
	   * Returns the groupdef data parsed into name/value pairs.
	   * @param dataString - the groupdef data string (GRPDEFDAT column)
	   * @return a hashtable of name/value pairs from the parsed data
	   */
	  public static Hashtable<String, String> parseGroupDefData(String dataString) {
		  Function ras1 = null;
		  ras1 = unit.entry(entryOf.Public, "parseGroupDefData()");

		  Hashtable<String, String> result = new Hashtable<String, String>();
		  
		  if (dataString != null) {
			  // String.split drops trailing empty strings, so "JOBNAME,EQT,ABC?;IOMONFLAG,EQ,'Y';"
			  // yields two segments. They give JOBNAME "ABC*" and IOMONFLAG "'Y'". A repeated
			  // field overwrites its earlier value.
			  String[] triplets = dataString.split(";");
			  for (int i=0; i<triplets.length; i++) {
				  String[] triplet = triplets[i].split(",");
				  // A segment with no comma, such as the single empty segment from an empty input
				  // string, stops parsing. Whatever was already collected is returned.
				  if (triplet.length == 1)
					  break;
				  // A segment with two or four or more parts is traced and skipped, and parsing
				  // goes on with the next one.
				  if (triplet.length != 3) {
					  ras1.print("Triplet data is incorrect, triplet ="+triplets[i]);
					  continue;
				  }
				  else {
					  // Only the field name is trimmed; the operator and value are compared and
					  // stored as written.
					  if (triplet[0].trim().equals(JOBNAME_FIELD)) {
						  String value = triplet[2];
						  // For EQT the last character of the stored value is replaced with "*",
						  // so "ABC?" is shown as "ABC*", undoing what export did.
						  if (triplet[1].equals("EQT"))
							  // append * for display
							  value = value.substring(0, value.length()-1)+"*"; 
						  result.put(JOBNAME_FIELD, value);
					  }
					  else if (triplet[0].trim().equals(IOMONFLAG_FIELD))
						  result.put(IOMONFLAG_FIELD, triplet[2]);
					  else {
						  // An unknown field name ends parsing, so triplets after it are ignored
						  // even when they are valid.
						  break;
					  }
				  }
			  }
		  }
		  // The trace call only records the result; the method returns the same table it built.
		  ras1.exitFunction(result);
		  return result;
	  }


}
