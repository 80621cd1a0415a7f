/*
 * A modal dialog that shows and edits one collection interval setting for an origin node: which of
 * three interval kinds is chosen, plus a minutes value. The constructor maps the dialog ID to one
 * of two variants, and that variant supplies the title, panel definition, help topic and the query
 * IDs used to read and write. It builds the panel from the bundle and fills it from an agent
 * query. It then records the loaded values as the pool's baseline and centres the window. On OK
 * the panel values are pulled into the pool, and the kind code and minutes text are sent with the
 * update query only when modification is allowed and the pool reports a change.
 */
package candle.ks3.dialogs;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedTable;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.resources.KfwBundle;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GRetriever;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.util.AgentActions;
import candle.ks3.util.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DSGIntervalDialog extends DialogAdapter {
	public static final String copyright =
				"\nLicensed Materials - Property of Exemplar Systems"
				+"\n5698-A46"
				+"\nCopyright Exemplar Systems 2006, 2007 All Rights Reserved"
				+"\nUS Government Users Restricted Rights - Use, duplication or" 
				+"\ndisclosure restricted by GSA ADP Schedule Contract with"
				+"\nExemplar Systems."
				+"\n";
	private static final Bundle bundle = KfwBundle.getBundle();
	private static final Bundle local_bundle = Ks3Bundle.getBundle();

	/**
	 * Kind codes exchanged with the agent: on load they are compared case-insensitively, and on
	 * update they are sent exactly as written here.
	 */
	private static final String RMF_TYPE    = "RMF";
	private static final String ONDEMAND_TYPE = "ODN";
	private static final String MINUTES_TYPE = "MIN";

	private static final String HELP_DIALOG_INTERVAL     = "ks3.dialog.interval";
	private static final String HELP_DIALOG_RLS_INTERVAL = "ks3.dialog.rlsinterval";

	static Unit unit = null;
	static {
		unit = new Unit("DSGIntervalDialog", "candle.ks3.dialogs", "$Revision: 1.6.6.1 $");
	}        


	/**
	 * Each constant bundles the resource and query IDs for one dialog variant; the constructor
	 * takes the title ID before the panel file, in the same order as the constant arguments.
	 */
	private enum DialogType {
		DATASET_GROUP(
				"DSNG_INTV_PANEL_TITLE", "DSNG_INTV_PANEL_SER",
				HELP_DIALOG_INTERVAL, "KS3_DSG_INTV_QUERY", "KS3_DSG_INTV_UPDATE"
		), RLS(
				"RLS_INTV_PANEL_TITLE", "RLS_INTV_PANEL_SER",
				HELP_DIALOG_RLS_INTERVAL, "KS3_RLS_INTV_QUERY", "KS3_RLS_INTV_UPDATE"
		);
		private final String panelDefinitionFile;
		private final String windowTitleID;
		private final String helpDialogID;
		private final String retrieveQueryID;
		private final String updateQueryID;
		DialogType(
				final String       windowTitleID,
				final String       panelDefinitionFile,
				final String       helpDialogID,
				final String retrieveQueryID,
				final String   updateQueryID
		) {
			this.windowTitleID       = windowTitleID;
			this.panelDefinitionFile = panelDefinitionFile;
			this.helpDialogID        = helpDialogID;
			this.retrieveQueryID     = retrieveQueryID;
			this.updateQueryID       = updateQueryID;
		}
		public String getWindowTitleID() {
			return windowTitleID;
		}
		public String getPanelDefinitionFile() {
			return panelDefinitionFile;
		}
		public String getHelpDialogID() {
			return helpDialogID;
		}
		public String getRetrieveQueryID() {
			return retrieveQueryID;
		}
		public String getUpdateQueryID() {
			return updateQueryID;
		}
		/**
		 * Any ID other than the two recognised ones, including null, throws
		 * IllegalArgumentException, so the constructor fails before any layout happens.
		 */
		public static DialogType fromID(
				final String id
		) {
			if ("DSNG_INTERVAL_ID".equals(id)) {
				return DATASET_GROUP;
			}
			if ("RLS_INTERVAL_ID".equals(id)) {
				return RLS;
			}
			throw new IllegalArgumentException(id);
		}
	}
	private DialogType type;
	private PBasedModel dataModel;

	private JPanel basePane = null;
	private CPanel panel    = null;

	private JLabel      jlMins    = null;
	private JRadioButton jrRMF      = null;
	private JRadioButton jrOnDemand = null;
	private JRadioButton jrMins     = null;
	private JTextField  jtMins    = null;
	private PBasedPanelDataPool thePool = null;
	private Container frame;
	private String originNode = null;
	/**
	 * Set once in the constructor from Util; when false, every control is disabled after loading
	 * and OK sends nothing to the agent.
	 */
	protected boolean canModify = false;

	public DSGIntervalDialog() {
		// Leaves the variant, model and panel unset; only the four-argument constructor builds the
		// contents.
		super(null, true, 11, false);
	}

	public DSGIntervalDialog(final Container frame, final PBasedModel dataModel, final String originNode, final String dialogID) {
		super(frame, true, 11, false);
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "DSGIntervalDialog(Container,PBasedModel,OriginNode)");

		// Resolved first because the title, the layout and the data load all read from the
		// variant.
		this.type = DialogType.fromID(dialogID);
		
		this.frame = frame;
		this.dataModel = dataModel;
		this.originNode = originNode;
		canModify = Util.canModifyInterval();

		setTitle(local_bundle.getString(type.getWindowTitleID()));
		setResizable(false);
		layoutClientPane();
		// Must come after layoutClientPane, which assigns panel and the component fields this load
		// writes to.
		updateClientFromModel(dataModel);
		getWindow().pack();
		// Centres the packed window; for example, a 1920x1080 screen and a 400x200 window give the
		// location (760, 440).
		Dimension screen = dialog.getToolkit().getScreenSize();
		dialog.setLocation((screen.width - getWindow().getSize().width) / 2,
					(screen.height - getWindow().getSize().height) / 2);
		ras1.exit();
	}
	
	private void layoutClientPane() {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "layoutClientPane()");

		JPanel clientPane = getClientPane();
		if ( clientPane != null ) {
			JPanel bounder = new JPanel(new BorderLayout());
			clientPane.add(bounder, BorderLayout.CENTER);
			try {
				// If loading fails, the error is traced and panel stays null, so no components are
				// looked up.
				panel = local_bundle.getPanel(type.getPanelDefinitionFile(), false);
			} catch (Exception x) {
				ras1.print("ERROR: Resource " + type.getPanelDefinitionFile() + " could not be found, exception: " + x);
			}
			if (panel != null) {
				bounder.add(panel, BorderLayout.CENTER);
				// Components are found by the names used in the panel definition; a name or type
				// mismatch surfaces here as null or a ClassCastException.
				jrRMF       = (JRadioButton)panel.getComponent("JRRMF");
				jrOnDemand  = (JRadioButton)panel.getComponent("JRdemand");
				jrMins      = (JRadioButton)panel.getComponent("JRmins");
				jtMins      = (JTextField)panel.getComponent("JTmins");
				jlMins      = (JLabel)panel.getComponent("JLmins");
				// Default state before agent data arrives: the first kind is selected and the
				// minutes field is not editable.
				jrRMF.setSelected(true);
				jtMins.disable();
			}
		}
		ras1.exit();
	}

	/**
	 * Called when the user presses the OK button.
	 * Sends changed values to the agent and closes the dialog.
	 */
	public void editOK(EditEvent e) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "editOK(EditEvent)");
	    // Pushes changes to the agent before the dialog closes.
	    updateModelFromClient(dataModel);
		end(); //close the dialog
		ras1.exit();
	}

	/**
	 * Called when the user presses the Cancel button.
	 */
	public void editCancel(EditEvent evt) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "editCancel(EditEvent)");
		end(); //user pressed cancel
		ras1.exit();
	}

	/**
	 * Called when the user presses the Help button from the dialog surface.
	 */
	public void editHelp(EditEvent evt) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "editHelp(EditEvent)");
		
		// The help topic depends on the variant; the edit adapter, when present, then handles the
		// rest of the help request.
		HelpManager.loadTopic(type.getHelpDialogID(), null);

	    EditAdapter editAdapter = (EditAdapter)getEditAdapter(appContext);
	    if (editAdapter != null) {
	    	editAdapter.editHelp(evt);
	    }
		ras1.exit();
	}

	public boolean updateClientFromModel(PBasedModel dataModel) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "updateClientFromModel(PBasedModel)");

		// A new pool on every load, handed to the panel so its handler can bind the fields to it.
		thePool = new PBasedPanelDataPool();
		panel.setData(thePool);

		// retrieve data
		String sType = null;
		String sMins = null;
		Object oValue = null;
		try {
			PBasedTable resultsTable = AgentActions.queryCollection( originNode, type.getRetrieveQueryID() );
			if (resultsTable!=null){
				int whichRow=0;
				int  rowCount = GRetriever.getRowCount(resultsTable);
				// Only row 0 is read. Column 0 is the kind code, trimmed, and column 1 is an
				// Integer minutes value. A code matching none of the three leaves the default
				// selection, and the minutes text is filled in whatever the kind.
				if (rowCount>0){
					oValue = GRetriever.getItem(resultsTable, whichRow, 0 );
					sType = (String)oValue;
					sType = sType.trim();
					oValue = GRetriever.getItem(resultsTable, whichRow, 1 );
					sMins = ((Integer)oValue).toString();
					if (sType.equalsIgnoreCase(RMF_TYPE)) {
						jrRMF.setSelected(true);
					} else if (sType.equalsIgnoreCase(ONDEMAND_TYPE)) {
						jrOnDemand.setSelected(true);
					} else if (sType.equalsIgnoreCase(MINUTES_TYPE)) {
						jrMins.setSelected(true);
						// The minutes field is editable only when the minutes kind is loaded.
						jtMins.enable();
					}
					jtMins.setText(sMins);
				}
			}
			// Applied even when the query returns no rows, so a user without modify rights always
			// sees the controls disabled.
			if (canModify == false) {
				jrRMF.setEnabled(false);
				jrOnDemand.setEnabled(false);
				jrMins.setEnabled(false);
				jlMins.setEnabled(false);
				jtMins.disable();
			}
		} catch (Exception bad) {
			bad.printStackTrace();
		}
		if ( ras1.isTracing(classOf.Input ))
			ras1.print("Data loaded into Panel from the agent");

		// Copies the current component values into the pool and marks them as initial, so isDirty
		// afterwards reflects only user edits.
		panel.getData();
		thePool.setInitialValuesFromCurrent();
		
		return ras1.exitFunction(true);
	}

	public void updateModelFromClient(PBasedModel dataModel ) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "updateModelFromClient(PBasedModel)");
		// Refreshes the pool from the components so the dirty check sees the latest edits.
		panel.getData();
		if (canModify && thePool.isDirty()) {
			updateBackend();
		}
		ras1.exit();
	}

	/**
	 * Send the selected interval type and minutes to the agent
	 */

	public void updateBackend(){
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "updateBackend()");

        // The minutes text is passed as typed, together with the code of the selected button and
        // the variant's update query ID.
        AgentActions.updateCollection( getMins(), getCtype(), originNode, type.getUpdateQueryID() );

		ras1.exit();

	}
	
	/**
	 * Checks the buttons in a fixed order and returns the code of the first selected one, or "ERR"
	 * when none is selected.
	 */
	private String getCtype(){
		if (jrRMF.isSelected()) {
			return RMF_TYPE;
		} else if (jrOnDemand.isSelected()) {
			return ONDEMAND_TYPE;
		} else if (jrMins.isSelected()) {
			return MINUTES_TYPE;
		}
		return "ERR";  //should never happen but just in case
	}
	
	private String getMins(){
		return jtMins.getText();
	}
	
	@Override
	public void cleanup(){
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "cleanup()");

		super.cleanup();

		// The base cleanup runs first; the window is then hidden and closed before the panel and
		// pool are released.
		setVisible(false);
		this.close();

		panel.cleanup();
		panel = null;
		basePane = null;
		thePool = null;

		ras1.exit();
	}

}
