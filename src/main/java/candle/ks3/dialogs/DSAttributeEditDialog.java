/*
 * Runs a dialog that creates or edits a dataset attribute group, which is a set of filters held in
 * nine one-column tables: dataset names or masks, catalog, association, three class columns,
 * owner, volume and storage group. The id passed in selects add or edit mode, and most overrides
 * branch on it. setupPanels dereferences the tables that loadFieldDef creates, so it depends on
 * loadFieldDef having run first. getStringValue turns the name and volume tables into
 * "COLUMN,EQ,'value';" text, and initializeCustomizedPanel parses text of that shape back into
 * table rows. Cells are checked as they are edited, and validateDialog makes a final check of the
 * name and of the presence of at least one value.
 */
package candle.ks3.dialogs;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GIExpressionEvaluator;
import candle.ks3.generic.GPanel;
import candle.ks3.generic.GTable;
import candle.ks3.generic.GValidator;
import candle.ks3.util.Item;
import candle.ks3.validation.StringLengthCheck;
import candle.ks3.validation.StringValidator;
import candle.ks3.validators.DSNCharCheck;
import candle.ks3.validators.DSNHQCharCheck;
import candle.ks3.validators.DSNQualifierCheck;
import candle.ks3.validators.DSNQualifierFinder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * <pre>--------------------------------------------------------------------------
 * Overview
 * --------------------------------------------------------------------------
 * The DSAttributeEditDialog class is responsible for popping up the dialog that 
 * allows users to create/edit a Dataset Attribute Group.
 * 
 * -------------------------------------------------------------------------
 * Design Notes
 * -------------------------------------------------------------------------
 * The DSAttributeEditDialog class extends from the GroupEditDialog class and follows
 * the design of GroupEditDialogs.
 * </pre>
 */

public class DSAttributeEditDialog extends GroupEditDialog {
  public final static String copyright = "\nLicensed Materials - Property of Example Corp\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

  /**
   * Single table name handed to setOdiTableNames as the last step of setDialogParms.
   */
  private static final String[] TARGET_ODI    = new String[]{"DA_DSNDTL"};
  
  /**
   * Base preferred width of the scroll panes in setupPanels. The name, catalog and association
   * panes get the full 532, five others get 532 / 4 = 133, and the storage group pane gets 532 / 2
   * = 266.
   */
  protected static final int WIDTH  = 532;
  protected static final int HEIGHT = 68;

  //Field components
  protected GComponent dsnScroll = null;
  /**
   * Each table is paired with the scroll component that wraps it, and both come from newField in
   * loadFieldDef. They stay null until loadFieldDef runs, so any method touching them must be
   * called after it.
   */
  protected GTable     dsnTable  = null;

  protected GComponent catScroll = null;
  protected GTable     catTable  = null;

  protected GComponent datScroll = null;
  protected GTable     datTable  = null;

  protected GComponent stoScroll = null;
  protected GTable     stoTable  = null;

  protected GComponent mgnScroll = null;
  protected GTable     mgnTable  = null;

  protected GComponent ascScroll = null;
  protected GTable     ascTable  = null;

  protected GComponent ownScroll = null;
  protected GTable     ownTable  = null;

  protected GComponent volScroll = null;
  protected GTable     volTable  = null;

  protected GComponent sgpScroll = null;
  protected GTable     sgpTable  = null;

  /**
   * Holds all nine tables in the order loadFieldDef adds them; validateDialog passes this list to
   * GDialogUtils.isOneContainsValue to see whether any table holds a value.
   */
  protected ArrayList<GComponent>   props       = new ArrayList<GComponent>();

  /**
   * Both constructors set group type 1 only after the superclass constructor has returned.
   */
  public DSAttributeEditDialog(int buttons, Hashtable context, Object[] targets) {
    super(buttons, context, targets);
    setGroupType  (1);
  }

  public DSAttributeEditDialog(Container owner, Hashtable context, Object[] targets, String id)
  {
    super(owner, context, targets, id);
    setGroupType(1);
  }


