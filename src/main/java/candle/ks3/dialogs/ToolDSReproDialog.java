package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GIExpressionEvaluator;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JScrollPane;

/**
 * ToolDSReproDialog is the class that defines a dialog to let users invoke
 * 'REPRO' command in 'IDCAMS' from a remote or local dataset.
 *
 *
 */
public class ToolDSReproDialog extends ToolBaseDialog implements KfwIds, Ks3Ids {

    public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n"; //$NON-NLS-1$
    /**
     * The initial row number in table.
     */
    public static final int INIT_ROWS = 1;

    /**
     * Seed value for every cell of the rows that setupPanels adds to the three tables, so each
     * table starts with blank rows.
     */
    private static final String DEF_VALUE = ""; //$NON-NLS-1$
    
    /**
     * getStringValue joins FRMKW or TOKW with the chosen range type's value, so "FROM" and "KEY"
     * give " FROMKEY(...)".
     */
    private static final String FRMKW = "FROM";     //$NON-NLS-1$
    private static final String TOKW = "TO";        //$NON-NLS-1$
        
    private GTable eTable;
    private GComponent eScroll;
    private GTable sTable;
    private GComponent sScroll;
    private GTable insSTable;
    private GComponent insSScroll;
    /**
     * Row limit for the skip table only; the same number is put into the KS3U029I message shown at
     * that limit.
     */
    private static final int DBCS_MAX = 255;

    /** Reference to the list of REPRO sub-dailog dependent fields */
    private ArrayList fromtoDependents = null;

    /** Reference to the list of REPRO sub-dialog dependent fields */
    private ArrayList startendDependents = null;

    /** Reference to the list of REPRO sub-dialog dependent fields */
    private ArrayList mergecatCtrlDependents = null;

    /** Reference to the list of REPRO sub-dialog dependent fields */
    private ArrayList dbcsCtrlDependents = null;
    
	/** Reference to the type of range */
	private GComboBox rangeType = null;
	
	/** Reference to the 'FROM''TO' field */
	private GComponent gcFromTo = null;
	
	private GComponent from = null;
	private GComponent to = null;
	private GComponent entries = null;
	private GComponent level = null;
	private GComponent level2 = null;
	private GComponent dbcs = null;
	private GComponent mergecat = null;
	private GComponent skip = null;
	private GComponent noSkip = null;
	private GComponent shift = null;
	private GComponent insertAll = null;
	
	/** Reference to the label of range type. */
	private GComponent rangeLabel = null;
    /** list of REPRO s define actioned fields */
    private ArrayList actionComps = null;


    /**
     * Default constructor. 
     */
    public ToolDSReproDialog() {
        super();
    }
    /**
     * Constructs the REPRO dialog object.
     * @param frame the root Frame for the current JVM application
     * @param originNode the origin node name
     * @param dsn the original dataset names
     */
    public ToolDSReproDialog(Container frame, String originNode, String dsn) {
        super(frame, originNode, dsn);
    }

	/**
	 * Constructor for context menu based dialogs.
	 * @param buttons the buttons for this dialog
	 * @param context the context Hashtable object
	 * @param targets the target strings
	 */
	public ToolDSReproDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	/**
	 * Overrided to set local dialog parameters.
	 */
	protected void setDialogParms() {
		// The local values are set first and the base setDialogParms call comes last.
		setOptionPanelSer("TOOL_DS_REPRO_SER");        //$NON-NLS-1$
		setDialogTitle("TOOL_DS_REPRO_TITLE");        //$NON-NLS-1$
		setHelpPage("TOOL_DS_REPRO_HELP");        //$NON-NLS-1$
		setFacilityName("IDCAMS");       //$NON-NLS-1$
		setCommandName("REPRO");       //$NON-NLS-1$
		setSubjectPattern("INDATASET(%%)"); //$NON-NLS-1$
		super.setDialogParms();
	}

