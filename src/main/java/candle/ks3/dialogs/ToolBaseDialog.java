package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.fw.model.UserManager;
import candle.fw.pres.EditEvent;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GPanel;
import candle.ks3.generic.GQuery;
import candle.ks3.generic.GRetriever;
import candle.ks3.generic.GSubjectBean;
import candle.ks3.generic.GTable;
import candle.ks3.handlers.SituationActionExtHandler;
import candle.ks3.resources.DocKs3Bundle;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * common settings for Tool creation dialog box.
 * <p>
 * The base of the Storage Toolkit dialogs. A dialog names its facility
 * (IDCAMS, HSM, DFDSS, RMM, TOOLKIT), its command and its options panel;
 * the subjects of the command (data sets, volumes, ...) come from the
 * comma-separated list given to the constructor, or from the selected rows.
 * On OK the command is sent to the agent of the origin node as
 * <pre>
 * &lt;STORAGE-TOOLKIT&gt; &lt;META&gt;user, General panel&lt;/META&gt;&lt;PROP&gt;...&lt;/PROP&gt;
 *    &lt;EXPAND&gt;&lt;SUBSTITUTE NAME="%SUB01%"&gt;&lt;VALUE&gt;v1&lt;/VALUE&gt;...&lt;/EXPAND&gt;
 * &lt;/STORAGE-TOOLKIT&gt;FACILITY COMMAND subjects options
 * </pre>
 * with the query KS3_TK_MODIFY (variables COMMAND and NODE).
 */

public class ToolBaseDialog extends GDialog implements KfwIds, Ks3Ids, GIExporter {
	public static final String copyright ="\nLicensed Materials - Property of Example Systems Inc.\n5698-A46\nCopyright Example Systems Inc. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Systems Inc.\n";

	static Unit unit=null;
	static {
		unit = new Unit("ToolBaseDialog", "candle.ks3.dialogs", "$Revision: 1.6 $");
	}

	/** The query that sends a toolkit command to the agent. */
	protected static final String COMMAND_QUERY_NAME = "KS3_TK_MODIFY";
	/** Its variables: the whole dialog's export and the origin node. */
	protected static final String[][] COMMAND_QUERY_PARMS = {
		{ "COMMAND", "dialog", "S" },
		{ "NODE", "node", "S" }
	};
	/** The traits of a dialog rebuilt to resubmit a request or a result. */
	protected static final String REQ_RESUBMIT = "__REQ_RESUBMIT";
	protected static final String RES_RESUBMIT = "__RES_RESUBMIT";

	/**
	 * the comma-separated subject values (data sets, volumes, ...) given to the constructor.
	 */
	protected String subject;
	/**
	 * the pattern of the first subject.
	 */
	protected String subjectPattern = null;
	/**
	 * the option panel serial number.
	 */
	protected String optionPanelSer;
	/**
	 * the tool facility name
	 */
	protected String facilityName = null;
	/**
	 * the tool command name
	 * */
	protected String commandName = null;
	/**
	 * whether the subjects are sent as %SUBnn% variables with their values in the EXPAND section.
	 */
	protected boolean useExpand = true;
	/**
	 * whether the dialog defines the action of a situation (context "isSituational").
	 */
	protected boolean isSituational;
	private boolean adhoc = false;
	private boolean commandModified = false;
	private boolean settingCommand = false;
	private boolean useStaticData = false;
	private Hashtable staticData = null;
	private String outputQueryName = null;

	/** The components of the Command tab. */
	protected GComponent gcTACT_Command = null;
	protected GComponent gcLCT_Command = null;
	protected GComponent gcLCT_CommandType = null;
	protected GComponent gcSCT_Variables = null;
	protected GComponent gcPCT_Variables = null;
	protected GComboBox gcbCBCT_CommandType = null;
	protected GTable gtTCT_Variables = null;
	protected JTable jtbCT_Variables = null;


public ToolBaseDialog()
{
}

public ToolBaseDialog(Container frame, String originNode, String subject) 
{
	super(frame, 11, true,originNode);
	this.subject= subject;
	// An empty subject makes setupSubjects add nothing.
	if(subject==null)
		this.subject = "";
	if(this.originNode==null)
		this.originNode="";
	if(facilityName==null)
		facilityName="";
	if(commandName==null)
		commandName="";
}

public ToolBaseDialog(int buttons, Hashtable context, Object[] targets)
{
	super(buttons, context, targets);
}

public ToolBaseDialog(Container owner, int buttons, Hashtable context, Object[] targets)
{
	super(owner, buttons, context, targets);
}