  /**
   * The title and help page are chosen by id; only the edit id also calls initializeInputQuery for
   * the group name. With any other id neither branch runs, but the properties panel and the table
   * names are still set.
   */
  protected void setDialogParms() {
    super.setDialogParms();

    if (id.equals("DSATTR_ADDGROUP_ID")) {
      setDialogTitle("DSATTR_NEW_GROUP_TITLE");
      setHelpPage   ("DSATTR_ADD_PANEL_HELP");
    } else if (id.equals("DSATTR_EDITGROUP_ID")) {
      setDialogTitle("DSATTR_EDIT_PANEL_TITLE");
      setHelpPage   ("DSATTR_EDIT_PANEL_HELP");
      initializeInputQuery("GROUPNAME");
    }

    addPanel(
    	new GPanel("DSATTREDITPROPERTIES_PANEL_SER", 
    			   appBundle.getString("DSAttrEditPropertiesTab"),
    			   "ks3:DSATTR_IMAGE"),
        1);

    setOdiTableNames(TARGET_ODI);
  }


  /**
   * The superclass result is returned unchanged. In edit mode a missing GRPDATA variable shows
   * KS3V048E and ends the dialog instead of filling the panels.
   */
  public boolean initializeClientFromModel() {
    boolean rc = super.initializeClientFromModel();
    if (id.equals("DSATTR_EDITGROUP_ID")) {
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

  /**
   * In edit mode the pattern is rebuilt piece by piece: text outside '%' markers is appended after
   * removeEscaper, and each name between a pair of markers is replaced by a value. Any other id
   * defers to the superclass. A null or empty pattern returns the values list itself rather than a
   * String.
   */
  protected Object resolveImportPattern(ArrayList values, String pattern) {
    Function traceFunction = null;
    traceFunction = unit.entry(entryOf.Public, "resolveImportPattern(ArrayList, String)");
    if (id.equals("DSATTR_EDITGROUP_ID")) {
      int index;
      StringBuffer ret     = new StringBuffer();
      String       parmName = null;
      int          nextPos  = -1;
      if (pattern == null || pattern.length() == 0) {
        return traceFunction.exitFunction(values);
      } else {
        while (pattern != null && pattern.length() != 0) {
          if ((nextPos = GValidator.findNextElement(pattern, '%')) == -1) {
            ret.append(GValidator.removeEscaper(pattern));
            pattern = null;
          } else {
            ret.append(GValidator.removeEscaper(pattern.substring(0, nextPos-1)));
            pattern = pattern.substring(nextPos);
            // An opening marker with no closing one is reported to the trace only; the loop stops
            // and the text built so far is returned.
            if ((nextPos = GValidator.findNextElement(pattern, '%')) == -1) {
              traceFunction.print("Error, parameter markers mismatch.");
              pattern = null;
            } else {
              parmName = GValidator.removeEscaper(pattern.substring(0, nextPos-1));
              pattern = pattern.substring(nextPos);
              if (parmName.length() != 0) {
                // Only the first character is tested, so a name such as "1" with a two-element
                // list appends values.get(1). A name of "3" with the same list appends nothing,
                // because 3 is not below the size of 2.
                if (Character.isDigit(parmName.charAt(0))) {
                  index = Integer.parseInt(parmName);
                  if (index < values.size()) {
                    try {
                      ret.append((String)values.get(index));
                    } catch (Exception e) {
                      // A value that is not a String makes the cast throw, so its toString() is
                      // appended instead.
                      ret.append(values.get(index).toString()); //not a string
                    }
                  }
                } else {
                  // A name that does not start with a digit is looked up as a dialog variable.
                  ret.append(getDialogVar(parmName));
                }
              }
            }
          }
        }
      }
      return (String)traceFunction.exitFunction(ret.toString());
    } else {
      return super.resolveImportPattern(values, pattern);
    }
  }

  /**
   * The superclass fields are loaded first; then each table is created and registered in props.
   * The name table has no validation rule; it is checked by its own DsnMaskChecker instance, kept
   * apart from dsnValidator so their lastMessage values never mix. The name and volume tables name
   * this dialog as exporter so that getStringValue builds their text. The volume table gets only a
   * validation rule. The storage group table uses an inline rule rather than one of the constants.
   */
  protected void loadFieldDef() {
    super.loadFieldDef();

    dsnScroll = newField("DSN_Scroll");
    dsnTable  = (GTable)newField("DSN_Table");
    dsnTable.setConversionRule      ("t:TA[']");
    dsnTable.setDefaultExportDataSeparator("");
    dsnTable.setExporter(this);
    dsnTable.setExpressionEvaluator (new DsnMaskChecker(),  true);
    props.add(dsnTable);

    catScroll = newField("CAT_Scroll");
    catTable  = (GTable)newField("CAT_Table");
    catTable.setValidationRule      ("c0:" + DSN_VALIDATION_PATTERN);
    catTable.setSelectedValue       ("r:"  + CATNAME_COLUMN + ",EQ,%%;#c0:%^U,^q%");
    catTable.setConversionRule      ("t:TA[']");
    catTable.setDefaultExportDataSeparator("");
    props.add(catTable);

    ascScroll = newField("ASC_Scroll");
    ascTable  = (GTable)newField("ASC_Table");
    ascTable.setValidationRule      ("c0:" + DSN_VALIDATION_PATTERN);
    ascTable.setSelectedValue       ("r:"  + ASSOCNM_COLUMN + ",EQ,%%;#c0:%^U,^q%");
    ascTable.setConversionRule      ("t:TA[']");
    ascTable.setDefaultExportDataSeparator("");
    props.add(ascTable);

    datScroll = newField("DATCLS_Scroll");
    datTable  = (GTable)newField("DATCLS_Table");
    datTable.setValidationRule      ("c0:" + SMS_CLASS_VALIDATION_PATTERN);
    datTable.setSelectedValue       ("r:"  + DATACLS_COLUMN + ",EQ,%%;#c0:%^U,^q%");
    datTable.setConversionRule      ("t:TA[']");
    datTable.setDefaultExportDataSeparator("");
    props.add(datTable);

    stoScroll = newField("STOCLS_Scroll");
    stoTable  = (GTable)newField("STOCLS_Table");
    stoTable.setValidationRule      ("c0:" + SMS_CLASS_VALIDATION_PATTERN);
    stoTable.setSelectedValue       ("r:"  + STORCLS_COLUMN + ",EQ,%%;#c0:%^U,^q%");
    stoTable.setConversionRule      ("t:TA[']");
    stoTable.setDefaultExportDataSeparator("");
    props.add(stoTable);

    mgnScroll = newField("MGNCLS_Scroll");
    mgnTable  = (GTable)newField("MGNCLS_Table");
    mgnTable.setValidationRule      ("c0:" + SMS_CLASS_VALIDATION_PATTERN);
    mgnTable.setSelectedValue       ("r:"  + MANGCLS_COLUMN + ",EQ,%%;#c0:%^U,^q%");
    mgnTable.setConversionRule      ("t:TA[']");
    mgnTable.setDefaultExportDataSeparator("");
    props.add(mgnTable);

    ownScroll = newField("OWNER_Scroll");
    ownTable  = (GTable)newField("OWNER_Table");
    ownTable.setValidationRule      ("c0:" + OWNER_VALIDATION_PATTERN);
    ownTable.setSelectedValue	    ("r:"  + OWNER_COLUMN + ",EQ,%%;#c0:%^U,^q%");
    ownTable.setConversionRule      ("t:TA[']");
    ownTable.setDefaultExportDataSeparator("");
    props.add(ownTable);

    volScroll = newField("VOL_Scroll");
    volTable  = (GTable)newField("VOL_Table");
    volTable.setValidationRule      ("c0:" + VOL_VALIDATION_PATTERN);
    volTable.setExporter(this);
    props.add(volTable);

    sgpScroll = newField("STGRP_Scroll");
    sgpTable  = (GTable)newField("STGRP_Table");
    sgpTable.setValidationRule      ("c0:L[30]");
    sgpTable.setSelectedValue       ("r:"  + STORGRP_COLUMN + ",EQ,%%;#c0:%^U,^q%");
    sgpTable.setConversionRule      ("t:TA[']");
    sgpTable.setDefaultExportDataSeparator("");
    props.add(sgpTable);
  }

	 /**
	  * Only the name and volume tables are exported here; every other component defers to the
	  * superclass. Each non-blank row becomes "COL,EQ,'VALUE';". The value has its outer quotes
	  * stripped and is uppercased, and the column name depends on whether isMasked reports a mask.
	  * For example, a name row 'sys1.a' that is not a mask yields "DSNAME,EQ,'SYS1.A';". A table
	  * with no filled rows yields "" rather than the superclass value.
	  */
	 public String getStringValue(GComponent gc) {
	 	StringBuffer volBuff = null;        
	 	if (gc.getCompName().equals("DSN_Table")) {
	     volBuff = new StringBuffer();
	 		GTable gTable = (GTable)gc;
	 		for (int i=0; i<gTable.getNumberOfRows(); i++) {
	 			if (!gTable.isRowEmpty(i)) {
	 				String expStr = formatString(gTable.exportValueAt(i, 0), true);
	 				String col = isMasked(expStr)? "DSNMASK" : "DSNAME";
	 				volBuff.append(col + ",EQ,'" +expStr+"';");
	 			}
	 		}
	 	} else if (gc.getCompName().equals("VOL_Table")) {
	 		volBuff = new StringBuffer();        
	 		GTable gTable = (GTable)gc;
	 		for (int i=0; i<gTable.getNumberOfRows(); i++) {
	 			if (!gTable.isRowEmpty(i)) {
	 				String expStr = formatString(gTable.exportValueAt(i, 0), true);
	 				String col = isMasked(expStr)? "VOLMASK" : "VOLSER";
	 				volBuff.append(col + ",EQ,'" +expStr+"';");
	 			}
	 		}
	 	}
	 	return (volBuff != null? volBuff.toString() : super.getStringValue(gc));
	 }
	 
  /**
   * Only the nine table keys get a plain GTable; the scroll keys and any other key go to the
   * superclass.
   */
  public GComponent initCustomizableGComponent(String fieldKey) {
    if (fieldKey.equals("DSN_Table")     ||
        fieldKey.equals("CAT_Table")     ||
        fieldKey.equals("DATCLS_Table")  ||
        fieldKey.equals("STOCLS_Table")  ||
        fieldKey.equals("MGNCLS_Table")  ||
        fieldKey.equals("ASC_Table")     ||
        fieldKey.equals("OWNER_Table")   ||
        fieldKey.equals("VOL_Table")     ||
        fieldKey.equals("STGRP_Table")) {
      return new GTable();
    } else {
      return super.initCustomizableGComponent(fieldKey);
    }
  }

  /**
   * Column names shared by three parts of the class: the selected-value rules in loadFieldDef, the
   * validator map, and the key matching in initializeCustomizedPanel.
   */
  protected static final String CATNAME_COLUMN = "CATNAME";
  protected static final String ASSOCNM_COLUMN = "ASSOCNAME";
  protected static final String DATACLS_COLUMN = "DATACLASS";
  protected static final String STORCLS_COLUMN = "STORCLASS";
  protected static final String MANGCLS_COLUMN = "MANGCLASS";
  protected static final String OWNER_COLUMN   = "OWNER";
  protected static final String STORGRP_COLUMN = "STORGROUP";
  
  /**
   * Each table gets the common row height, one localized header and a preferred scroll size. In
   * add mode an empty row is also added to each table so the user has a cell to type in.
   */
  protected void setupPanels() {
    Function traceFunction = null;
    traceFunction = unit.entry(entryOf.Public, "setupPanels()");
    super.setupPanels();

    dsnTable.setRowHeight(ROW_HEIGHT);
    dsnTable.setColumnNames(new String[] { appBundle.getString("DSAttrEditGPropsDsn")});
    ((JScrollPane)dsnScroll.getComponent()).setPreferredSize(new Dimension(WIDTH, HEIGHT));


    catTable.setRowHeight(ROW_HEIGHT);
    catTable.setColumnNames(new String[] {appBundle.getString("DSAttrEditGPropsCatg")});
    ((JScrollPane)catScroll.getComponent()).setPreferredSize(new Dimension(WIDTH, HEIGHT));

    ascTable.setRowHeight(ROW_HEIGHT);
    ascTable.setColumnNames(new String[] {appBundle.getString("DSAttrEditGPropsAscN")});
    ((JScrollPane)ascScroll.getComponent()).setPreferredSize(new Dimension(WIDTH, HEIGHT));

    datTable.setRowHeight(ROW_HEIGHT);
    datTable.setColumnNames(new String[] {appBundle.getString("DSAttrEditGPropSMSDC")});
    ((JScrollPane)datScroll.getComponent()).setPreferredSize(new Dimension(WIDTH / 4, HEIGHT));

    stoTable.setRowHeight(ROW_HEIGHT);
    stoTable.setColumnNames(new String[] {appBundle.getString("DSAttrEditGPropSMSSC")});
    ((JScrollPane)stoScroll.getComponent()).setPreferredSize(new Dimension(WIDTH / 4, HEIGHT));
    
    mgnTable.setRowHeight(ROW_HEIGHT);
    mgnTable.setColumnNames(new String[] {appBundle.getString("DSAttrEditGPropSMSMC")});
    ((JScrollPane)mgnScroll.getComponent()).setPreferredSize(new Dimension(WIDTH / 4, HEIGHT));
    
    ownTable.setRowHeight(ROW_HEIGHT);
    ownTable.setColumnNames(new String[] {appBundle.getString("DSAttrEditGPropOwn")});
    ((JScrollPane)ownScroll.getComponent()).setPreferredSize(new Dimension(WIDTH / 4, HEIGHT));

    volTable.setRowHeight(ROW_HEIGHT);
    volTable.setColumnNames(new String[] {appBundle.getString("DSAttrEditGPropVol")});
    ((JScrollPane)volScroll.getComponent()).setPreferredSize(new Dimension(WIDTH / 4, HEIGHT));

    sgpTable.setRowHeight(ROW_HEIGHT);
    sgpTable.setColumnNames(new String[] {appBundle.getString("DSAttrEditGPropSMSSG")});
    ((JScrollPane)sgpScroll.getComponent()).setPreferredSize(new Dimension(WIDTH / 2, HEIGHT));

    if (id.equals("DSATTR_ADDGROUP_ID")) {
      addBlankRows();
    }
    // The name table is made non-dynamic while a mouse button is held down on a dialog button and
    // is made dynamic again on release.
    MouseAdapter dmwh =
    	new MouseAdapter() {
    	  public void mousePressed(MouseEvent e) {
    		dsnTable.setDynamic(false);
    	  }
    	  
    	  public void mouseReleased(MouseEvent e) {
    		  dsnTable.setDynamic(true);
    	  }
    	};

    Component ebp = getButtonPanel().getComponent();
    // Only the direct children of the button panel receive the listener, and only when that panel
    // is a JPanel.
    if (ebp instanceof JPanel) {
      JPanel jp = (JPanel)ebp;
      for (int i = 0 ; i < jp.getComponentCount(); i++) {
        jp.getComponent(i).addMouseListener(dmwh);
      }
    }
    traceFunction.exit(); 
  }

  /**
   * The checks run in order and stop at the first failure: the superclass checks, then a duplicate
   * group name in add mode only, then the need for at least one value. On a failure the offending
   * field is brought into view and focused before the alert is shown.
   */
  public boolean validateDialog() {
    if (!super.validateDialog()) {
      return false;
    }

    if ((id.equals("DSATTR_ADDGROUP_ID")) && isGroupExists()) {
      //A DS Group with the same name already exists.
      JComponent jc = (JComponent) gcGroupName.getComponent();
      if (!jc.isShowing()) {
        bringForward(jc);
      }
      jc.grabFocus();
      // The KS3V036E text is formatted with the trimmed group name as its first argument.
      MessageFormat fm = new MessageFormat(msgBundle.getString("KS3V036E"));
      msgAlert(fm.format(new Object[] {gcGroupName.getText().trim()}));
      return false;
    }

    // Fails only when none of the nine tables holds a value and the attribute table is also empty.
    if (!GDialogUtils.isOneContainsValue(props) && GDialogUtils.isEmpty(attribTable)) {
      JComponent jc = (JComponent) dsnTable.getComponent();      
      if (!jc.isShowing()) {
          bringForward(jc);
      }
      jc.grabFocus();
      msgAlert("KS3V038E");
      //must provide a value for at least one of the properties
      return false;
    }
    return true;
  }

  /**
   * These rule strings are used twice: prefixed with "c0:" as table validation rules in
   * loadFieldDef, and compiled into the shared validators below.
   */
  private static final String DSN_VALIDATION_PATTERN     = "P[DSN]";
  private static final String SMS_CLASS_VALIDATION_PATTERN = "L[8]";
  private static final String OWNER_VALIDATION_PATTERN   =
    "L[8];V[A-Za-z0-9$@#];(0,1)I[0-9]<KS3V006E>;";
  private static final String VOL_VALIDATION_PATTERN = "L[6];(0,-1)I[*]<KS3V037E>";

  private static final GValidator NAME_VALIDATOR      = new GValidator(DSN_VALIDATION_PATTERN);
  private static final GValidator SMS_CLASS_VALIDATOR = new GValidator(SMS_CLASS_VALIDATION_PATTERN);
  private static final GValidator OWNER_VALIDATOR     = new GValidator(OWNER_VALIDATION_PATTERN);
  private static final GValidator VOLSER_VALIDATOR    = new GValidator(VOL_VALIDATION_PATTERN);

  /**
   * Maps an attribute column name to its validator. The catalog and association columns share one
   * validator, and the three class columns share another. DSNAME is absent because
   * validateAttributeValue sends it to dsnValidator. STORGROUP and any other column get only the
   * superclass check.
   */
  private static final Map<String, GValidator> attributesValidators = new HashMap<String, GValidator>();
  static {
    attributesValidators.put(CATNAME_COLUMN, NAME_VALIDATOR);
    attributesValidators.put(ASSOCNM_COLUMN, NAME_VALIDATOR);
    attributesValidators.put(DATACLS_COLUMN, SMS_CLASS_VALIDATOR);
    attributesValidators.put(STORCLS_COLUMN, SMS_CLASS_VALIDATOR);
    attributesValidators.put(MANGCLS_COLUMN, SMS_CLASS_VALIDATOR);
    attributesValidators.put(OWNER_COLUMN, OWNER_VALIDATOR);
    attributesValidators.put("VOLSER", VOLSER_VALIDATOR);
  }

  /**
   * Checks run only when column 0 of the row holds an Item. A null or blank value is then rejected
   * with KS3V041E, and a non-blank one is converted with convertToBackEndString before validation.
   * A mask that fails only the warning check still passes, and since this path does not show
   * lastMessage, such warnings stay silent here. Every value that passes ends with the superclass
   * check.
   */
  protected boolean validateAttributeValue(int row, Object valObj) {
    Object attrObj = attribTable.getValueAt(row, 0);
    if (attrObj instanceof Item) {
      if (valObj == null || valObj.toString().trim().length() == 0) {      
        msgAlert("KS3V041E");
        return false;
      }
      Item attrItem = (Item)attrObj;
      
      //TODO: find a better way to check for column...
      String colName = String.valueOf(attrItem.getProperty("-16003"));      
      GValidator attributeValidator = attributesValidators.get(colName);
      if (attributeValidator != null) {
        String conValue = convertToBackEndString(attrItem, valObj);
        if (!attributeValidator.validate(conValue)) {
          msgAlert(attributeValidator.getLastMessage());
          return false;
        }
      } else if ("DSNAME".equals(colName)) {
        String conValue = convertToBackEndString(attrItem, valObj);
        if (!dsnValidator.evaluateExpression(conValue)) {
          msgAlert(dsnValidator.lastMessage);
          return false;
        }
      }
    }
    
    return super.validateAttributeValue(row, valObj);
  }
  
  /**
   * Single checker instance used only by validateAttributeValue, which always passes it a String.
   */
  private final DsnMaskChecker dsnValidator = new DsnMaskChecker();
  /**
   * Checks a dataset name or mask through three validators. Plain names use the rule string vStr.
   * Masks use a character check, a 44-character length limit and a per-qualifier check. A mask
   * that passes also goes to a second validator that applies a high-level-qualifier character
   * check to the first qualifier found.
   */
  private final class DsnMaskChecker implements GIExpressionEvaluator {
    GValidator nameValidator = null;
    StringValidator maskValidator = null;
    StringValidator warningValidator = null;
    String vStr = 
      "L[44];V[A-Za-z0-9$@#.-];"+
      "(S.){(R[0,1])I[0-9-];L[1,8]}<KS3V007E>;{(E[\\.\\.])L[1]}<KS3V007E>;(R[-1,0])I[.]<KS3V006E>;(R[0,1])I[.]<KS3V006E>;";
    /**
     * Set only when a String is evaluated, and reset at the start of every evaluation.
     */
    String lastMessage = null;

    public DsnMaskChecker() {
      nameValidator = new GValidator(vStr);  
      maskValidator = new StringValidator();
      maskValidator.addCharCheck(new DSNCharCheck());
      maskValidator.addStringCheck(new StringLengthCheck(44));
      maskValidator.addStringCheck(new DSNQualifierFinder(), new DSNQualifierCheck(), true);

      warningValidator = new StringValidator();//warning purpose, maybe OK, maybe NOT_OK, just alert
      warningValidator.addCharCheck(new DSNQualifierFinder(), 1, new DSNHQCharCheck(), false);
    }

    /**
     * For a table source, the last edited cell is checked. A hard failure brings the table
     * forward, shows the message, puts focus back into the cell and returns false; a warning shows
     * the message but returns true, and the cell keeps no focus. A String source gets the same
     * checks, with the message stored in lastMessage instead of shown. Blank text, and any other
     * source type, passes.
     */
    public boolean evaluateExpression(Object source) {
      lastMessage = null;
      if (source instanceof GTable) {
        GTable gt = (GTable)source;
        final int r = gt.getLastEditedRow();
        final int c = gt.getLastEditedColumn();
        String exp = gt.exportValueAt(r, c);
        if (exp.trim().length() > 0) {
          if (isMasked(exp)) {
            if (!maskValidator.validate(exp)) {
              showIt(gt);
              msgAlert(maskValidator.getLastMessage());
              renderFocusToEditingComponent(gt, r, c);
              return false;
            } else if (!warningValidator.validate(exp)) {
              showIt(gt);
              msgAlert(warningValidator.getLastMessage());
              return true; //maybe OK
            }         
          } else {
            if (!nameValidator.validate(exp)) {
              showIt(gt);
              msgAlert(nameValidator.getLastMessage());
              renderFocusToEditingComponent(gt, r, c);
              return false;
            }
          }
        }
      } else if (source instanceof String) {
        String exp = (String)source;
        if (exp.trim().length() > 0) {
          if (isMasked(exp)) {
            if (!maskValidator.validate(exp)) {
              lastMessage = maskValidator.getLastMessage();
              return false;
            } else if (!warningValidator.validate(exp)) {
              lastMessage = warningValidator.getLastMessage();
              return true; //maybe OK
            }
          } else {
            if (!nameValidator.validate(exp)) {
              lastMessage = nameValidator.getLastMessage();
              return false;
            }
          }
        }
      }
      return true;
    }

    /**
     * The refocus runs through invokeLater, so it happens after the current event has been
     * handled. If editCellAt returns false no editor opens and nothing is focused.
     */
    private void renderFocusToEditingComponent(final GTable gt, final int row, final int col) {
        //put the focus back on the edited cell once validation failed and the alert dialog popped up
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {            
            Component c = gt.getComponent();
            if (c instanceof JTable) {
              JTable jt = (JTable)c;
              if (jt.editCellAt(row, col)) {
                Component c2 = jt.getEditorComponent();
                if (c2 != null) {
                  c2.requestFocusInWindow();
                }
              }
            }
          }
        });        
    }

    /**
     * Calls bringForward only when the table is not already on screen.
     */
    private void showIt(GTable g) {
      JComponent jc = (JComponent) g.getComponent();      
      if (!jc.isShowing()) {
        bringForward(jc);
      }
    }
  }