	/**
	 * Loads the REPRO field definition.
	 */
    protected void loadFieldDef() {
        
        // Base fields load first; the dependent lists are then created fresh, so a repeated load
        // does not keep entries from an earlier one.
        super.loadFieldDef();
        fromtoDependents = new ArrayList();
        startendDependents = new ArrayList();
        mergecatCtrlDependents = new ArrayList();
        dbcsCtrlDependents = new ArrayList();
        actionComps = new ArrayList();
        GComponent gc = null;
        
        gc = newField("DSReproOutDSName");     //$NON-NLS-1$
        gc.setSelectedValue(" OUTDATASET(%^U%)");    //$NON-NLS-1$
        gc.setValidationRule("P[REQ_DSN]");         //$NON-NLS-1$
        gc.setConversionRule("TA[']");              //$NON-NLS-1$
        
        gc = newField("DSReproVolEtr");     //$NON-NLS-1$
        gc.setSelectedValue(" VOLUMEENTRIES(%^U%)");    //$NON-NLS-1$
        gc.setValidationRule("P[DSN]");         //$NON-NLS-1$
        gc.setConversionRule("TA[']");              //$NON-NLS-1$

		gc = newField("DSReproELimit");     //$NON-NLS-1$
		gc.setSelectedValue(" ERRORLIMIT(%%)");    //$NON-NLS-1$
		// The upper bound is Integer.MAX_VALUE.
		gc.setValidationRule("R[0,2147483647]");     //$NON-NLS-1$

		gc = newField("DSReproRpl");     //$NON-NLS-1$
		gc.setSelectedValue(" REPLACE");    //$NON-NLS-1$

		gc = newField("DSReproReu");     //$NON-NLS-1$
		gc.setSelectedValue(" REUSE");    //$NON-NLS-1$
   

		/** dependent fields of FROMTO */
		gc = newField("DSReproFrmTo");     //$NON-NLS-1$
		// Kept so validateOptionsPanel can check whether the FROM/TO range is in force.
		gcFromTo = gc;
		gc.setSelectAction(true);
		actionComps.add(gc);
		// The label and the combo stay disabled until FROM/TO is selected; doSelectAction enables
		// them then.
		rangeLabel  = newField("DSReproRType");     //$NON-NLS-1$
		rangeLabel.setInitState("Disabled"); //$NON-NLS-1$
		rangeType = (GComboBox) newField("ReproFromRValue"); //$NON-NLS-1$
		// Exported through getStringValue, which builds the whole FROM/TO keyword text from this
		// combo.
		rangeType.setExporter(this);
		rangeType.setSelectAction(true);
		actionComps.add(rangeType);
		rangeType.setInitState("Disabled"); //$NON-NLS-1$
		
		gc = newField("DSReproRFrom");     //$NON-NLS-1$
		fromtoDependents.add(gc);
		from  = newField("DSReproFrom");     //$NON-NLS-1$
		fromtoDependents.add(from);
		// getStringValue returns an empty string for this field itself; its text is emitted only
		// inside the range combo's output.
		from.setExporter(this);
 
		gc = newField("DSReproRTo");     //$NON-NLS-1$
		fromtoDependents.add(gc);
		to  = newField("DSReproTo");     //$NON-NLS-1$
		// Same as the FROM field: emitted only through the range combo.
		to.setExporter(this);
		fromtoDependents.add(to);
		
		/** dependent fields of STARTEND */
		gc = newField("DSReproStrtEnd");     //$NON-NLS-1$
		gc.setSelectAction(true);
		actionComps.add(gc);
		gc = newField("DSReproSRecNum");     //$NON-NLS-1$
		startendDependents.add(gc);
		gc = newField("DSReproSNumber");     //$NON-NLS-1$
		gc.setSelectedValue(" SKIP(%%)");    //$NON-NLS-1$
		// The upper bound is 2^32 - 1, the largest unsigned 32-bit value.
		gc.setValidationRule("R[0,4294967295]");  //$NON-NLS-1$
		startendDependents.add(gc);
		gc = newField("DSReproIRecNum");     //$NON-NLS-1$
		startendDependents.add(gc);
		gc = newField("DSReproINumber");     //$NON-NLS-1$
		gc.setSelectedValue(" COUNT(%%)");    //$NON-NLS-1$
		gc.setValidationRule("R[0,4294967295]");  //$NON-NLS-1$
		startendDependents.add(gc);
		
		/** dependent load fieds of ALL */
		gc = newField("DSReproAll");     //$NON-NLS-1$
		// ALL is the default range, so FROM/TO and START/END dependents start disabled.
		gc.setInitState("Selected");             //$NON-NLS-1$
		gc.setSelectAction(true);
		actionComps.add(gc);
		
		
        /** dependent fields of MERGECAT */
		mergecat = newField("DSReproMrgCat");     //$NON-NLS-1$
		mergecat.setSelectedValue(" MERGECAT");    //$NON-NLS-1$
		mergecat.setSelectAction(true);
		actionComps.add(mergecat);
 
		entries = newField("DSReproEnts");     //$NON-NLS-1$
		// ENTRIES starts selected, so under MERGECAT the entries table is the active choice until
		// LEVEL is picked.
		entries.setInitState("Selected");      //$NON-NLS-1$
		entries.setSelectAction(true);
		actionComps.add(entries);
		mergecatCtrlDependents.add(entries);
		eTable = (GTable)newField("ReproETable");     //$NON-NLS-1$
		eTable.setSelectedValue(" c0:ENTRIES(%,^U%)");    //$NON-NLS-1$
		eTable.setValidationRule("c0:P[ENTRIES]");  //$NON-NLS-1$
		eTable.setInitState("Disabled"); //$NON-NLS-1$
		eScroll = newField("DSReproEntriesSPane");     //$NON-NLS-1$
		
		level = newField("DSReproLvl");     //$NON-NLS-1$
		level.setSelectAction(true);
		actionComps.add(level);
		mergecatCtrlDependents.add(level);
		level2 = newField("DSReproLevel");     //$NON-NLS-1$
		level2.setValidationRule("P[LEVEL]");  //$NON-NLS-1$
		level2.setSelectedValue(" LEVEL(%^U%)");    //$NON-NLS-1$
		level2.setInitState("Disabled");        //$NON-NLS-1$
		
		
		/** dependent fields of DBCS */
		dbcs = newField("DSReproDbcs");     //$NON-NLS-1$
		dbcs.setSelectedValue(" DBCS");    //$NON-NLS-1$
		dbcs.setSelectAction(true);
		actionComps.add(dbcs);
		
		skip  = newField("DSReproSDbcsChk");     //$NON-NLS-1$
		skip.setSelectAction(true);
		skip.setInitState("Selected");        //$NON-NLS-1$
		actionComps.add(skip);
		dbcsCtrlDependents.add(skip);

		sTable = (GTable)newField("DSReproSTable");     //$NON-NLS-1$
		sTable.setSelectedValue(" r:(% %)#t:SKIPDBCSCHECK(% %)#c0:%%#c1:%%");    //$NON-NLS-1$
		sTable.setValidationRule("c:R[0,999999999]");  //$NON-NLS-1$
		// The limit message is formatted once with DBCS_MAX, for example 255 in its first
		// argument.
		MessageFormat fm = new MessageFormat(msgBundle.getString("KS3U029I"));         //$NON-NLS-1$
		Object[] args = {new Integer(DBCS_MAX)};
		sTable.setNumberOfMaxGrowableRows(DBCS_MAX, fm.format(args));
		sTable.setInitState("Disabled");        //$NON-NLS-1$
		// rtValidator checks each offset pair in this table.
		sTable.setGIExpression(rtValidator);
		sScroll  = newField("DSReproSkipSPane");     //$NON-NLS-1$
		
		noSkip = newField("DSReproNDbcsChk");     //$NON-NLS-1$
		noSkip.setSelectedValue(" NODBCSCHECK");    //$NON-NLS-1$
		noSkip.setSelectAction(true);
		actionComps.add(noSkip);
		dbcsCtrlDependents.add(noSkip);
		
		shift  = newField("DSReproIShift");     //$NON-NLS-1$
		shift.setSelectAction(true);
		shift.setInitState("Selected");        //$NON-NLS-1$
		actionComps.add(shift);
		dbcsCtrlDependents.add(shift);

		insSTable = (GTable)newField("DSReproISTable");     //$NON-NLS-1$
		insSTable.setSelectedValue(" r:(% %)#t:INSERTSHIFT(% %)#c0:%%#c1:%%");    //$NON-NLS-1$
		insSTable.setValidationRule("c:R[0,999999999]");  //$NON-NLS-1$
		insSTable.setInitState("Selected");        //$NON-NLS-1$
		insSTable.setInitState("Disabled");        //$NON-NLS-1$
		insSTable.setGIExpression(rtValidator);
		insSScroll  = newField("DSReproIShiftSPane");     //$NON-NLS-1$
	
		insertAll  = newField("DSReproInsertAll");     //$NON-NLS-1$
		insertAll.setSelectedValue(" INSERTALL");    //$NON-NLS-1$
		insertAll.setSelectAction(true);
		actionComps.add(insertAll);
		dbcsCtrlDependents.add(insertAll);

    }