	/**
	 * The context tells whether the dialog defines a situation's action.
	 */
	public void setDataContext(Hashtable context) {
		super.setDataContext(context);
		// Only a Boolean value sets the flag; anything else leaves it as it was.
		if (context != null && context.get("isSituational") instanceof Boolean)
			isSituational = ((Boolean) context.get("isSituational")).booleanValue();
	}

	/**
	 * The origin node is the one of the first target row.
	 */
	public void setDataTargets(Object[] targets) {
		super.setDataTargets(targets);
		// Targets that are not table rows leave the origin node unchanged.
		if (targets != null && targets.length > 0 && targets[0] instanceof PBasedTable.Row)
			originNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
	}

	/**
	 * settings common to all dialogs in S3 Managing Storage
	 */
protected void setDialogParms()
{
	super.setDialogParms();

	setCheckDirty(false);
	setPermissionPath("KFW/ACTION/*/MODIFY");
	setAppBundle(Ks3Bundle.getBundle());
	setMsgBundle(Ks3Bundle.getBundle());
	setTabbedPanel();

	//	Use this format for getting the value.
	//	They don't need to extract value from the "<A>" and "</A>".
	GComponent gc = newField("TFActionName");
	gc.setSelectedValue("<ACTIONNAME>%%</ACTIONNAME>");
	gc = newField("TAActionDescription");
	gc.setSelectedValue("<DESCRIPTION>%%</DESCRIPTION>");

	if (optionPanelSer !=null) 
	{
	   addPanel(optionPanelSer,"options","KFWTMP05");
	}
	addPanel("TOOL_ACTION_PROPERTY_SER","General","KFWd053"); //$NON-NLS-1$
	addPanel("TOOL_COMMAND_SER","Command","KFWd053"); //$NON-NLS-1$

	setOutputQuery(COMMAND_QUERY_NAME);
	// context is read only when isSituational is set. A situation's command with no subjects of
	// its own takes its subjects from the dialog inventory.
	if (isSituational && getSubVarNames().isEmpty() && context.get("commandId") != null)
	{
		// a situation's command: the subjects of its dialog id
		setDialogID((String) context.get("commandId"));
		String subjects = GDialogUtils.getDialogAttributeValue(getDialogID(), "SUBJECT");
		if (subjects != null)
			setSubjectsPattern(subjects);
	}
	// This runs after the inventory subjects are loaded, so the constructor's list is used only
	// when there are none.
	setupSubjects();
}

	/**
	 * Without subjects of its own (from the dialog inventory), the dialog's
	 * subject %SUB01% takes the values given to the constructor; the subject
	 * pattern is that of the first subject.
	 */
	protected void setupSubjects() {
		if (getSubVarNames().isEmpty()) {
			if (subject == null || subject.length() == 0)
				return;
			GSubjectBean gsb = new GSubjectBean("", subjectPattern == null ? "" : subjectPattern);
			gsb.setSubjectValue(splitSubject(subject));
			addSubject(gsb);
		} else if (subjectPattern != null) {
			GSubjectBean gsb = getSubject((String) getSubVarNames().iterator().next());
			// The subject pattern fills the first subject only when that subject has no pattern of
			// its own.
			if (gsb.getSubjectPattern() == null || gsb.getSubjectPattern().length() == 0)
				gsb.setSubjectPattern(subjectPattern);
		}
	}

	/**
	 * Blank entries are dropped and values are trimmed; for example, "A, ,B," gives [A, B].
	 */
	private static ArrayList splitSubject(String list) {
		ArrayList values = new ArrayList();
		String[] parts = list.split(",");
		for (int i = 0; i < parts.length; i++)
			if (parts[i].trim().length() != 0)
				values.add(parts[i].trim());
		return values;
	}

@Override
protected void loadFieldDef() 
{
		GComponent gc = newField("TFName");
		gc.setValidationRule("L[10];");
		gcbCBCT_CommandType = newComboBox("CBCT_CommandType");
		gtTCT_Variables = newTable("TCT_Variables");
		newField("BCT_ShowData").setSelectAction(true);
	}