  /**
   * Removes at most one leading and one trailing single quote, then uppercases when asked. For
   * example "'ab'" becomes "AB". A lone "'" becomes "", because once the leading quote is gone no
   * trailing quote is left to remove.
   */
  private String formatString(String s, boolean upperCase) {
    if (s.startsWith("'")) {
      s = s.substring(1);
    }
    if (s.endsWith("'")) {
      s = s.substring(0, s.length()-1);
    }
    return (upperCase) ? s.toUpperCase() : s;
  }

  /**
   * Appends exactly one empty row to each of the nine tables. This is called in add mode from
   * setupPanels and at the end of initializeCustomizedPanel, so there is always an empty row to
   * type into.
   */
  private void addBlankRows() {
    dsnTable.addDataRow(new String[]{""});
    catTable.addDataRow(new String[]{""});
    ascTable.addDataRow(new String[]{""});
    datTable.addDataRow(new String[]{""});
    stoTable.addDataRow(new String[]{""});
    mgnTable.addDataRow(new String[]{""});
    ownTable.addDataRow(new String[]{""});
    volTable.addDataRow(new String[]{""});
    sgpTable.addDataRow(new String[]{""});
  }

  /**
   * Splits the text on ';' into entries, then each entry on ','. An entry is used only when it has
   * exactly three parts: the trimmed key and the value, with the middle operator ignored. For
   * example "DSNAME,EQ,'SYS1.A';VOLSER,EQ,V1;" adds one row to the name table and one to the
   * volume table. An entry whose value itself contains a comma has more than three parts and is
   * skipped. Unknown keys are ignored, and the value itself is not trimmed.
   */
  protected void initializeCustomizedPanel(String defString) {
    String defs[] = defString.split(";");
    for (int i=0; i < defs.length; i++) {
      String defStrs[] = defs[i].split(",");
      if (defStrs.length == 3) {
        String key2     = defStrs[0].trim();
        String vStr     = (hasSingleQuotes(defStrs[2])) ? unSingleQuoteString(defStrs[2]) : defStrs[2];
        if (key2.equals("DSNAME") || key2.equals("DSNMASK")) {
          dsnTable.addDataRow(new String[]{vStr});
        } else if (key2.equals(CATNAME_COLUMN)) {
          catTable.addDataRow(new String[]{vStr});
        } else if (key2.equals(ASSOCNM_COLUMN)) {
          ascTable.addDataRow(new String[]{vStr});
        } else if (key2.equals(DATACLS_COLUMN)) {
          datTable.addDataRow(new String[]{vStr});
        } else if (key2.equals(STORCLS_COLUMN)) {
          stoTable.addDataRow(new String[]{vStr});
        } else if (key2.equals(MANGCLS_COLUMN)) {
          mgnTable.addDataRow(new String[]{vStr});
        } else if (key2.equals(OWNER_COLUMN)) {
          ownTable.addDataRow(new String[]{vStr});
        } else if (key2.equals(STORGRP_COLUMN)) {
          sgpTable.addDataRow(new String[]{vStr});
        } else if (key2.equals("VOLSER") || key2.equals("VOLMASK")) {
          volTable.addDataRow(new String[]{vStr});
        }
      }
    }
    addBlankRows();
  }

  /**
   * Trace unit behind the entry calls in resolveImportPattern and setupPanels; it is created in
   * the static block below.
   */
  static Unit unit = null;

  static {
    unit = new Unit("UserDasdGroupEditDialog","candle.ks3.dialogs","$Revision: 1.18.40.4 $");
  }
}