	/**
	 * Overridden to update dependent fields after a selection action.
	 */
	public void selectAction(GComponent gc) {
		        
		// The base handling runs first; isInit false lets the MERGECAT/DBCS conflict alerts show.
		super.selectAction(gc);
	        
		doSelectAction(gc, false);
	}

	/**
	 * Overrided to disable no related fields.
	 * @see candle.ks3.dialogs.ToolBaseDialog#beforeDisplay()
	 */
	protected void beforeDisplay() {

		super.beforeDisplay();

		// Replays every action component in the order it was added to actionComps, with isInit
		// true so no conflict alert appears. This brings enablement in line with the initial
		// selections.
		for (int i=0; i<actionComps.size(); i++) {
			doSelectAction((GComponent)actionComps.get(i), true);
		}
	}

	/**
	 * @see candle.ks3.dialogs.ToolBaseDialog
	 * #initCustomizableGComponent(String)
	 */
	public GComponent initCustomizableGComponent(String fieldKey) {

		// These keys must yield GTable and GComboBox objects, because loadFieldDef casts the
		// fields made from them.
		if (fieldKey.equals("ReproETable")                 //$NON-NLS-1$
			||fieldKey.equals("DSReproSTable")                 //$NON-NLS-1$
			||fieldKey.equals("DSReproISTable"))  {                 //$NON-NLS-1$
			return new GTable();
		}
		else if (fieldKey.equals("ReproFromRValue"))   { //$NON-NLS-1$
			return new GComboBox();
		}
		    
    
		    return super.initCustomizableGComponent(fieldKey);
     }