	/**
	 * Sets up the panels, then the Command tab.
	 */
	protected void setupPanels() {
		super.setupPanels();
		try {
			setupCommandPanel();
		} catch (Exception x) {
			// A failure in building the Command tab is traced, and the dialog still opens.
			unit.entry(entryOf.Public, "setupPanels()").print("ERROR: " + x);
		}
	}

	/**
	 * Builds the Command tab: the command type, the command text (generated,
	 * or typed in ad hoc mode) and the table of the command's variables.
	 */
	protected void setupCommandPanel() throws Exception {
		gcTACT_Command = getGComponent("TACT_Command");
		gcLCT_Command = getGComponent("LCT_Command");
		gcLCT_CommandType = getGComponent("LCT_CommandType");
		gcSCT_Variables = getGComponent("SCT_Variables");
		gcPCT_Variables = getGComponent("PCT_Variables");
		jtbCT_Variables = (JTable) gtTCT_Variables.getComponent();
		// the typed command is saved with the subjects (saveOtherToString)
		gcTACT_Command.setPersist(false);
		gcbCBCT_CommandType.setPersist(false);
		gtTCT_Variables.setPersist(false);
		gtTCT_Variables.setColumnNames(new String[] {
			appBundle.getString("SUBVARIABLE_COL_NAME"),
			appBundle.getString("VARIABLE_COL_NAME")});
		gtTCT_Variables.initColumnAttributes();
		populateVariablesTable();
		((JTextComponent) gcTACT_Command.getComponent()).getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { commandEdited(); }
			public void removeUpdate(DocumentEvent e) { commandEdited(); }
			public void changedUpdate(DocumentEvent e) { commandEdited(); }
		});
		showCommand();
	}

	/**
	 * The text that showCommand sets is not a user edit. Without the settingCommand guard, the
	 * first shown command would count as typed and would never be rebuilt.
	 */
	private void commandEdited() {
		if (!settingCommand)
			commandModified = true;
	}

	/**
	 * Shows the command that the dialog builds, unless the user typed one.
	 */
	protected void showCommand() {
		// Once the command is ad hoc or modified, the typed text is never overwritten.
		if (gcTACT_Command == null || adhoc || isCommandModified())
			return;
		((JComboBox) gcbCBCT_CommandType.getComponent()).setSelectedItem(facilityName);
		String command = getCommandString();
		settingCommand = true;
		((JTextComponent) gcTACT_Command.getComponent()).setText(command);
		settingCommand = false;
	}

	/**
	 * Shows the current command when the Command tab is brought forward.
	 */
	protected boolean panelActivate(JPanel jp) {
		// The tab is found by its title, which must match the one given to addPanel.
		GPanel gp = findPanelByTitle("Command");
		if (gp != null && gp.getPanel() == jp)
			showCommand();
		return super.panelActivate(jp);
	}

	/**
	 * Implements this to populate the Variables table: the current subjects,
	 * then an empty row.
	 */
	protected void populateVariablesTable() {
		gtTCT_Variables.purge();
		Iterator ite = getSubVarNames().iterator();
		while (ite.hasNext()) {
			String first = (String) ite.next();
			String second = getSubjectName(first);
			String caption = getCaptionByColumnID(second);
			if (caption != null && caption.length() != 0)
				second = caption;
			gtTCT_Variables.addDataRow(new Object[] { first, second });
		}
		addBlankRow();
		// Filling the table is not a user change. isCommandModified reads this dirty flag.
		gtTCT_Variables.setTableDataDirty(false);
	}

	/**
	 * Whether a row of the Variables table holds the attribute.
	 */
	public boolean lookupVariableTable(String attr) {
		for (int i = 0; i < gtTCT_Variables.getNumberOfRows(); i++)
			if (attr.equals(String.valueOf(gtTCT_Variables.getValueAt(i, 1))))
				return true;
		return false;
	}

	/**
	 * Deletes the rows of the Variables table that hold the attribute.
	 */
	public void deleteVariable(String attr) {
		// The loop walks backwards so that a removal does not shift the rows not yet visited.
		for (int i = gtTCT_Variables.getNumberOfRows() - 1; i >= 0; i--)
			if (attr.equals(String.valueOf(gtTCT_Variables.getValueAt(i, 1))))
				gtTCT_Variables.removeDataRow(i);
	}

	/**
	 * Adds a variable and its attribute to the Variables table.
	 */
	public void addVariable(String subVar, String attr) {
		gtTCT_Variables.addDataRow(new Object[] { subVar, attr });
	}

	public void addBlankRow() {
		gtTCT_Variables.addDataRow(new Object[] { "", "" });
	}

	/**
	 * Makes the rows of the table (variable, attribute) the subjects of the command.
	 */
	public void addSubjectsFromTable(GTable table) {
		// The old beans are kept by variable before the subjects are cleared. Rows with an empty
		// variable are dropped.
		Map old = new LinkedHashMap();
		Iterator ite = getSubVarNames().iterator();
		while (ite.hasNext()) {
			String var = (String) ite.next();
			old.put(var, getSubject(var));
		}
		clearSubjects();
		for (int i = 0; i < table.getNumberOfRows(); i++) {
			String var = String.valueOf(table.getValueAt(i, 0)).trim();
			String attr = String.valueOf(table.getValueAt(i, 1)).trim();
			if (var.length() == 0)
				continue;
			GSubjectBean gsb = (GSubjectBean) old.get(var);
			// The table shows a caption in place of the subject name where one exists, so either
			// one keeps the old bean with its pattern and values. Any other attribute gets a new
			// bean.
			if (gsb == null || !(attr.equals(gsb.getSubjectName()) || attr.equals(getCaptionByColumnID(gsb.getSubjectName()))))
				gsb = new GSubjectBean(attr);
			addSubject(var, gsb);
		}
	}

	/**
	 * The attribute name that the Variables table gives the variable, or null.
	 */
	public String lookupVariableAttributeName(String subVar) {
		if (gtTCT_Variables != null)
			for (int i = 0; i < gtTCT_Variables.getNumberOfRows(); i++)
				if (subVar.equals(String.valueOf(gtTCT_Variables.getValueAt(i, 0))))
					return String.valueOf(gtTCT_Variables.getValueAt(i, 1));
		return null;
	}

	/**
	 * The caption of a column (TABLE.COLUMN or a subject name), or "" when there is none.
	 */
	public String getCaptionByColumnID(String colId) {
		if (colId == null || colId.length() == 0)
			return "";
		String caption = DocKs3Bundle.getBundle().getString(colId);
		return (caption == null || caption.equals(colId)) ? "" : caption;
	}

	/**
	 * Whether the user changed the command text or its variables.
	 */
	public boolean isCommandModified() {
		return commandModified || (gtTCT_Variables != null && gtTCT_Variables.isTableDataDirty());
	}

	public void setAdhoc(boolean adhoc) {
		this.adhoc = adhoc;
	}

	/**
	 * Show Data opens the values of the subjects.
	 */
	public void selectAction(GComponent gc) {
		if ("BCT_ShowData".equals(gc.getCompName())) {
			// Table edits are applied first, so Show Data shows the subjects the user entered.
			if (isCommandModified())
				addSubjectsFromTable(gtTCT_Variables);
			new DataViewDialog(this).start();
		} else {
			super.selectAction(gc);
		}
	}

	/**
	 * The dialog's checks: those of the Options panel.
	 */
	public boolean validateDialog() {
		if (!super.validateDialog())
			return false;
		return validateOptionsPanel();
	}

	/**
	 * Checks the components of the Options panel; on a problem the panel
	 * is brought forward and the problem field is set.
	 */
	public boolean validateOptionsPanel() {
		GPanel gp = findPanelByTitle("Options");
		if (gp == null)
			return true;
		return validatePanelComponents(gp) && validatePanel(gp);
	}

	/**
	 * GIExporter: the components that a subclass exports itself have no value here.
	 */
	public String getStringValue(GComponent gc) {
		return "";
	}

	public void updateBackend() {
	    Function trace = null;
	    trace = unit.entry(entryOf.Public, "updateBackend()");
		// Edits in the Variables table become the subjects before the export is built and sent.
		if (isCommandModified() && gtTCT_Variables != null)
			addSubjectsFromTable(gtTCT_Variables);
		super.updateBackend();
		GQuery query = getOutputQuery();
		// Row 0 of the answer is read: column 0 is the return code and column 1 is the data.
		if (query != null && query.getRowCount() > 0 && query.getColumnCount() >= 2) {
			Object rc = query.getItem(0, 0);
			Object data = query.getItem(0, 1);
			if (rc != null && data != null) {
				// return code 2: the agent asks the request to be confirmed
				if (String.valueOf(rc).trim().equals("2")) {
					// For example, data " 42 " sends
					// "<STORAGE-TOOLKIT><META>credentials</META></STORAGE-TOOLKIT>TOOLKIT VALIDATE
					// 42". The query name is the one set through setOutputQuery.
					String command = "<STORAGE-TOOLKIT><META>" + getCredentialString() + "</META></STORAGE-TOOLKIT>"
							+ calcValidationCmd(String.valueOf(data));
					GRetriever.runQuery(outputQueryName, new String[] { "COMMAND", "NODE" },
							new Object[] { command, originNode });
				} else {
					// the request of a situation's action: its id goes back to the situation's dialog
					reportRequestId(String.valueOf(data).trim());
				}
			}
		}
		trace.exit ();
	}

	/**
	 * A situation's dialog (the context's caller) learns the request id, or CANCELLED.
	 */
	protected void reportRequestId(String requestId) {
		// Only a situational dialog reports, and only to a SituationActionExtDialog caller.
		Object caller = (isSituational && context != null) ? context.get("caller") : null;
		if (caller instanceof SituationActionExtDialog)
			((SituationActionExtDialog) caller).setReqId(requestId);
	}

	public void editCancel(EditEvent evt) {
		// The situation's dialog learns of the cancel before the superclass closes this one.
		reportRequestId("CANCELLED");
		super.editCancel(evt);
	}

	/**
	 * The command that confirms a request the agent holds for validation: its data.
	 */
	protected String calcValidationCmd(String data) {
		return "TOOLKIT VALIDATE " + data.trim();
	}

	/**
	 * Sends the command with the named query.
	 */
	public void setOutputQuery(String queryName) {
		outputQueryName = queryName;
		setOutputQuery(queryName, COMMAND_QUERY_PARMS);
	}

	public void cleanup() 
	{
		Function trace = null;
		trace = unit.entry(entryOf.Public, "cleanup()");
		super.cleanup();
		setVisible(false);
		close();
		trace.exit();
		return;
	}
/**
 * @return Returns the commandName.
 */
public String getCommandName() {
	return commandName;
}
/**
 * @param commandName The commandName to set.
 */
public void setCommandName(String commandName) {
	this.commandName = commandName;
}
/**
 * @return Returns the facilityName, the chosen command type when the command is typed.
 */
public String getFacilityName() {
	// A typed command uses the type chosen in the combo box.
	if ((adhoc || isCommandModified()) && gcbCBCT_CommandType != null)
		return String.valueOf(((JComboBox) gcbCBCT_CommandType.getComponent()).getSelectedItem());
	return facilityName;
}
/**
 * @param facilityName The facilityName to set.
 */
public void setFacilityName(String facilityName) {
	this.facilityName = facilityName;
}
/**
 * @return Returns the optionPanelSer.
 */
public String getOptionPanelSer() {
	return optionPanelSer;
}
/**
 * @param optionPanelSer The optionPanelSer to set.
 */
public void setOptionPanelSer(String optionPanelSer) {
	this.optionPanelSer = optionPanelSer;
}

	public String getSubjectPattern() {
		return subjectPattern;
	}

	public void setSubjectPattern(String subjectPattern) {
		this.subjectPattern = subjectPattern;
	}

	public boolean isUseExpand() {
		return useExpand;
	}

	public void setUseExpand(boolean useExpand) {
		this.useExpand = useExpand;
	}

	public boolean isUseStaticData() {
		return useStaticData;
	}

	public void setUseStaticData(boolean useStaticData) {
		this.useStaticData = useStaticData;
	}

	/**
	 * The subject values saved with the request this dialog was rebuilt from
	 * (variable to Object[] of values), or null.
	 */
	public Hashtable getStaticData() {
		return staticData;
	}

	/**
	 * Whether the dialog was rebuilt to resubmit a stored request or result.
	 */
	public boolean isResubmit() {
		return GDialogUtils.hasTrait(this, REQ_RESUBMIT) || GDialogUtils.hasTrait(this, RES_RESUBMIT);
	}

	/**
	 * The id of the request (or request.result) being resubmitted.
	 */
	public String getRequestID() {
		return getDataID();
	}

	protected boolean useUppercaseCommand() {
		return true;
	}

	public String getBase64String(String s) {
		try {
			// If the encoding fails, the input is returned unchanged.
			return Util.utf8Base64(s);
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * The values of a subject: stored ones when resubmitting,
	 * then those of the targets, else (no targets) the values given to the constructor.
	 */
	public ArrayList getSubjectValues(GSubjectBean gsb) {
		if (gsb.getSubjectValue() != null)
			return gsb.getSubjectValue();
		String var = lookupSubVarName(gsb);
		// Stored values are used only with static data or on a resubmit. They are copied into the
		// bean, so later calls return the cached list.
		if ((useStaticData || isResubmit()) && staticData != null && var != null && staticData.get(var) != null) {
			gsb.setSubjectValue(new ArrayList(Arrays.asList((Object[]) staticData.get(var))));
			return gsb.getSubjectValue();
		}
		if (targets == null) {
			// With no targets, the values given to the constructor go only to the first subject
			// variable.
			if (subject != null && var != null && var.equals(getSubVarNames().iterator().next()))
				gsb.setSubjectValue(splitSubject(subject));
			return gsb.getSubjectValue();
		}
		return super.getSubjectValues(gsb);
	}

	/**
	 * The values of a column of the targets; the names starting with * stand
	 * for the columns that hold a kind of value in the tables of the product
	 * (*DSN, *VOL, *RMMDSN, ...), *ROWNUMBER and *USERID for the row numbers and
	 * the user, and a quoted name for that literal.
	 */
	protected ArrayList getValuesFromColumn(String columnName) {
		if (targets == null || targets.length == 0)
			return null;
		String[] columns = null;
		if (columnName.equals("*DSN"))
			columns = new String[] { "DSNAME", "ENTRYNAME" };
		else if (columnName.equals("*VOL"))
			columns = new String[] { "VOLSER", "PRIVOLSER" };
		else if (columnName.equals("*RMMDSN"))
			columns = new String[] { "DSN", "NAME" };
		else if (columnName.equals("*RMMVOL"))
			columns = new String[] { "VOLSER", "NAME", "CURRLOC" };
		else if (columnName.equals("*RMMOWN"))
			columns = new String[] { "USRNAME", "NAME", "OWNER" };
		else if (columnName.equals("*RMMFILESEQ"))
			columns = new String[] { "FILESEQ", "DSNCOUNT" };
		else if (columnName.equals("*VOLG"))
			columns = new String[] { "GROUP_NAME" };
		else if (columnName.equals("*USRVOLG"))
			columns = new String[] { "UTF_GNAME", "GROUP_NAME" };
		else if (columnName.equals("*DSNG"))
			columns = new String[] { "DSNGRPNAME" };
		else if (columnName.equals("*DSNAG"))
			columns = new String[] { "GROUPNAME" };
		// The first alias column that the first target row has is used for all rows; if none is
		// present the result is null. For example, *DSN on rows with ENTRYNAME but no DSNAME reads
		// ENTRYNAME.
		if (columns != null) {
			for (int i = 0; i < columns.length; i++)
				if (Util.getColumnKeyFromTableRow((PBasedTable.Row) targets[0], columns[i]) != null)
					return super.getValuesFromColumn(columns[i]);
			return null;
		}
		ArrayList values = new ArrayList();
		// One value per target: with three targets, *ROWNUMBER gives "1", "2", "3", and 'X' gives
		// X three times. Any other name goes to the superclass.
		for (int i = 0; i < targets.length; i++) {
			if (columnName.equals("*ROWNUMBER"))
				values.add(Integer.toString(i + 1));
			else if (columnName.equals("*USERID"))
				values.add(UserManager.getCurrentUser().getUserId());
			else if (columnName.length() > 1 && (columnName.startsWith("'") && columnName.endsWith("'")
					|| columnName.startsWith("\"") && columnName.endsWith("\"")))
				values.add(columnName.substring(1, columnName.length() - 1));
			else
				return super.getValuesFromColumn(columnName);
		}
		return values;
	}

public String export() 
{
	String ret = "";
	ret += "<STORAGE-TOOLKIT> ";
	ret += getMetaString();
	ret += getPropString();
	ret += getRunOptionsString();
	ret += getJCLString();
	// The EXPAND section is sent only with useExpand. Without static data it is left out only for
	// a result resubmit; with static data it is left out for any resubmit.
	if (isUseExpand() &&
			((!isUseStaticData() && !GDialogUtils.hasTrait(this, RES_RESUBMIT)) ||
			(isUseStaticData() && !isResubmit())))
		ret += getExpandString();
	ret += "</STORAGE-TOOLKIT>";
	// A resubmit sends the stored request or result id in place of the facility and command.
	if (isResubmit()) {
		if (GDialogUtils.hasTrait(this, RES_RESUBMIT))
			ret += "TOOLKIT RESULT " + getRequestID() + " SUBMIT";
		else
			ret += "TOOLKIT REQUEST " + getRequestID() + " SUBMIT";
	} else {
		ret += getFacilityName() + " ";
		ret += getCommandString();
	}
	return ret;
}

	/**
	 * The user, the credentials and the General panel.
	 */
	protected String getMetaString() {
		String ret = "<META>" + getCredentialString();
		GPanel gp = findPanelByTitle("General");
		if (gp != null)
			ret += gp.export();
		return ret + "</META>";
	}

	/**
	 * The user and the credentials of the request.
	 */
	protected String getCredentialString() {
		return SituationActionExtHandler.getCredentialString();
	}

	/**
	 * The properties of the command (agent version, situational flag, the data
	 * it needs) and the dialog's saved values, which rebuild it on a resubmit.
	 */
	protected String getPropString() {
		StringBuffer parms = new StringBuffer();
		Iterator ite = getSubVarNames().iterator();
		while (ite.hasNext()) {
			String name = getSubjectName((String) ite.next());
			if (name != null && name.length() != 0)
				parms.append(parms.length() == 0 ? "" : ",").append(name);
		}
		// DATAPARMS is the comma-joined list of subject names that getDataParmsFromProp reads
		// back.
		return "<PROP><AGENTVER>" + Util.getAgentVersionNum(originNode == null ? "" : originNode) + "</AGENTVER>"
				+ "<SITUATIONAL>" + (isSituational ? "Y" : "N") + "</SITUATIONAL>"
				+ "<DATAPARMS>" + parms + "</DATAPARMS></PROP>"
				+ "<GUI>" + saveToString() + "</GUI>";
	}

	protected String getRunOptionsString() {
		return "";
	}

	protected String getJCLString() {
		return "";
	}

	/**
	 * For each expandable subject, its variable and values.
	 */
	protected String getExpandString() {
		StringBuffer ret = new StringBuffer("<EXPAND>");
		Iterator ite = getSubVarNames().iterator();
		while (ite.hasNext()) {
			String var = (String) ite.next();
			GSubjectBean gsb = getSubject(var);
			if (!gsb.isExpandable())
				continue;
			ret.append("<SUBSTITUTE NAME=\"" + var + "\">");
			ArrayList values = getSubjectValues(gsb);
			for (int i = 0; values != null && i < values.size(); i++)
				ret.append("<VALUE>" + Util.escapeXMLChars(String.valueOf(values.get(i))) + "</VALUE>");
			ret.append("</SUBSTITUTE>");
		}
		return ret.append("</EXPAND>").toString();
	}

	/**
	 * The command: its name, subjects and options; or the text the user typed.
	 */
	protected String getCommandString() {
		if ((adhoc || isCommandModified()) && gcTACT_Command != null)
			return ((JTextComponent) gcTACT_Command.getComponent()).getText();
		// The parts are always joined by single spaces, even when the subjects or options are
		// empty.
		return getCommandName() + " " + getSubjectString() + " " + getOptionsString();
	}

	/**
	 * Each subject filled in its pattern: its variable when expanding,
	 * else its values separated by commas.
	 */
	protected String getSubjectString() {
		StringBuffer ret = new StringBuffer();
		Iterator ite = getSubVarNames().iterator();
		while (ite.hasNext()) {
			String var = (String) ite.next();
			GSubjectBean gsb = getSubject(var);
			// When expanding, the variable itself fills the pattern and its values travel in
			// EXPAND. A subject that cannot be expanded gets its values inline.
			if (isUseExpand() && gsb.isExpandable()) {
				ret.append(GComponent.patternFill(var, gsb.getSubjectPattern()));
			} else {
				ArrayList values = getSubjectValues(gsb);
				StringBuffer list = new StringBuffer();
				for (int i = 0; values != null && i < values.size(); i++)
					list.append(i == 0 ? "" : ",").append(values.get(i));
				ret.append(GComponent.patternFill(list.toString(), gsb.getSubjectPattern()));
			}
		}
		return ret.toString();
	}

	/**
	 * The export of the Options panel.
	 */
	protected String getOptionsString() {
		// now extract the option panel values
		GPanel gp = findPanelByTitle("Options");
		if (gp != null)
			return gp.export();
		return "";
	}

	/**
	 * Saves the subjects (variable, name, pattern, values) and the typed command.
	 */
	protected String saveOtherToString() {
		StringBuffer ret = new StringBuffer();
		Iterator ite = getSubVarNames().iterator();
		while (ite.hasNext()) {
			String var = (String) ite.next();
			GSubjectBean gsb = getSubject(var);
			ret.append("<SUBJECT VAR=\"" + var + "\" NAME=\"" + Util.escapeXMLChars(gsb.getSubjectName())
					+ "\" PATTERN=\"" + Util.escapeXMLChars(gsb.getSubjectPattern()) + "\">");
			ArrayList values = getSubjectValues(gsb);
			for (int i = 0; values != null && i < values.size(); i++)
				ret.append("<V>" + Util.escapeXMLChars(encodeForWire(String.valueOf(values.get(i)))) + "</V>");
			ret.append("</SUBJECT>");
		}
		if (adhoc || isCommandModified())
			ret.append("<COMMAND TYPE=\"" + Util.escapeXMLChars(getFacilityName()) + "\" V=\""
					+ Util.escapeXMLChars(encodeForWire(getCommandString())) + "\"/>");
		return ret.toString();
	}

	/**
	 * Restores the subjects, their saved values as static data, and the typed command.
	 */
	protected void restoreOtherFromString(Node node) {
		Element elem = node instanceof Element ? (Element) node : null;
		if (elem != null && "SUBJECT".equalsIgnoreCase(node.getNodeName())) {
			String var = elem.getAttribute("VAR");
			// An existing subject keeps its bean. The saved values go to staticData, which
			// getSubjectValues reads when resubmitting.
			if (getSubject(var) == null)
				addSubject(var, new GSubjectBean(elem.getAttribute("NAME"), elem.getAttribute("PATTERN")));
			NodeList nl = elem.getElementsByTagName("V");
			Object[] values = new Object[nl.getLength()];
			for (int i = 0; i < values.length; i++)
				values[i] = decodeFromWire(nl.item(i).getTextContent());
			if (staticData == null)
				staticData = new Hashtable();
			staticData.put(var, values);
		} else if (elem != null && "COMMAND".equalsIgnoreCase(node.getNodeName()) && gcTACT_Command != null) {
			((JComboBox) gcbCBCT_CommandType.getComponent()).setSelectedItem(elem.getAttribute("TYPE"));
			((JTextComponent) gcTACT_Command.getComponent()).setText(decodeFromWire(elem.getAttribute("V")));
		}
	}

	/**
	 * The Variables table lists the restored subjects.
	 */
	protected void afterRestoreFromString() {
		// The table is rebuilt from the restored subjects and left clean.
		if (gtTCT_Variables != null)
			populateVariablesTable();
	}

	/**
	 * The agent version in the properties of a stored command.
	 */
	public static String getAgentVersionProp(String cmdProps) {
		return getProp(cmdProps, "AGENTVER");
	}

	/**
	 * Whether a stored command is the action of a situation.
	 */
	public static boolean isSituational(String cmdProps) {
		// Only "Y" counts; a missing property is false.
		return "Y".equals(getProp(cmdProps, "SITUATIONAL"));
	}

	/**
	 * The data (columns, *DSN, *VOL, ...) that a stored command needs, or null.
	 */
	public static String[] getDataParmsFromProp(String cmdProps) {
		String parms = getProp(cmdProps, "DATAPARMS");
		// A missing or empty DATAPARMS gives null, not an array holding one empty string.
		return parms.length() == 0 ? null : parms.split(",");
	}

	private static String getProp(String cmdProps, String name) {
		int start = cmdProps == null ? -1 : cmdProps.indexOf("<" + name + ">");
		int end = start < 0 ? -1 : cmdProps.indexOf("</" + name + ">", start);
		// Only the first occurrence counts, and a missing tag gives "". For example, "<AGENTVER> 5
		// </AGENTVER>" skips the 10 characters of the open tag and gives "5".
		return end < 0 ? "" : cmdProps.substring(start + name.length() + 2, end).trim();
	}

}