	/**
	 * Overrided to set table columns & contents, low level button / field 
	 * enablements available when the dialog is first activated.
	 * @see candle.ks3.dialogs.ToolBaseDialog#setupPanels()
	 */
	protected void setupPanels() {

		Function traceFn = null;
		traceFn = unit.entry(entryOf.Public, "setupPanels()");     //$NON-NLS-1$
		    
		super.setupPanels();
		Hashtable ht = new Hashtable();
		
		ht.put("rep_tab_01", "ToolDSRepro_01");               //$NON-NLS-1$ //$NON-NLS-2$
		ht.put("rep_tab_02", "ToolDSRepro_02");               //$NON-NLS-1$ //$NON-NLS-2$
		
		GDialogUtils.globalizeInnerTabTitles(this, "rep_tab_pane_01", ht);  //$NON-NLS-1$
		
		
		
		// The three items come from bundle keys built on the "ToolDSReproCb" prefix. An empty
		// default leaves no range type chosen, which keeps the FROM/TO fields disabled.
		rangeType.setListItems(GDialogUtils.createGComboBoxItems(
						"ToolDSReproCb", 3, appBundle)); //$NON-NLS-1$
		rangeType.setAsDefaultValue("");    //$NON-NLS-1$
		eTable.setColumnNames(new String[] {
			appBundle.getString("ToolDSReproEnts")});   //$NON-NLS-1$
		// INIT_ROWS blank rows; with INIT_ROWS = 1 each table opens with one empty row.
		for (int i = 0; i < INIT_ROWS; i++) {
			eTable.addDataRow(new String[] {DEF_VALUE});
		}     
		JScrollPane entsp = (JScrollPane)eScroll.getComponent();
		entsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		entsp.setPreferredSize(new Dimension(160, 60));  

		sTable.setColumnNames(new String[] {appBundle.getString("ToolDSReproSDbcsCol1"), //$NON-NLS-1$
					appBundle.getString("ToolDSReproSDbcsCol2")});                        //$NON-NLS-1$
		for (int i = 0; i < INIT_ROWS; i++) {
			sTable.addDataRow(new String[] {DEF_VALUE, DEF_VALUE});
		}     
		JScrollPane skpsp = (JScrollPane)sScroll.getComponent();
		skpsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		skpsp.setPreferredSize(new Dimension(160, 60));          

		insSTable.setColumnNames(new String[] {appBundle.getString("ToolDSReproIShiftCol1"), //$NON-NLS-1$
							appBundle.getString("ToolDSReproIShiftCol2")}); //$NON-NLS-1$
		for (int i = 0; i < INIT_ROWS; i++) {
			insSTable.addDataRow(new String[] {DEF_VALUE, DEF_VALUE});
		}     
		JScrollPane sftsp = (JScrollPane)insSScroll.getComponent();
		sftsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sftsp.setPreferredSize(new Dimension(160, 60));          

		// All dependent groups start disabled; beforeDisplay then enables whatever the initial
		// selections call for.
		GDialogUtils.disableComponents(fromtoDependents, false);
		GDialogUtils.disableComponents(startendDependents, false);
		rangeType.setResetBeforeDisable(false);
		GDialogUtils.disableComponents(mergecatCtrlDependents, false);
		GDialogUtils.disableComponents(dbcsCtrlDependents, false);

		traceFn.exit();
	}

	/**
	 * Builds the text only for the range combo, and only while it is enabled. With range value
	 * KEY, FROM "A1" and an empty TO, the result is " FROMKEY(A1)". With both fields empty the
	 * result is an empty string.
	 */
	public String getStringValue(GComponent gc) {

		String ret = "";        //$NON-NLS-1$

		if (gc.isEnabled()) {
			if (gc.getCompName().equals("ReproFromRValue")) {  //$NON-NLS-1$
				Object fvObj = rangeType.getSelectedItem().getValue();
				String fvStr = from.getText().trim();
				String tvStr = to.getText().trim();
				if (!fvStr.equals("")) {
					ret += " " + FRMKW + fvObj + "(" + fvStr + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				if (!tvStr.equals("")) {
					ret += " " + TOKW + fvObj + "(" + tvStr + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
			}
		}

		return ret;
	}
	/**
	 * Checks if the dialog needs to be resubmitted.
	 * @return true if the dialog needs to be resubmitted
	 */
	private boolean resubmit() {
		return (getStaticData() != null);
	}
	/**
	 * Enables / disables fields depending on the state of current action component
	 * and the values in them.
	 * @param gc the GComponent firing the action
	 * @param isInit true if called during initialization
	 */
	private void doSelectAction(GComponent gc, boolean isInit) {
		// In the range branches only a selection acts. Deselecting does nothing, and the newly
		// selected sibling resets the fields.
		if (gc.getCompName().equals("DSReproFrmTo")) { //$NON-NLS-1$

			if (gc.isSelected()) {
				rangeType.enable();
				rangeLabel.enable();
				Object range = rangeType.getSelectedItem();
				// FROM/TO fields are enabled only when a non-blank range type is chosen.
				boolean hasValue = (range != null &&
					range.toString().trim().length() > 0);
				GDialogUtils.setEnableComponents(fromtoDependents, hasValue);
				GDialogUtils.disableComponents(startendDependents, false);
			}
		} else if (gc.getCompName().equals("ReproFromRValue")) { //$NON-NLS-1$
			GComboBox.Item range = rangeType.getSelectedItem();
			if (range != null) {
				if (range.toString().trim().length() > 0) {
					// An unrecognised range value leaves both fields with an empty rule.
					String rule = "";   //$NON-NLS-1$
					if (range.getValue().toString().equals("ADDRESS")) { //$NON-NLS-1$
						rule = "P[RANGEADDRESS]"; //$NON-NLS-1$
					}
					else if (range.getValue().toString().equals("KEY")) { //$NON-NLS-1$
						rule = "L[255]"; //$NON-NLS-1$
					}
					else if (range.getValue().toString().equals("NUMBER")) { //$NON-NLS-1$
						rule = "P[RANGENUMBER]"; //$NON-NLS-1$
					}
					from.setValidationRule(rule);
					to.setValidationRule(rule);
				}
				GDialogUtils.setEnableComponents(fromtoDependents,
					range.toString().trim().length() > 0);
			}
		} else if (gc.getCompName().equals("DSReproStrtEnd")) { //$NON-NLS-1$
			if (gc.isSelected()) {
				rangeLabel.disable();
				rangeType.disable();
				GDialogUtils.enableComponents(startendDependents);
				GDialogUtils.disableComponents(fromtoDependents, false);
			}
		} else if (gc.getCompName().equals("DSReproAll")) { //$NON-NLS-1$
			if (gc.isSelected()) {
				rangeLabel.disable();
				rangeType.disable();
				GDialogUtils.disableComponents(startendDependents);
				GDialogUtils.disableComponents(fromtoDependents, false);
			}
		} else if (gc.getCompName().equals("DSReproMrgCat")) { //$NON-NLS-1$
			// MERGECAT and DBCS exclude each other. A user selection with the other already on
			// raises KS3V026E, and the other option is then deselected below.
			if (!isInit && dbcs.isSelected()) {
				MessageFormat fm = 
					new MessageFormat(msgBundle.getString("KS3V026E")); //$NON-NLS-1$
					msgAlert(fm.format(new Object[] {
								appBundle.getString("ToolDSReproMrgCat"), //$NON-NLS-1$
								appBundle.getString("ToolDSReproDbcs")})); //$NON-NLS-1$
			}
			if (mergecat.isSelected()) {
				// Deselect first, so doSkip and doShift see DBCS off and disable both DBCS tables.
				dbcs.deselect();
				doSkip(false);
				doShift(false);
				GDialogUtils.setEnableComponents(dbcsCtrlDependents, false);
			}
			GDialogUtils.setEnableComponents(mergecatCtrlDependents, 
				gc.isSelected());
			doEntries(gc.isSelected());
			doLevel(gc.isSelected());
		} else if (gc.getCompName().equals("DSReproEnts")) {  //$NON-NLS-1$
			// ENTRIES and LEVEL are alternatives: enabling one input disables the other.
			doEntries(gc.isSelected());
			doLevel(!gc.isSelected());
		} else if (gc.getCompName().equals("DSReproLvl")) {   //$NON-NLS-1$
			doLevel(gc.isSelected());
			doEntries(!gc.isSelected());
		} else if (gc.getCompName().equals("DSReproDbcs")) {  //$NON-NLS-1$
			if (!isInit && mergecat.isSelected()) {
				MessageFormat fm = 
					new MessageFormat(msgBundle.getString("KS3V026E")); //$NON-NLS-1$
				msgAlert(fm.format(new Object[] {
						appBundle.getString("ToolDSReproDbcs"), //$NON-NLS-1$
						appBundle.getString("ToolDSReproMrgCat")})); //$NON-NLS-1$
			}
			if (dbcs.isSelected()) {
				// Deselect first, so doEntries and doLevel see MERGECAT off and disable their
				// inputs.
				mergecat.deselect();
				doEntries(false);
				doLevel(false);
				GDialogUtils.setEnableComponents(mergecatCtrlDependents, false);
			}
			GDialogUtils.setEnableComponents(dbcsCtrlDependents, 
				gc.isSelected());
			doSkip(gc.isSelected());
			doShift(gc.isSelected());
		} else if (gc.getCompName().equals("DSReproSDbcsChk")) { //$NON-NLS-1$
			doSkip(gc.isSelected());
		} else if (gc.getCompName().equals("DSReproNDbcsChk")) { //$NON-NLS-1$
			// NODBCSCHECK is the alternative to the skip table, so selecting it disables that
			// table.
			doSkip(!gc.isSelected());
		} else if (gc.getCompName().equals("DSReproIShift")) { //$NON-NLS-1$
			doShift(gc.isSelected());
		} else if (gc.getCompName().equals("DSReproInsertAll")) { //$NON-NLS-1$
			// INSERTALL is the alternative to the insert-shift table.
			doShift(!gc.isSelected());
		}

    }

    /**
     * Enables / disables entries table depending on 
     * selection status of mergecat related fields.
     * @param selected the selection status of entries list
     */
	private void doEntries(boolean selected) {
		// The table is enabled only when MERGECAT, ENTRIES and the caller's flag are all true.
		if (mergecat.isSelected() &&
			entries.isSelected() && selected) {
			eTable.enable();
		} else {
			eTable.disable();
		}
	}
    
    /**
     * Enables / disables level field depending on 
     * selection status of mergecat related fields.
     * @param selected the selection status of level field
     */
	private void doLevel(boolean selected) {
		if (mergecat.isSelected() && 
			level.isSelected() && selected) {
			level2.enable();
		} else {
			level2.disable();
		}
	}    
    
    /**
     * Enables / disables skip / noskip table depending on 
     * selection status of dbcs related fields.
     * @param selected the selection status of skip / noskip
     */
	private void doSkip(boolean selected) {
		if (dbcs.isSelected() && 
			skip.isSelected() && selected) {
			sTable.enable();
		} else {
			sTable.disable();
		}
	}
    
    /**
     * Enables / disables shift tables depending on 
     * selection status of dbcs related fields.
     * @param selected the selection status of dbcs
     */
	private void doShift(boolean selected) {
		if (dbcs.isSelected() && 
			shift.isSelected() && selected) {
			insSTable.enable();
		} else {
			insSTable.disable();
		}
	}

	public boolean validateOptionsPanel() {
		if (!super.validateOptionsPanel()) {
			return false;
		}
		// The from/to order is checked only for an active FROM/TO range of type ADDRESS or NUMBER.
		if (gcFromTo.isSelected() && gcFromTo.isEnabled()) {
			GComboBox.Item item = rangeType.getSelectedItem();
			// if address / number range, make sure from < to
			if (item.getValue().toString().equals("ADDRESS")
				|| item.getValue().toString().equals("NUMBER")) {
				String sfrom = from.getText();
				String sto = to.getText();
				long valueFrom = 0;
				long valueTo = 0;
				// If either bound is blank there is nothing to compare, so the dialog passes.
				if ((sto.trim().equals("")) || (sfrom.trim().equals(""))) { //$NON-NLS-1$ //$NON-NLS-2$
					return true;
				}
				sfrom = sfrom.trim();
				sto = sto.trim();
			
				if (sfrom.toUpperCase().startsWith("B")) { //$NON-NLS-1$
					// Hex and binary values keep two leading characters and one trailing character
					// around the digits. "X'1F'" yields "1F" = 31 and "B'101'" yields "101" = 5.
					// Other text is read as decimal.
					valueFrom = Long.parseLong(sfrom.substring(2, sfrom.length() - 1), 2);
				}
				else if (sfrom.trim().toUpperCase().startsWith("X")) { //$NON-NLS-1$
					valueFrom = Long.parseLong(sfrom.substring(2, sfrom.length() - 1), 16);
				}
				else {
					valueFrom = Long.parseLong(sfrom);
				}
				if (sto.toUpperCase().startsWith("B")) { //$NON-NLS-1$
					valueTo = Long.parseLong(sto.substring(2, sto.length() - 1), 2);
				}
				else if (sto.trim().toUpperCase().startsWith("X")) { //$NON-NLS-1$
					valueTo = Long.parseLong(sto.substring(2, sto.length() - 1), 16);
				}
				else {
					valueTo = Long.parseLong(sto);
				}
				// FROM must be strictly below TO; equal bounds are rejected.
				if (valueFrom >= valueTo) {
					// set problem field to field to
					to.getGPanel().setProblemField(to);
					MessageFormat fm = 
						new MessageFormat(msgBundle.getString("KS3V051E")); //$NON-NLS-1$
						msgAlert(fm.format(new Object[] {
				    		    appBundle.getString("ToolDSReproRFrom"), //$NON-NLS-1$
							appBundle.getString("ToolDSReproRTo")})); //$NON-NLS-1$
					setLastMsg(null);
					return false;
				}
    
			}
		}
		return true;
	}

	transient GIExpressionEvaluator rtValidator = new GIExpressionEvaluator() {

		// Checks rows top to bottom and stops at the first bad row. Empty rows are skipped, and
		// both cells of a row must be filled. The first offset must be below the second.
		public boolean evaluateExpression(Object source) {
			// set problem field to the top most field that fails verification
			if (source instanceof GTable) {
				GTable gTable = (GTable)source;
				for (int i = 0; i < gTable.getNumberOfRows(); i++) {
				
					if (!gTable.isRowEmpty(i)) {
						String first = gTable.exportValueAt(i, 0).trim();
						String second = gTable.exportValueAt(i, 1).trim();
						if( (first.length() > 0) && (second.length() == 0) ) {
							gTable.setProblemCell(i, 1, false, "KS3V010E");	//$NON-NLS-1$
							return false;
						}
						if( (first.length() == 0) && (second.length() > 0) ) {
							gTable.setProblemCell(i, 0, false, "KS3V010E");	//$NON-NLS-1$
							return false;
						}
						int offset1 = -1;
						int offset2 = -1;
						try {
							offset1 = Integer.parseInt(first);
							offset2 = Integer.parseInt(second);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if (offset1 > offset2) {			
							gTable.setProblemCell(i, 0, false, "KS3V025E");	//$NON-NLS-1$
							return false;
						}
						if (offset1 >= offset2) {
							gTable.setProblemCell(i, 0, false, "KS3V025E");	//$NON-NLS-1$
							return false;						
						}	
						if (gTable.getCompName().equals("DSReproISTable")) {  //$NON-NLS-1$
							// For the insert-shift table the span must be odd: 3 to 8 (5) passes
							// and 3 to 9 (6) is rejected. offset1 < offset2 already holds here.
							if ((Math.abs(offset2 - offset1) % 2) == 0) {
								gTable.setProblemCell(i, 0, false, "KS3V025E");	//$NON-NLS-1$
								return false;						
							}
						}
					}
				}
			}
			return true;
		} 
	};

   /**
    * Trace unit used by setupPanels for its entry and exit records. It is set once when the class
    * loads.
    */
   static Unit unit = null;

    static {
        unit = new Unit("ToolDSReproDialog", "candle.ks3.dialogs", "$Revision: 1.25 $");   //$NON-NLS-1$
    }


}
