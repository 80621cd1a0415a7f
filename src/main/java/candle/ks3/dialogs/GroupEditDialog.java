/*
 * Edits a group definition in a tabbed dialog: a name panel plus an attribute table in which each
 * row picks an attribute, a relational operator and a value. Attribute metadata from the
 * superclass passes through OdiFilter. The filter turns filter, range, display and conversion
 * options into extra attribute properties and trims the enumerated values. The table then picks
 * operator lists and cell editors from those properties. On save, validateDialog checks every row
 * and the total size, and getStringValue writes rows as key,op,value; tuples that export joins per
 * panel. initializePanels reverses that format to refill the table. The static attributeCache and
 * operatorCache are shared by all instances.
 */
package candle.ks3.dialogs;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.pres.EditEvent;
import candle.fw.pres.adapters.TableAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GPanel;
import candle.ks3.generic.GQuery;
import candle.ks3.generic.GTextIconColumnRenderer;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.util.DateCellEditor;
import candle.ks3.util.DateWrapper;
import candle.ks3.util.Item;
import candle.ks3.util.ItemComparator;
import candle.ks3.util.OdiUtility;
import candle.ks3.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *
 * GroupEditDialog supports dynamically configured ODI attributes and lists them in
 * a table. Each attribute has an operator and value. Each value may be from a list,
 * defined by the ODI attribute property: -16015, or entered manually.
 * 
 * GroupEditDialog also supports dynamic configuration of attribute filters.
 * The filters are represented as an ODI property of -16016A. The property value is 
 * comprised of multiple property elements whose values start with ( and end with )
 * or with - when the filter is continued in the next element.
 * 
 * The ODI attribute property -16006 is used to determine the maximum length
 * or value of an attribute.
 *
 */

@SuppressWarnings({"unchecked"})
public class GroupEditDialog extends DynamicOdiAccessDialog implements GIExporter {

    public static final String copyright = """
            
            Licensed Materials - Property of Example Vendor
            5698-A46
            Copyright Example Vendor 2006, 2007 All Rights Reserved
            US Government Users Restricted Rights - Use, duplication or
            disclosure restricted by GSA ADP Schedule Contract with
            Example Vendor.
            """;
    
    // Shared trace unit; each method calls unit.entry on it for a Function handle, prints through
    // that handle, and closes it with exit or exitFunction.
    static Unit unit = new Unit("GroupEditDialog", "candle.ks3.dialogs", "$Revision: 1.46.6.2.2.1.4.5 $"); //$NON-NLS-2$

    // Separators of the stored definition text: each table row becomes key, operator and value
    // joined by commas and ended by a semicolon, e.g. DSNAME,EQ,'A.B';.
    public static final String ATTRIB_DEFNT_SEPARATOR = ";";
    public static final String ATTRIB_TUPLE_SEPARATOR = ",";
    // Splits a loaded definition into panel parts at a semicolon, optional whitespace and another
    // semicolon. Attribute rows already end with a semicolon and export appends one more after
    // each panel, so the pair marks a panel boundary.
    protected static final String ATTRIB_GROUP_PANEL_SEPARATOR = "[;](\\s)*[;]";
    protected static final String GROUP_NAME_VARIABLE = "groupname";

    // For group type 1, a VOLSER or DSNAME value that contains a mask character is saved under the
    // mask column instead, and configureAttribTable maps the mask column back to the plain one for
    // display.
    protected static final String VOLSER_COLUMN_0 = "VOLSER";
    protected static final String VOLSER_COLUMN_1 = "VOLMASK";
    
    protected static final String DSNAME_COLUMN_0 = "DSNAME";
    protected static final String DSNAME_COLUMN_1 = "DSNMASK";
    
    protected static final String MASK_INDICATOR_0 = "*";
    protected static final String MASK_INDICATOR_1 = "%";
    
    // System property read once at class load. When it is true, getStringValue skips mask renaming
    // and upper-casing, configureAttribTable skips the mapping back, and OdiFilter shows only
    // attributes whose DISP option is exactly Y.
    private static final boolean DISABLE_NEW_ATTRIBUTES = Boolean.getBoolean(
            "candle.ks3.dialogs.GroupEditDialog.disableNewAttributes");
      
    // Static lists shared by every dialog instance. attributeCache holds the sorted attribute list
    // plus a blank entry, offered in column 0. operatorCache holds the six operator Items.
    // setupPanels and initOperatorCache clear and refill them, so a newly opened dialog replaces
    // the contents any other open one reads.
    protected final static ArrayList<Attribute> attributeCache = new ArrayList<Attribute>();
    protected final static ArrayList<Attribute> operatorCache = new ArrayList<Attribute>();

    // Prefixes that mark hexadecimal text in R= bounds, in filter values and in typed values of
    // CONV=X attributes.
    public static final String HEX_FLAG_1 = "X";
    public static final String HEX_FLAG_2 = "0X";
    // Option keys parsed from filter text and the property keys they are stored under: CONV= is
    // stored as ATT_CONV_TYPE, and R= is stored as BigInteger bounds under ATT_MIN_LENGTH_VALUE
    // and ATT_MAX_LENGTH_VALUE.
    public static final String ATT_CONV_FLAG = "CONV=";
    public static final String ATT_CONVERSION_TYPE = "ATT_CONV_TYPE";
    public static final String HEX_CONV_FLAG = "X";
    public static final String ATT_RANGE_FLAG = "R=";
    public static final String ATT_MIN_LENGTH_VALUE = "ATT_MIN_LENGTH_VALUE";
    public static final String ATT_MAX_LENGTH_VALUE = "ATT_MAX_LENGTH_VALUE";
    protected static final Font TABLE_FONT = new Font("Dialog", Font.PLAIN, 12);

    protected static final String ATT_PROD_FLAG = "KS3";
    protected static final String ATT_FLTR_FLAG = "FILTER";
    // ATT_DISP_FLAG is both the text searched for in a filter field and the property key its value
    // is stored under. ATT_ENUM_FLAG is the marker that starts each criterion in the enumeration
    // filter string.
    protected static final String ATT_DISP_FLAG = "DISP=";
    protected static final String ATT_ENUM_FLAG = "ENUM";
    protected static final String ATT_INCL_FLAG = "Y";
    protected static final String ATT_DYNA_FLAG = "DYN";
   
    // Panels are set to null when addPanel rejects them. loadFieldDef, setupPanels and
    // validateDialog test attributesPanel before touching attribScroll or attribTable.
    protected GPanel namePanel = null;
    protected GPanel attributesPanel = null;
    protected TableAdapter tableAdapter = null;
    protected GComponent attribScroll = null;
    protected JTable attribTable = null;
    protected GComponent gcGroupName = null;
    protected GComponent gcDescription = null;
    protected GComponent gcPersist = null;
    /**
     * A flag that contains the type of the group.
     */
    protected int groupType = 0;
    protected String id = null;
    
    // Property keys requested for every attribute through setOdiProperties. The code reads them by
    // key: the description and name label and identify Items, the value type picks operators and
    // editors, allowable values feed the enum editor, value length sets the default maximum, and
    // validators carry the filter options.
    protected String[] odiProperties = {
        "-16009",   // CAIOS_IPROPHANDLE_DESCRIPTION
        "-16003",   // CAIOS_IPROPHANDLE_NAME
        "-16005",   // CAIOS_IPROPHANDLE_VALUETYPE
        "-16015",   // CAIOS_IPROPHANDLE_ALLOWABLEVALUES
        "-16006",   // CAIOS_IPROPHANDLE_VALUELENGTH
        "-16016A"   // CAIOS_IPROPHANDLE_VALIDATORS
    };

    // Limits checked in validateDialog: at most 100 attribute definitions and 3900 characters of
    // exported text. editingStopped appends a new row only while the row count is at most 100.
    protected static final int maximumRow = 100;
    protected static final int maximumColumnLength = 3900;

    // add a comparator for preparing the String[] array for EnumCellEditor creation
    protected static final ItemComparator itemComparator = new ItemComparator(true);
    // True only while the column model fires a margin change. editingStopped and TextCellEditor
    // check it, so dragging a column border commits the cell without validating it or appending a
    // row.
    private boolean isResizing = false;
    
    public GroupEditDialog() {

    }
    
    // Reads the origin node from the ORIGINNODE column of the first target row. It keeps a
    // TableAdapter found under context key -4301, which updateModelFromClient later uses to
    // refresh the workspace. context.get is called without a null check, so context must be given.
    public GroupEditDialog(int buttons, Hashtable context, Object[] targets) {

        super(buttons, context, targets);

        if ((targets != null) && (targets.length > 0)) {
            setOriginNode(Util.getValueFromTableRow(((PBasedTable.Row)targets[0]), "ORIGINNODE"));
        }

        Object adapterObj = context.get("-4301");
        if ((adapterObj != null) && (adapterObj instanceof TableAdapter)) {
            tableAdapter = (TableAdapter)adapterObj;
        }

    }

    // Same setup as the other constructor, but with an owner container and the static buttons
    // value passed to super; it also stores the given id.
    public GroupEditDialog(Container owner, Hashtable context, Object[] targets, String id) {

        super(owner, buttons, context, targets);

        if ((targets != null) && (targets.length > 0)) {
            setOriginNode(Util.getValueFromTableRow(((PBasedTable.Row)targets[0]), "ORIGINNODE"));
        }

        Object adapterObj = context.get("-4301");
        if ((adapterObj != null) && (adapterObj instanceof TableAdapter)) {
            tableAdapter = (TableAdapter)adapterObj;
        }

        this.id = id;
        
    }

    // Runs before the fields are created. It sets the bundles, the tabbed layout, the grouptype
    // variable, the update query and the two panels, then calls super, then registers the property
    // list and OdiFilter. initOperatorCache refills the shared operator list that getOperatorList
    // and configureAttribTable read, so it must run before the table is used.
    @Override
    protected void setDialogParms() {
        
        setValidateAtEnd(true);
        setAppBundle(Ks3Bundle.getBundle());
        setMsgBundle(Ks3Bundle.getBundle());
        setTabbedPanel();

        // pass group type to query
        setDialogVar("grouptype", String.valueOf(groupType));
        
        setOutputQuery(UPDATE_QUERY_NAME, updateQueryParms);

        namePanel = new GPanel("GROUPNAME_PANEL_SER",
                    appBundle.getString("GroupNameTab"), "ks3:USERDASD_IMAGE");
        // addPanel returns false when the panel is rejected; the field is then nulled so
        // loadFieldDef and setupPanels skip that panel's components.
        boolean added = false;
        added = addPanel( namePanel );
        if ( !added )
            namePanel = null;

        attributesPanel = new GPanel("GROUPATTRIBUTES_PANEL_SER",
                    appBundle.getString("GroupAttributesTab"), "ks3:USERDASD_IMAGE");
        added = addPanel( attributesPanel );
        if ( !added )
            attributesPanel = null;

        super.setDialogParms();
        
        // set attribute properties for loading
        setOdiProperties(odiProperties);

        // set custom attribute filter
        setAttributeFilter( new OdiFilter() );

        // With dirty checking off, updateModelFromClient refreshes the workspace after every save,
        // changed or not.
        setCheckDirty(false);
        initOperatorCache();

    }

    // Creates the fields with their rules: the group name takes 1 to 30 characters and the
    // description up to 50, both with the TA['] conversion rule. The persist box starts selected.
    // The persist box and the attribute scroll pane name this dialog as exporter, and
    // getStringValue handles exactly those two component names.
    @Override
    protected void loadFieldDef() {

        super.loadFieldDef();

        gcGroupName = newField(TFGROUPNAME);
        gcGroupName.setValidationRule("L[1,30]");
        gcGroupName.setConversionRule("TA[']");

        gcDescription = newField(TFDESCRIPTION);
        gcDescription.setValidationRule("L[50]");
        gcDescription.setConversionRule("TA[']");

        gcPersist = newField(CPERSIST);
        gcPersist.setInitState(STATE_SELECTED);
        gcPersist.setExporter(this);

        if (attributesPanel != null) {

            attribScroll = newField(SPATTRIBUTES);
            attribScroll.setExporter(this);

        }

    }

    // After super sets up the panels, reloads the shared attribute cache and installs a new
    // AttributeTable with one blank row in the scroll pane. The column-0 combo box is built from
    // the cache contents at this moment, so later cache changes do not reach it.
    @Override
    protected void setupPanels() {

        final Function ras1 = unit.entry(entryOf.Public, "setupPanels()");

        super.setupPanels();

        // setup attribute table
        if (attributesPanel != null) {

            String[] columnNames = new String[] {ATTRIBUTE_COLUMN, OPERATOR_COLUMN, VALUE_COLUMN};
            ArrayList<Attribute> attribList = getAttributeList();

            attributeCache.clear();
            if (attribList != null && attribList.size() > 0)
                attributeCache.addAll(attribList);

            attribTable = new AttributeTable(1, columnNames, attributeCache);
            ((JScrollPane)attribScroll.getComponent()).setViewportView(attribTable);

        }

        ras1.exit();

    }

    // Gets the attribute list for the configured ODI tables from the superclass, adds an empty
    // string as a blank choice, and sorts the whole list with itemComparator.
    protected ArrayList getAttributeList() {

        ArrayList al = getOdiTablesAttributesList(getOdiTableNames(), false, true);

        // insert an "empty" Item at the front of the list
        al.add(0, "");

        // sort property items
        Collections.sort(al,itemComparator);

        return al;

    }

    /**
     * Returns rel op for string types. For string types, this
     * method excludes rel ops other than EQ (=) and NE (!=).
     *
     * @param attribute
     * @return list of rel ops
     */
    protected ArrayList getOperatorList(Attribute attribute, boolean hasEnums) {

        // The list starts with an empty string so the operator can stay blank. String types (type
        // 4) get only EQ and NE. Every other type, date and integer included, gets all six cached
        // operators in cache order.
        ArrayList al = new ArrayList();

        al.add("");
        if( isStringType(attribute) ) {
            // use only the correct
            // operators that are EQ or NE
            for ( int i = 0; i < operatorCache.size(); i++ ) {
                Attribute attrib = operatorCache.get( i );
                Object obj = attrib.getProperty("-16003");
                if ( obj != null ) {
                    if ( obj.equals("EQ") || obj.equals("NE") ) {
                        al.add( attrib );
                    }
                }
            }
        } else if ( isDateType(attribute) || isIntegerType(attribute) ) {
            al.addAll( operatorCache );     // add all the operators
        } else {
            // add all the operators one by one
            for ( int i = 0; i < operatorCache.size(); i++ ) {
                Attribute attrib = operatorCache.get( i );
                al.add( attrib );
            }
        }
        return al;

    }

    // Fixed sample list: a blank entry followed by 25, 50, 75 and 100.
    protected ArrayList getValueList() {

        ArrayList al = new ArrayList();
        al.add("");
        al.add("25");
        al.add("50");
        al.add("75");
        al.add("100");
        return al;
    }

    /**
     * Exports String properties of the GComponent
     *
     * @param gc
     *            - the GComponent
     * @return String - the contents of the row
     */
    public String getStringValue(GComponent gc) {

        final Function ras1 = unit.entry(entryOf.Public,"getStringValue()");

        // Components other than the two handled names return an empty string.
        String ret = "";
        // The checkbox state is exported as 1 or 0. initializeClientFromModel reads it back from
        // CPERSIST and deselects the box only on 0.
        if (gc.getCompName().equals("CPersist")) {
            if (((JCheckBox)gc.getComponent()).isSelected() == true)
                ret = "1";
            else
                ret = "0";
        }

        if (gc.getCompName().equals("SPAttributes")) {

            StringBuffer sb = new StringBuffer();
            int row = attribTable.getRowCount();

            // Each row whose cells are all non-blank becomes one tuple. Rows with any null or
            // blank cell, such as the trailing placeholder row, are skipped, and so are rows whose
            // column-0 value is not an Item.
            for (int i = 0; i < row; i++) {
                if (!isContainsEmptyValue(i)) {
                    Object cellValue = attribTable.getValueAt(i, 0);
                    if (cellValue instanceof Item) {

                        Item item = (Item) cellValue;
                        Object attribKey = item.getProperty("-16003");
                        // convertToBackEndString turns Items into their -16003 key, dates into
                        // backend date text and integers into decimal. For example, the EQ
                        // operator Item gives EQ, and typed 0X1F on a CONV=X attribute gives 31.
                        String operatorValue = convertToBackEndString(item, attribTable.getValueAt(i, 1));
                        String value = convertToBackEndString(item, attribTable.getValueAt(i, 2));

                        if (DISABLE_NEW_ATTRIBUTES) {
                            if (ras1.isTracing(classOf.Detail)) {
                                ras1.print("Enhanced index feature is disabled");
                            }
                        } else {

                            String columnName = String.valueOf(attribKey);
                            String [] columnsThatMustBeUpperCase = null;
                            
                            // For group type 1, a masked VOLSER or DSNAME is stored under the mask
                            // column: key DSNAME with value A*.B is written as DSNMASK. columnName
                            // keeps the name from before the rename, so the upper-case match below
                            // still sees DSNAME.
                            if (groupType == 1) {

                                if (columnName.equals(VOLSER_COLUMN_0) && isMasked(value)) {
                                    attribKey = VOLSER_COLUMN_1;
                                    if (ras1.isTracing(classOf.Detail)) {
                                        ras1.print("Changing " + VOLSER_COLUMN_0 + " column to " + VOLSER_COLUMN_1 + " for saving.");
                                    }
                                }                               
                                else if (columnName.equals(DSNAME_COLUMN_0) && isMasked(value)) {
                                    attribKey = DSNAME_COLUMN_1;
                                    if (ras1.isTracing(classOf.Detail)) {
                                        ras1.print("Changing " + DSNAME_COLUMN_0 + " column to " + DSNAME_COLUMN_1 + " for saving.");
                                    }
                                }
                            
                                columnsThatMustBeUpperCase = new String[] {
                                        "DSNAME",     //Data Set Name
                                        "VOLSER",     //Volume Serial/On-line Volume
                                        "CATNAME",    //Catalog Name
                                        "DATACLASS",  //SMS Data Class
                                        "STORCLASS",  //SMS Storage Class
                                        "MANGCLASS",  //SMS Management Class
                                        "STORGROUP",  //SMS Storage Group
                                        "ASSOCNAME",  //Association/Alias Name
                                        "OWNER"       //SMS Owner
                                    };
                                
                            } else if (groupType == 0) {
                                columnsThatMustBeUpperCase = new String[] {
                                        "VOLSER",      //Volume Serial/Online Volume
                                        "DEV_NUM",     //Device Number
                                        "STGRP_NAME",  //Storage Group Name
                                    };
                            }

                            // Case-insensitive match against the list for this group type. Group
                            // types other than 0 and 1 upper-case nothing.
                            if(columnsThatMustBeUpperCase != null) {
                                for (String upperCaseColumn : columnsThatMustBeUpperCase) {
                                    // compare ignoring case
                                    if (upperCaseColumn.equalsIgnoreCase(columnName)) {
                                        value = value.toUpperCase();
                                        if (ras1.isTracing(classOf.Detail)) {
                                            ras1.print(columnName + " value converted to uppercase. Value='" + value + "'");
                                        }                                       
                                        break;
                                    }
                                }
                            }
                        }
                        
                        // put single quotes around string and date values
                        value = !isStringType(item) && !isDateType(item) ? value: singleQuoteString(value);

                        sb.append(attribKey + ATTRIB_TUPLE_SEPARATOR +
                                  operatorValue + ATTRIB_TUPLE_SEPARATOR +
                                  value + ATTRIB_DEFNT_SEPARATOR);

                    }
                }
            }

            ret = sb.toString();
        }
        ras1.exitFunction(ret);
        return ret;

    }

    // Test action: runs the same component and dialog validation as a save, then shows the
    // exported text in an alert instead of saving. It returns early, after super, when component
    // validation fails.
    @Override
    public void editTest(EditEvent arg0) {

        final Function ras1 = unit.entry(entryOf.Public, "editTest(EditEvent)");

        super.editTest( arg0 );

        // validate all components first
        if (isValidateAtEnd() && !validateAllComponents()) {
            ras1.print( "ValidateAll failed." );
            ras1.exit();
            return;
        }

        if ( validateDialog() )
            msgAlert(export());

        ras1.exit();
        
    }

    // The result depends only on Util.canModifyGroupDef; context and targets are not consulted.
    public static boolean canDo(Hashtable context, Object[] targets) {
        return Util.canModifyGroupDef();
    }

    /**
     * Exports the contents of all panels after the first one.
     *
     * @return String
     */
    @Override
    public String export() {

        // Panel 0, the name panel, is skipped. Each later panel's export is followed by one
        // separator, and a blank export becomes two separators. For example, a panel exporting C
        // followed by an empty attributes panel gives C;;;, the shape validateDialog checks for.
        final Function ras1 = unit.entry(entryOf.Public, "export()");

        StringBuffer ret = new StringBuffer();

        if (panels.size() >= 1) {

            for ( int i = 1; i < panels.size(); i++ ) {
                GPanel gp = (GPanel)panels.get(i);
                if ( gp != null ) {
                    String gpexport = gp.export();
                    if (gpexport.trim().equals("")){
                        ret.append(ATTRIB_DEFNT_SEPARATOR + ATTRIB_DEFNT_SEPARATOR);
                    }
                    else {
                        ret.append(gp.export() + ATTRIB_DEFNT_SEPARATOR);
                    }
                }
            }

        }

        return (String)ras1.exitFunction(ret.toString());

    }

    // Must be set before setDialogParms, which copies groupType into the grouptype dialog
    // variable; isGroupExists copies it again on each call.
    protected void setGroupType(int gt) {

        groupType = gt;

    }

    @Override
    public void updateModelFromClient() {

        // Dirtiness is sampled before super runs, so the refresh decision below reflects the state
        // at save time.
        boolean isDirtyFlag = isDirty();

        // The converted group name goes into the groupname variable, which updateQueryParms reads
        // during the save in super.
        setDialogVar(GROUP_NAME_VARIABLE, gcGroupName.convertText(gcGroupName.getText()));

        super.updateModelFromClient();

        // The workspace is refreshed through the constructor's adapter only when canModify holds
        // and either dirty checking is off or the dialog was dirty.
        if (canModify) {

            if ((!isCheckDirty()) || 
                (isCheckDirty() && (isDirtyFlag == true))) {

                if (tableAdapter != null) {
                    Util.refreshWorkspace(tableAdapter);
                }

            }
        }

    }

    /**
     * This method is overridden because we need to
     * mark the persist flag
     *
     * @return the result of the superclass initialization
     */
    @Override
    public boolean initializeClientFromModel() {

        boolean rc = super.initializeClientFromModel();

        // Any value other than exactly 0, including a missing variable, leaves the persist box
        // selected.
        String cpersist = getDialogVar("CPERSIST");

        if ((cpersist != null) && (cpersist.equals("0"))) {
            gcPersist.deselect();
        } else {
            gcPersist.select();
        }

        return rc;

    }

    protected void initializeAttribTable(String panelData) {
        // an empty method
    }

    /**
     * Adds the panel to the tabbed pane and inserts it at the given index.
     *
     * @param gp the panel to be added
     * @param index the index of the panel to be added
     * @return boolean
     */
    public boolean addPanel(GPanel gp, int index) {

        // Inserts only when the tabbed pane accepts the panel and index is below the current panel
        // count, so this cannot append at the end. With two panels, index 1 inserts before the
        // second panel and index 2 returns false. The pane call happens before the index test.
        if ((addPanelToTabbedPane( gp )) && (index < panels.size())) {

            if (gp.getOwnerDialog() == null)
                gp.setOwnerDialog(this);
            panels.add(index, gp);
            return true;

        }

        return false;

    }

    // Runs the definition query with node, group name field and grouptype parameters, and reports
    // whether any row came back. grouptype is set after the query object is built but before it
    // runs.
    protected boolean isGroupExists() {

        GQuery gqCommand = new GQuery(QUERY_NAME, queryParms, this);

        // set group type to query
        setDialogVar("grouptype", String.valueOf(groupType));

        gqCommand.runQuery();
        return (gqCommand.getRowCount() > 0);

    }

    /**
     * Prepares the table value validation.
     *
     * @return boolean
     */
    @Override
    public boolean validateDialog() {

        // validate the basic information first
        if (!super.validateDialog()) {
            return false;
        }

        // validate Default Group's attributes
        if (attributesPanel != null) {

            JComponent jc = (JComponent)attribScroll.getComponent();

            // A value cell still being edited is committed first. If its editor rejects the value
            // (TextCellEditor validates it), the cell is brought into view with focus and
            // validation stops. Only edits in column 2 are committed here.
            if (attribTable.isEditing()) {

                int row = attribTable.getEditingRow();
                int col = attribTable.getEditingColumn();

                if (row >= 0 && col == 2) {
                    boolean isValid = attribTable.getCellEditor().stopCellEditing(); // issue a call to update the value
                    if (isValid == false) {

                        if (jc.isShowing() == false) {
                            bringForward(jc);
                        }
                        attribTable.grabFocus();

                        attribTable.scrollRectToVisible(attribTable.getCellRect(row, col, true));
                        // The focus request is queued with invokeLater so it runs after grabFocus
                        // and scrolling have been processed.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                attribTable.getEditorComponent().requestFocusInWindow();
                            }
                        });
                        return false;
                    }
                }
            }

            // Each row that has an attribute Item must have an operator Item and a non-blank value
            // that passes validateAttributeValue. The first failing row is selected, its cell is
            // opened, shown and focused, and false is returned. Rows without an attribute Item,
            // such as the blank last row, are skipped.
            int rows = attribTable.getRowCount();
            for (int i = 0; i < rows; i++) {

                if (attribTable.getValueAt(i, 0) instanceof Item) {

                    // check the value in OPERATOR_COLUMN
                    if (!(attribTable.getValueAt(i, 1) instanceof Item)) {
                        msgAlert("KS3V039E");
                        attribTable.setRowSelectionInterval(i, i);
                        attribTable.setColumnSelectionInterval(1, 1);
                        if (jc.isShowing() == false) {
                            bringForward(jc);
                        }
                        attribTable.grabFocus();
                        attribTable.editCellAt(i, 1);
                        attribTable.scrollRectToVisible(attribTable.getCellRect(i, 1, true));
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                attribTable.getEditorComponent().requestFocusInWindow();
                            }
                        });
                        return false;
                    }

                    // check the value in VALUE_COLUMN
                    if (attribTable.getValueAt(i, 2) == null ||
                        attribTable.getValueAt(i, 2).toString().trim().length() == 0) {
                        msgAlert("KS3V041E");
                        attribTable.setRowSelectionInterval(i, i);
                        attribTable.setColumnSelectionInterval(2, 2);
                        if (jc.isShowing() == false) {
                            bringForward(jc);
                        }
                        attribTable.grabFocus();
                        attribTable.editCellAt(i, 2);
                        attribTable.scrollRectToVisible(attribTable.getCellRect(i, 2, true));
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                attribTable.getEditorComponent().requestFocusInWindow();
                            }
                        });
                        return false;
                    }

                    Object o = attribTable.getValueAt(i, 2);
                    if (!validateAttributeValue(i, o)) {
                        attribTable.setRowSelectionInterval(i, i);
                        attribTable.setColumnSelectionInterval(2, 2);
                        if (jc.isShowing() == false) {
                            bringForward(jc);
                        }
                        attribTable.grabFocus();
                        attribTable.editCellAt(i, 2);
                        attribTable.scrollRectToVisible(attribTable.getCellRect(i, 2, true));
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                attribTable.getEditorComponent().requestFocusInWindow();
                            }
                        });
                        return false;
                    }
                }
            }
        }

        // limit the number of attribute definitions and the length of the exported value
        String exportedValue = export();
        String[] splitExportedValue = exportedValue.split(ATTRIB_DEFNT_SEPARATOR,-1);
        int adjustment = 3;
        if (exportedValue.trim().startsWith(ATTRIB_DEFNT_SEPARATOR+ATTRIB_DEFNT_SEPARATOR) ||
            exportedValue.trim().endsWith(ATTRIB_DEFNT_SEPARATOR+ATTRIB_DEFNT_SEPARATOR+ATTRIB_DEFNT_SEPARATOR)) {
            //if the attributes panel is empty the extra "adjustment" accounts for getting a split array
            //with one more element in it than normal splitting would produce
            adjustment++;
        }
        if ((splitExportedValue.length - adjustment) > maximumRow) {
            MessageFormat fm = new MessageFormat(msgBundle.getString("KS3V045E"));
            Object[] args = {new Integer(maximumRow)};
            msgAlert(fm.format(args));
            return false;
        }
        
        // The length limit applies to the whole exported text; for example, 3901 characters fails
        // with KS3V046E.
        if (exportedValue.length() > maximumColumnLength) {
            msgAlert("KS3V046E");
            return false;
        }

        // if all the input values are valid, then return true
        return true;

    }

    // Integer text starting with -0 is returned as typed, and validateAttributeValue then rejects
    // it. CONV=X attributes accept hex with or without an X or 0X prefix and return decimal, e.g.
    // 0XFF gives 255. Other integers are reparsed in base 10, e.g. " 007" gives 7. Text that does
    // not parse is returned unchanged.
    public String convertToBackEndString(Attribute attrib, Object item) {

        if (item instanceof Item) {
            Item typedItem = (Item)item;
            return String.valueOf(typedItem.getProperty("-16003"));
        } else if (item instanceof DateWrapper) {
            return ((DateWrapper)item).getCandleDate();
        } else {

            String str = String.valueOf(item);
            if (attrib != null && isIntegerType(attrib)) {
                if (str.startsWith("-0"))
                    return str;
                if (hasConversionTypeOf(attrib, HEX_CONV_FLAG)) {
                    if (isValidHexadecimal(true, str)) {
                        BigInteger bi = convertStringToBigInteger(normalizeHexString(str.trim()), 16);
                        if (bi != null) {
                            return bi.toString();
                        }
                    }
                } else {
                    BigInteger bi = convertStringToBigInteger(str.trim(), 10);
                    if (bi != null) {
                        return bi.toString();
                    }
                }

            }

            return str;
        }

    }

    // Applies only to the X conversion type. With backToNormal, decimal text becomes an upper-case
    // hex String, e.g. 255 gives FF. Otherwise, or when decimal parsing fails, the text is parsed
    // as hex into a BigInteger, e.g. FF gives 255. Text that is not valid hex, and other
    // conversion types, come back unchanged.
    public Object convertValue(String convStr, Object value, boolean backToNormal) {
        if (convStr != null && convStr.equalsIgnoreCase(HEX_CONV_FLAG)) {
            String s = String.valueOf(value);      // s should be a valid hex string
            if (isValidHexadecimal(true, s)) {
                s = normalizeHexString(s);
                BigInteger bi = null;
                if (backToNormal) {
                    bi = convertStringToBigInteger(s, 10);
                    if (bi != null) {
                        return bi.toString(16).toUpperCase();
                    }
                }

                bi = convertStringToBigInteger(s, 16);
                return bi != null ? bi : value;
            }
        }

        return value;
    }

    // Checks one value against its row's attribute and shows an alert on failure. Integers must
    // parse in base 10 after backend conversion, must not start with -0, and must lie within min
    // and max when both are set. With bounds 0..32767, the value 40000 fails with KS3V042E, or
    // with KS3V049E and hex bounds on CONV=X. Dates must parse through DateWrapper. Other types
    // fail only when the trimmed length exceeds a non-negative max. Rows without an attribute Item
    // pass.
    protected boolean validateAttributeValue(int row, Object valObj) {

        Object attrObj = attribTable.getValueAt(row, 0);
        if (attrObj instanceof Item) {
            if (valObj == null || valObj.toString().trim().length() == 0) {
                msgAlert("KS3V041E");
                return false;
            }

            Item attrItem = (Item)attrObj;
            String conValue = convertToBackEndString(attrItem, valObj);

            BigInteger min = (BigInteger)attrItem.getProperty(ATT_MIN_LENGTH_VALUE);
            BigInteger max = (BigInteger)attrItem.getProperty(ATT_MAX_LENGTH_VALUE);
            BigInteger num = null;

            if (isIntegerType(attrItem)) {
                num = convertStringToBigInteger(conValue.trim(), 10);
                if (num != null && conValue.trim().startsWith("-0"))
                    num = null;
                if (num != null && min != null && max != null) {
                    if ((num.compareTo(min) < 0) ||
                        (num.compareTo(max) > 0)) {
                        num = null;
                    }
                }
                if (num == null) {
                    String msg = formatNumberFailedMsg(attrItem, min, max);
                    if (msg != null)
                        msgAlert(msg);
                    return false;
                }
            } else if (isDateType(attrItem)) {
                try {
                    DateWrapper.convertToString
                                       (DateWrapper.convertToDate(conValue));
                } catch (ParseException e) {
                    MessageFormat fm = new MessageFormat(msgBundle.getString("KS3V050E"));
                    Object obj[] = new Object[] {
                        DateWrapper.getValidDate( DateWrapper.MIN_DATE ),
                        DateWrapper.getValidDate( DateWrapper.MAX_DATE )
                    };
                    msgAlert(fm.format(obj));
                    return false;
                }
            } else {
                if (max != null && max.signum() >= 0) {
                    if (((double)conValue.trim().length()) > max.doubleValue()) {
                        MessageFormat fm = new MessageFormat(msgBundle.getString("KS3V047E"));
                        Object[] args = {max};
                        msgAlert(fm.format(args));
                        return false;
                    }
                }
            }

        }

        return true;

    }

    // True only when the text stored from CONV= equals convType exactly, so a lower-case CONV=x
    // does not match X.
    protected boolean hasConversionTypeOf(Attribute attr, String convType) {
        Object obj = attr.getProperty(ATT_CONVERSION_TYPE);
        if (obj != null) {
            return obj.equals(convType);
        }

        return false;
    }

    /**
     *
     * Make an attempt to convert the given String into a big integer value using the
     * given radix for the conversion.
     *
     * @param str
     * @param radix
     * @return BigInteger
     */
    public BigInteger convertStringToBigInteger(String str, int radix) {
        final Function ras1 = unit.entry(entryOf.Public, "convertNumberOfBytesToBigInteger()");

        // Any parse failure, such as empty text, a lone sign or a digit outside the radix, is
        // traced and yields null. The callers treat null as an invalid number.
        BigInteger bigInt = null;
        try {
            bigInt = new BigInteger(str, radix);
        } catch (Exception ex) {
            ras1.print(ex.getMessage());
        }

        ras1.exit();
        return bigInt;
    }

    // Largest signed value that fits in the given byte count: 2^(8n-1) - 1. For example, 2 bytes
    // give 32767 and 4 bytes give 2147483647. Zero bytes make the exponent negative, pow throws,
    // and null is returned.
    public BigInteger convertNumberOfBytesToBigInteger(int numOfBytes) {
        final Function ras1 = unit.entry( entryOf.Public, "convertNumberOfBytesToBigInteger()" );
        try {
            BigInteger bi = (new BigInteger("2")).pow((numOfBytes*8) - 1);
            return bi.subtract(new BigInteger("1"));
        } catch (Exception ex) {
            ras1.print(ex.getMessage());
            ras1.exit();
            return null;
        }
    }

    // Accepts text that parses as base 16 after any X or 0X prefix is removed, and upper-cases it
    // first so x1f counts. With ignoreHexPrefix false the prefix is required, so X1F is valid and
    // 1F is not. With true, 1F passes as well.
    public boolean isValidHexadecimal(boolean ignoreHexPrefix, String str) {
        str = str.toUpperCase();
        if (ignoreHexPrefix || str.startsWith(HEX_FLAG_1) || str.startsWith(HEX_FLAG_2)) {
            try {
                BigInteger bi = convertStringToBigInteger(normalizeHexString(str), 16);
                return bi != null;
            } catch (Exception ex) { }
        }

        return false;
    }

    // Strips one leading X or 0X in any case, e.g. 0x1F gives 1F; other text is returned as given.
    public String normalizeHexString(String s) {
        if (s.toUpperCase().startsWith(HEX_FLAG_1)) {
            return s.substring(1);
        } else if (s.toUpperCase().startsWith(HEX_FLAG_2)) {
            return s.substring(2);
        }

        return s;
    }

    protected void initializeCustomizedPanel(String dataString) {
        // an empty method
    }

    // Takes the group name from the given column of the first target row, stores it as groupname,
    // and sets the definition query with queryParms2 and the return field map. With no targets, no
    // input query is set.
    protected void initializeInputQuery(String utf8Column) {

        if (targets!= null && targets.length > 0) {

            String sName = Util.getValueFromTableRow(((PBasedTable.Row)targets[0]), utf8Column);
            setDialogVar(GROUP_NAME_VARIABLE, sName);

            // initialize input query
            setInputQuery(QUERY_NAME, queryParms2);
            setInputParms(queryReturnFields);

        }

    }

    // The name field shows the groupname variable and is disabled, so an existing group's name
    // cannot be changed here. The data is split at the panel boundary. One part goes only to
    // initializeCustomizedPanel, two parts also rebuild the attribute table, and any other part
    // count loads nothing into the panels.
    protected void initializePanels(String dataString) {

        String sName = getDialogVar(GROUP_NAME_VARIABLE);
        gcGroupName.setText(sName);
        gcGroupName.getComponent().setEnabled(false);

        if (dataString != null && dataString.trim().length() > 0) {

            String[] dataParts = breakUpInputQueryResultStr(dataString);

            if (dataParts.length == 1) {

                initializeCustomizedPanel(dataParts[0]);

            } else if (dataParts.length == 2) {

                initializeCustomizedPanel(dataParts[0]);

                // initialize attributes table
                if (dataParts[1].trim().length() > 0) {

                    // Each definition is split on commas into key, operator and value. Entries
                    // with another field count, such as a value that contains a comma, are
                    // dropped. Quotes around the value are stripped before lookup, e.g.
                    // DSNAME,EQ,'A.B' gives A.B.
                    String[] defs = dataParts[1].trim().split(ATTRIB_DEFNT_SEPARATOR);
                    if (defs.length > 0) {

                        // All existing rows are removed first. configureAttribTable re-adds one
                        // row per definition it accepts, and appendDefaultRow then adds a
                        // placeholder row for new input.
                        TableModel tm = attribTable.getModel();
                        if (tm instanceof DefaultTableModel) {

                            DefaultTableModel dtm = (DefaultTableModel)tm;
                            while(dtm.getRowCount() > 0) {
                                dtm.removeRow(dtm.getRowCount() - 1);
                            }
                        }

                        for (int i = 0; i < defs.length; i++) {

                            String[] defStrs = defs[i].split(ATTRIB_TUPLE_SEPARATOR);

                            if (defStrs.length == 3) {

                                String vStr = hasSingleQuotes(defStrs[2].trim())
                                             ? unSingleQuoteString(defStrs[2].trim())
                                             : defStrs[2].trim();
                                configureAttribTable(defStrs[0].trim(), defStrs[1].trim(), vStr);
                            }

                        }

                        appendDefaultRow(attribTable, 1);
                    }
                }
            }
        }
    }

    // Looks up an allowed value by element name. The first match holding an EnumPair is wrapped in
    // an Item with the translated text as label (-16009) and the name as key (-16003). Returns
    // null when nothing matches, and configureAttribTable then keeps the raw value.
    protected Attribute findAttribute(Object key, PropertySet attributes) {

        if (attributes != null && key != null) {
            Enumeration attributesEnumeration = attributes.propertyElements();
            PropertyElement e;
            Object value;
            while (attributesEnumeration.hasMoreElements()) {
                e = (PropertyElement)attributesEnumeration.nextElement();
                if( key.equals( e.getName() ) ) {
                    value = e.getValue();
                    if( value instanceof Attribute.EnumPair ) {
                        Attribute.EnumPair pair = (Attribute.EnumPair)value;
                        Item item = new Item();
                        item.putProperty("-16009", pair.getTranslated());
                        item.putProperty("-16003", e.getName());
                        return item;
                    }
                }
            }
        }

        return null;
    }

    // Linear search for the first Attribute whose -16003 key equals key. Entries that are not
    // Attributes, such as the blank string, are skipped, and a null list or no match gives null.
    protected Attribute findAttribute(Object key, ArrayList<Attribute> attribList) {

        if (attribList != null) {

            Attribute attrib = null;
            for (int i=0; i < attribList.size(); i++) {

                Object obj = attribList.get(i);
                if (obj instanceof Attribute) {
                    attrib = (Attribute)obj;
                    Object propKey = attrib.getProperty("-16003");
                    if( propKey != null && propKey.equals(key) )
                        return attrib;
                }
            }
        }

        return null;

    }

    // Rebuilds one table row from saved keys, mapping mask columns back for group type 1 (DSNMASK
    // shows as DSNAME). The attribute and the operator must both be found in the caches, otherwise
    // no row is added; a date that fails to parse is traced and skipped too. Known enumerated keys
    // become Items. For CONV attributes, the stored decimal is shown as zero-padded hex, e.g. 31
    // with max 32767 becomes 001F.
    protected void configureAttribTable(Object attributeKey, Object operatorKey, Object valueKey) {

        final Function ras1 = unit.entry(entryOf.Public, "configureAttribTable()");
        
        if ((groupType == 1) && (!DISABLE_NEW_ATTRIBUTES)) {

            if (String.valueOf(attributeKey).equals(VOLSER_COLUMN_1)) {
                attributeKey = VOLSER_COLUMN_0;
                if (ras1.isTracing(classOf.Detail)) {
                    ras1.print("Changing " + VOLSER_COLUMN_1 + " column to " + VOLSER_COLUMN_0 + " for viewing.");
                }
            }
            else if (String.valueOf(attributeKey).equals(DSNAME_COLUMN_1)) {
                attributeKey = DSNAME_COLUMN_0;
                if (ras1.isTracing(classOf.Detail)) {
                    ras1.print("Changing " + DSNAME_COLUMN_1 + " column to " + DSNAME_COLUMN_0 + " for viewing.");
                }
            }
        }
        
        Attribute attr = findAttribute(attributeKey, attributeCache);
        if (attr != null) {

            Attribute oper = findAttribute(operatorKey, operatorCache);
            if (oper != null) {

                Object valObj = valueKey;
                if (isDateType(attr)) {
                    try {
                        valObj = new DateWrapper(
                                 DateWrapper.convertToDate(String.valueOf(valueKey)));
                    } catch(ParseException e) {
                        ras1.print("Group definition: " + attributeKey + ATTRIB_TUPLE_SEPARATOR +
                                 operatorKey + ATTRIB_TUPLE_SEPARATOR + valueKey +
                                 " was not added to attributes table due to: " +
                                 e.getLocalizedMessage());
                        ras1.exit();
                        return;
                    }
                } else {
                    Object property = attr.getProperty("-16015");
                    if(property instanceof PropertySet ) {
                        PropertySet enumsSet = (PropertySet)property;
                        if( enumsSet.size() > 0 ) {
                            Object valEnumObj = findAttribute(valueKey, enumsSet);
                            if (valEnumObj != null) {
                                valObj = valEnumObj;
                            }
                        }
                    }
                }

                if (valObj != null) {

                    Object convObj = attr.getProperty(ATT_CONVERSION_TYPE);
                    if (convObj != null) {
                        String convStr = String.valueOf(convObj);
                        valObj = formatConvertedValue(attr, convertValue(convStr, valObj, true));
                    }

                    TableModel tm = attribTable.getModel();
                    if (tm instanceof DefaultTableModel) {
                        ((DefaultTableModel)tm).addRow(new Object[] {attr, oper, valObj});
                    }

                }
            }
        }

        ras1.exit();

    }

    // Collects, in order, the value of every definition whose key equals the trimmed column, with
    // single quotes removed and without trimming. For example, column DSNAME over
    // DSNAME,EQ,'A';DSNAME,NE,B gives A and B.
    protected ArrayList<String> buildAttributeValuesFromDefinition(String column, String defString) {
        String[] defStrs;
        ArrayList<String> attribList = new ArrayList<String>();

        String[] defs = defString.split(ATTRIB_DEFNT_SEPARATOR);
        for (int i = 0; i < defs.length; i++) {

            defStrs = defs[i].split(ATTRIB_TUPLE_SEPARATOR);
            if (defStrs.length == 3) {

                String key2 = defStrs[0].trim();
                if ((key2.length() > 0) && (key2.equals(column.trim()))) {
                    String vStr = hasSingleQuotes(defStrs[2])
                                 ? unSingleQuoteString(defStrs[2])
                                 : defStrs[2];
                    attribList.add(vStr);
                }
            }
        }

        return attribList;

    }

    // True if either end has a quote, so a value quoted on one side only is still passed to
    // unSingleQuoteString.
    protected boolean hasSingleQuotes(String str) {
        return str.startsWith("'") || str.endsWith("'");
    }

    // Adds only the quotes that are missing, e.g. abc becomes 'abc' and 'abc becomes 'abc'. An
    // empty string is returned unchanged.
    protected String singleQuoteString(String str) {
        if (str.length() > 0) {
            if (!str.startsWith("'")) {
                str = "'" + str;
            }
            if (!str.endsWith("'")) {
                str = str + "'";
            }
        }
        return str;
    }

    // Removes at most one quote from each end, e.g. 'A.B' gives A.B and '' gives an empty string.
    protected String unSingleQuoteString(String str) {
        if (str.startsWith("'")) {
            str = str.substring(1);
        }
        if (str.endsWith("'")) {
            int n = str.length()-1;
            if (n >= 0) {
                str = str.substring(0, n);
            }
        }
        return str;
    }

    /**
     * This method checks if the value is masked/mask. We check for * and %, but that
     * may be a little too simplistic because you can be trying to match * or %.
     * 
     * @param value to check for mask
     * @return true if the value contains a mask character
     */
    protected boolean isMasked(String value) {

        // For example, SYS1.* and A%B both count as masked.
        return value.contains(MASK_INDICATOR_0) || value.contains(MASK_INDICATOR_1);

    }
    
    // make the cell editor for JTable more powerful so that
    // we can support the actions performed in the requirements
    protected class AttributeTable extends JTable {

        /**
         * The date and text editors are shared by all rows. enumCellEditor is replaced with a new
         * editor on each getCellEditor call for an enumerated value cell.
         */
        private DateCellEditor dateCellEditor = null;
        private DefaultCellEditor textCellEditor = null;
        private DefaultCellEditor enumCellEditor = null;

        public AttributeTable(int rows, Object[] columnIdentifiers, ArrayList<Attribute> attributeList) {

            super();

            // While a column is resized, any open edit is stopped so its value is committed, the
            // resize is fired, and the same cell is reopened with focus. isResizing stays true
            // meanwhile, so TextCellEditor skips validation and editingStopped adds no row.
            setColumnModel(new DefaultTableColumnModel() { 
                
                @Override
                protected void fireColumnMarginChanged()
                {
                    isResizing = true;
                    
                    if (isEditing()) {
                        int row = getEditingRow();
                        int col = getEditingColumn();
                        // stop editing to commit changes made
                        // in the current cell before changing
                        // column size
                        if (row >= 0 && col >= 0)
                            getCellEditor(row, col).stopCellEditing();
                        super.fireColumnMarginChanged();
                        if (editCellAt(row, col))
                            getEditorComponent().requestFocusInWindow();
                    }
                    else
                        super.fireColumnMarginChanged();
                    
                    isResizing = false;                    
                }
            });

            DefaultTableModel model = new DefaultTableModel();
            model.setColumnIdentifiers(columnIdentifiers);
            setModel(model);

            appendDefaultRow(this, rows);

            // set cell editor for table and commit new row on editing stop
            JComboBox attribList = new JComboBox(attributeList.toArray());
            // Picking another attribute in the editing row clears its operator and value, since
            // both depend on the attribute's type and allowed values.
            attribList.addItemListener(new ItemListener() {
                public void itemStateChanged(final ItemEvent e) {
                    if(e.getID() == ItemEvent.ITEM_STATE_CHANGED) {
                        int row = getEditingRow();
                        if( row >= 0 ) {
                            setValueAt("", row, 1);
                            setValueAt("", row, 2);
                        }
                     }
               }
            });
            DefaultCellEditor cbe = new DefaultCellEditor(attribList);
            cbe.setClickCountToStart(1);
            getColumnModel().getColumn(0).setCellEditor(cbe);

            setRowHeight(ROW_HEIGHT);
            setPreferredScrollableViewportSize(
                    new Dimension(
                            PREFER_TABLE_WIDTH,
                            PREFER_TABLE_HEIGHT));
            // Widths are set in proportion to the current total width, in the ratio 1.2 : 0.8 :
            // 1.5. With a total of 300, the preferred widths are 360, 240 and 450.
            TableColumnModel tcm = getColumnModel();
            int tcw = tcm.getTotalColumnWidth();

            int fcol = (int) (1.2 * tcw);
            int scol = (int) (0.8 * tcw);
            int tcol = (int) (1.5 * tcw);

            tcm.getColumn(0).setPreferredWidth(fcol);
            tcm.getColumn(1).setPreferredWidth(scol);
            tcm.getColumn(2).setPreferredWidth(tcol);

            dateCellEditor = new DateCellEditor(this);
            textCellEditor = new TextCellEditor();
        
        // setup input map
            ActionMap amap = getActionMap();
            InputMap imap = getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            KeyStroke[] keys = imap.allKeys();

            for (int i = 0; i < keys.length; i++) {

                KeyStroke ks = keys[i];
                Object key = imap.get(ks);

                if (ks.equals( KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0) ) ||
                    ks.equals( KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0) ) ||
                    ks.equals( KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0) ) ||
                    ks.equals( KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0) ) ||
                    ks.equals( KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0) ) ) {
                    amap.put(key, new ActionConsumer(amap.get(key)));
                }
            }            
        
        }

        /**
         * Every column gets a GTextIconColumnRenderer header and column dragging is disabled, so
         * the fixed column indexes 0, 1 and 2 used throughout keep their meaning. The model is
         * cast to DefaultTableModel without a check.
         */
        @Override
        public void setModel(TableModel model) {
            
            super.setModel(model);
        
            GTextIconColumnRenderer hr = new GTextIconColumnRenderer();
            DefaultTableModel dm = (DefaultTableModel)getModel();
            if (dm.getColumnCount() > 0) {
                TableColumnModel columnModel = getColumnModel();
                for (int i = 0; i < dm.getColumnCount(); i++) {
                    columnModel.getColumn(i).setHeaderRenderer(hr);
                }
            }
            
            // disable table header reordering 
            JTableHeader header = getTableHeader();
            if (header != null)
                header.setReorderingAllowed(false);  

        }

        /**
         * When an edit ends in the last column of the last row, rowAdder is queued to add a new
         * blank row, provided the row count is at most the row limit. Row and column are read
         * before super, because super ends the editing state.
         */
        @Override
        public void editingStopped(ChangeEvent e) {

            // don't add new row when column is manually resizing
            if (!isResizing) {

                // remember the selected row and the edited column
                int row = getSelectedRow();
                int col = getEditingColumn();

                super.editingStopped(e);
                if( getRowCount() <= maximumRow && row == getRowCount() - 1 && col == getColumnCount() - 1) {
                    SwingUtilities.invokeLater(rowAdder);
                }

            } else {
               super.editingStopped(e);
            }

        }

        /**
         * Operator and value cells get no editor until an attribute Item is chosen, and the value
         * cell also needs an operator Item; a null editor leaves the cell uneditable. Each call
         * builds a new operator combo from getOperatorList. Types 8 and 16 use the shared date
         * editor. Attributes without a non-empty allowed-values set use the text editor. All
         * others get a new editable EnumCellEditor.
         */
        @Override
        public TableCellEditor getCellEditor(int row, int column) {

            if (column != 1 && column != 2) {
                return super.getCellEditor(row, column);
            }

            Object attribute = getValueAt(row, 0);

            if (!(attribute instanceof Item)) {
                return null;
            }

            Item attributeItem = (Item) attribute;
            long type = Long.valueOf(String.valueOf(attributeItem.getProperty("-16005"))).longValue();
            Object enums = attributeItem.getProperty("-16015");

            if( column == 1 ) {
                return new DefaultCellEditor(new JComboBox(
                        getOperatorList(attributeItem, 
                                enums instanceof PropertySet && ((PropertySet) enums).size() > 1).toArray()));
            }

            // NOTE: we know that the column == 2 at this point
            if (!(getValueAt(row, 1) instanceof Item)) {
                return null;
            }

            if (type == 8 || type == 16) {
                return dateCellEditor;
            } else {
                if (!(enums instanceof PropertySet)) {
                    return textCellEditor;
                }
                PropertySet enumsSet = (PropertySet) enums;
                if(enumsSet.size() == 0 ) {
                    return textCellEditor;
                }
                enumCellEditor = new EnumCellEditor(enumsSet);
                return enumCellEditor;
            }

        }

        /**
         * While a cell is being edited, clicking a different cell only reselects the editing row
         * and returns focus to the editor. Selection moves only after the edit is stopped or
         * cancelled.
         */
        @Override
        public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {

            if (isEditing()) {
                int erow = getEditingRow();
                int ecol = getEditingColumn();
                if (erow == rowIndex && ecol == columnIndex) {
                    super.changeSelection(rowIndex, columnIndex, toggle, extend);
                } else {
                    setRowSelectionInterval(erow, erow);
                    Component c = getEditorComponent();
                    if (c != null)
                        c.requestFocusInWindow();
                }
            } else {
                super.changeSelection(rowIndex, columnIndex, toggle, extend);
            }

        }

        /**
         * Runs from the event queue after editingStopped. It appends a blank row and, when no cell
         * is being edited, selects that row, opens its attribute cell and scrolls it into view.
         */
        private final transient Runnable rowAdder = new Runnable() {
            public void run() {

                int nrow, now;
                Component c;

                String[] newRow = new String[getColumnCount()];

                ((DefaultTableModel)getModel()).addRow(newRow);

                // edit the next row if it's not in edit state
                now = getEditingRow();
                if( now < 0 ) {
                    nrow = getRowCount() - 1;
                    setRowSelectionInterval(nrow, nrow);
                    if( editCellAt(nrow, 0) ) {
                        c = getEditorComponent();
                        if( c != null )
                            c.requestFocusInWindow();
                        scrollRectToVisible(getCellRect(nrow, 0, true));
                    }
                }
            }
        };

    }

    protected static final class EnumCellEditor extends DefaultCellEditor {

        public EnumCellEditor(PropertySet enums) {
            super(new JComboBox(toArray(enums)));
            ((JComboBox)editorComponent).setEditable(true);
            setClickCountToStart(1);
        }

        /**
         * Builds the combo choices: an empty Item as a blank choice plus one Item per allowed
         * value, labelled with the translated text and keyed by the element name, sorted with
         * itemComparator. Each element value is cast to Attribute.EnumPair; filterByCriteria keeps
         * only such values when it rebuilds the set. The combo is editable, so a value outside the
         * list can still be typed.
         */
        private static Item[] toArray(PropertySet enumsSet) {

            List<Item> result = new ArrayList<Item>(enumsSet.size());
            
            //add a default item first
            Item epmtyItem = new Item();
            epmtyItem.putProperty("-16009", "");
            epmtyItem.putProperty("-16003", "");
            result.add( epmtyItem );
            
            Item item;
            Enumeration<Object> enums = enumsSet.propertyElements();
            for( PropertyElement element; enums.hasMoreElements(); ) {
                element = (PropertyElement) enums.nextElement();
                Attribute.EnumPair pair = (Attribute.EnumPair)element.getValue();
                item = new Item();
                item.putProperty("-16009", pair.getTranslated());
                item.putProperty("-16003", element.getName());
                result.add( item);
            }

            // sort property items
            Collections.sort(result, itemComparator);
            
            return result.toArray( new Item[result.size()] );
        }
    }
    
    // Wraps a table key action. When the selected column is the value column and that cell's
    // editor is a DateCellEditor, the key does nothing; otherwise the wrapped action runs. The
    // event source must be a JTable.
    protected static final class ActionConsumer extends AbstractAction {
        private Action a;
        public ActionConsumer(Action a) {
            this.a = a;
        }
        public void actionPerformed(ActionEvent e) {
            JTable t = (JTable)e.getSource();
            if(t.getSelectedColumn() == 2) {
                TableCellEditor tce = t.getCellEditor(t.getSelectedRow(), 2);
                if (!(tce instanceof DateCellEditor)) {
                    a.actionPerformed(e);
                }
            } else {
                a.actionPerformed(e);
            }
        }
    }

    // Text editor that validates on commit. When no resize is in progress, the typed value goes
    // through validateAttributeValue for the editing row. On failure the alert has already been
    // shown, selection and focus are restored on the event queue, and returning false keeps the
    // editor open.
    protected class TextCellEditor extends DefaultCellEditor {
    
        public TextCellEditor() {
            super(new JTextField());
            setClickCountToStart(1);
            }
            
        @Override
        public boolean stopCellEditing() {
            
            if (!isResizing) {

                Object o = getCellEditorValue();
                int row = attribTable.getEditingRow();
                if (!validateAttributeValue(row, o)) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            attribTable.setRowSelectionInterval(row, row);
                            attribTable.setColumnSelectionInterval(2, 2);
                            attribTable.scrollRectToVisible(attribTable.getCellRect(row, 2, true));
                            getComponent().requestFocusInWindow();
                        }
                    });
                    return false;
                }
            }
            
            return super.stopCellEditing();
            
        }
    }
    
    /**
     * Implements the custom OdiAttributeFilter interface.
     * 
     */
    protected class OdiFilter extends DynamicOdiAccessDialog.DynamicOdiAttributeFilter  {

        // the execution expression looks like: a && b || !c && !d || e && f
        protected static final String ATT_FILTER_FLAG="ATT_FILTER=";
        /**
         * Logical operators between enumeration criteria; addCriteriaFromFilterString records them
         * in filters as _AND_ and _OR_ markers.
         */
        protected static final String AND_FLAG="&&";
        protected static final String OR_FLAG="||";
        protected static final String NOT_FLAG="!";
        protected static final String EQU_FLAG="=";
        protected static final char EQU_CHAR='=';

        /**
         * filters holds the Criteria and operator markers for the attribute currently in
         * filterAttribute and is cleared at the start of each call. The two stacks are scratch
         * space for isPropertyElementValid.
         */
        protected final ArrayList filters = new ArrayList();
        protected final Stack<Boolean> resultQueue = new Stack<Boolean>();
        protected final Stack<Object> operatorQueue = new Stack<Object>();
        protected Matcher matcher = null;

        protected OdiFilter() {
            super();
        }

        /**
         * Returns null if the attribute should be ignored (filtered out) or
         * the attribute if it is to be included in the table.
         * The returned attribute will/may have properties added.
         * @param attribute
         * @return
         */
        @Override
        public Attribute filterAttribute(Attribute attribute) {
            final Function ras1 = unit.entry( entryOf.Public, "filterAttribute()" );
            if (ras1.isTracing( classOf.Detail) ) {
                ras1.print(String.format("Attribute: %s", attribute.getProperty("-16003")));
            }

            Attribute filteredAttribute = null;
            // do the normal stuff
            Attribute attr = super.filterAttribute(attribute);

            // allocate for the current filters object
            filters.clear();

            // process the real object filter rules to primitive list filters
            initializeAttributeFilter( attr );

            // DISP=Y shows the attribute. Otherwise, unless new attributes are disabled, a DISP
            // value such as N[100-199 300-399] shows it only when the origin node's agent version
            // falls within one range; version 350 passes via the second range. Any other DISP
            // value, or none, hides the attribute and null is returned.
            Object disp = attr.getProperty(ATT_DISP_FLAG);
            
            // When the display property is "Y", we display this attribute without further evaluation.
            // Otherwise, the agent version is checked against the ranges given as N[start-end ...].
            boolean display = false;
            if( disp != null && (disp.equals("Y"))) {
                display = true;
            } else if (!DISABLE_NEW_ATTRIBUTES) {

                if (disp != null && String.valueOf(disp).matches("N\\[[0-9]+-[0-9]+( [0-9]+-[0-9]+)*\\]")) {
                    int agentVersion = Util.getAgentVersionNum(getOriginNode());
                    String dispStr = String.valueOf(disp);

                    if (ras1.isTracing(classOf.Detail)) {
                        ras1.print(String.format("Display option: %s. Agent version: %d", dispStr, agentVersion));
                    }

                    // remove N and brackets
                    int iStart = dispStr.indexOf('[') + 1;
                    int iEnd = dispStr.indexOf(']');
                    dispStr = dispStr.substring(iStart, iEnd);
                    
                    String[] versionFilters = dispStr.split(" ");
                    for (String versionRange : versionFilters) {

                        String[] range = versionRange.split("-");
                        int start = Integer.parseInt(range[0]);
                        int end = Integer.parseInt(range[1]);

                        if (agentVersion >= start && agentVersion <= end) {
                            display = true;
                            break;
                        }
                        
                    }
                }
            }
            
            // For a shown attribute, the enumeration criteria gathered under ATT_FILTER= are
            // parsed into filters, and then the allowed-values set is rebuilt. With no criteria,
            // every EnumPair is kept, duplicates included.
            if (display) {

                Object objType = attr.getProperty("-16005");

                StringBuffer fsb = (StringBuffer)attr.getProperty(ATT_FILTER_FLAG);
                if (objType != null) {

                    if (fsb != null) {
                        addCriteriaFromFilterString(Long.valueOf(String.valueOf(objType)).longValue(), 
                                                    fsb.toString(), ATT_ENUM_FLAG);
                    }

                }
                
                // filter the enumerated values with the call below
                filteredAttribute = filterByCriteria(attr, "-16015", (filters.size() > 0));

            }
             
            if (ras1.isTracing(classOf.Detail) ) {
                final String message = 
                    filteredAttribute != null 
                    ? String.format("Attribute %s passed", attr.getProperty("-16003"))
                    : String.format("Attribute %s ignored", attr.getProperty("-16003"));
                ras1.print(message);              
                ras1.exit();
            }
            
            return filteredAttribute;
        }

        /**
         * Splits R= bounds on runs of whitespace, e.g. "0 X7FFF" gives two parts.
         */
        protected String[] breakUpRangeString(String range) {
            return range.split("(\\s)+");
        }

        /**
         * Builds a list of the formatted filter criteria from the -16016A
         * property. The leading parenthesis of each filter is removed, and
         * filters continued in the next element (ending with -) are
         * concatenated into a single filter string for later processing.
         * 
         * @param attr
         * @return formatted filter criteria
         */
        protected ArrayList<String> getFormattedFilterCriteria(Attribute attr) {
            
            // Only elements named KS3:DYN:FLTR... whose text starts with ( and ends with ) or -
            // are used. A continued element is joined to the next one with no separator:
            // (DISP=Y,CO- followed by (NV=X) gives DISP=Y,CONV=X).
            ArrayList<String> filterCriteria = new ArrayList<String>();
            
            Object options = attr.getProperty("-16016A");
            if (options != null && options instanceof PropertySet) {
                
                Enumeration enums = ((PropertySet) options).propertyElements();
                while(enums.hasMoreElements()) {
                    PropertyElement propElem = (PropertyElement)enums.nextElement();
                    if (isFilterProperty(propElem)) {
                        String filter = String.valueOf(propElem.getValue());
                        if( isValidFilterString( filter ) ) {
                            String fs = filter.substring(1);
                            String cs = fs;
                            int sz = filterCriteria.size() - 1;
                            if (filterCriteria.size() > 0) {
                                String n = filterCriteria.get( sz );
                                if ( n.endsWith("-")) {
                                    cs = n.substring(0, n.length()-1) + fs;
                                    filterCriteria.remove( n );
                                }
                            }
                            filterCriteria.add(cs);
                        }
                    }
                }
            }
            
            return filterCriteria;
        }
        
        /**
         * From the previously formatted filter criteria, this method parses
         * each comma-separated field into attribute properties as follows:
         * <PROPERTY MAP>
         * Attribute Property          | Description
         * ------------------------------------------------------------------
         * DISP=<value>                Display option of the attribute.
         * ATT_CONV_TYPE               Conversion type from CONV=.
         * ATT_MIN_LENGTH_VALUE        Minimum value determined from R=[min max].
         * ATT_MAX_LENGTH_VALUE        Maximum value determined from R=[min max].
         * ATT_FILTER=<Enum filters>   Filter enumeration list.
         * </PROPERTY MAP>
         * 
         * @param attr
         */
        protected void initializeAttributeFilter( Attribute attr ) {
            final Function ras1 = unit.entry( entryOf.Public, "initializeAttributeFilter()" );
            // The default bounds come from -16006. Integer attributes treat it as a byte count, so
            // 2 gives 0..32767. Other types use it directly as the maximum length, with a minimum
            // of 0.
            BigInteger min = new BigInteger("0");
            BigInteger max = null;
            Object lenObj = attr.getProperty("-16006");
            if (lenObj != null) {

                BigInteger pow = convertStringToBigInteger(String.valueOf(lenObj), 10);
                if (pow != null) {

                    max = isIntegerType(attr) ? convertNumberOfBytesToBigInteger(pow.intValue())
                                              : pow;
                    if (max != null && min != null) {
                        attr.putProperty(ATT_MIN_LENGTH_VALUE, min);
                        attr.putProperty(ATT_MAX_LENGTH_VALUE, max);
                    }
                }
            }
            
            ArrayList<String> fltr = getFormattedFilterCriteria(attr);
            // Text after the last ) is cut from each criterion, and the rest is split on commas.
            // DISP=, R= and CONV= fields set properties. Every other field is appended to the
            // ATT_FILTER= buffer, joined with && unless the buffer already ends in && or ||. For
            // example, ENUM==A and ENUM!=B build ENUM==A&&ENUM!=B.
            for (int i = 0; i < fltr.size(); i++) {         // process each formatted filter
                String fs = fltr.get( i );
                int j = fs.lastIndexOf(")");
                if (j >= 0)
                    fs = fs.substring(0, j);
                String[] fields = fs.split("[,]");    // split the attribute fields
                for (int k = 0; k < fields.length; k++) {
                    String field = fields[k];
                    if (field.indexOf(ATT_DISP_FLAG) >= 0) {           // get disp filter
                        int n = field.indexOf(ATT_DISP_FLAG) + ATT_DISP_FLAG.length();
                        attr.putProperty(ATT_DISP_FLAG, field.substring(n));
                    } else if (field.indexOf(ATT_RANGE_FLAG) >= 0) {    // get range filter
                        int n = field.indexOf(ATT_RANGE_FLAG) + ATT_RANGE_FLAG.length();
                        String rs = field.substring(n);
                        rs = rs.replace("[", "").replace("]", "");
                        String[] range = breakUpRangeString(rs);
                        // The bounds must be separated by whitespace, since commas split fields.
                        // They are applied only when there are exactly two and min is below max.
                        // Each bound is read as hex when it has an X or 0X prefix and as decimal
                        // otherwise, e.g. R=[X10 X20] gives 16..32.
                        if (range.length == 2) {
                            try {
                                String minStr = range[0];
                                String maxStr = range[1];
                                if (isValidHexadecimal(false, minStr)) {
                                    min = convertStringToBigInteger(normalizeHexString(minStr), 16);
                                } else {
                                    min = convertStringToBigInteger(minStr, 10);
                                }
              
                                if (isValidHexadecimal(false, maxStr)) {
                                    max = convertStringToBigInteger(normalizeHexString(maxStr), 16);
                                } else {
                                    max = convertStringToBigInteger(maxStr, 10);
                                }
    
                                if (min != null && max != null && min.compareTo(max) < 0) {
                                    attr.putProperty(ATT_MIN_LENGTH_VALUE, min);
                                    attr.putProperty(ATT_MAX_LENGTH_VALUE, max);
                                }
                            } catch (Exception ex) {
                                ras1.print(ex.getMessage());
                            }
                        }
                        
                    } else if (field.indexOf(ATT_CONV_FLAG) >= 0) {    // get conversion type
                        int n = field.indexOf(ATT_CONV_FLAG) + ATT_CONV_FLAG.length();
                        attr.putProperty(ATT_CONVERSION_TYPE, field.substring(n));
                    } else {                                       // get enumeration filter
                        StringBuffer filterBuffer = (StringBuffer)attr.getProperty( ATT_FILTER_FLAG );
                        if (filterBuffer == null)
                            filterBuffer = new StringBuffer();
                        int m = filterBuffer.length();
                        int n = m - 2;
                        if( n >= 0 ) {
                            String ch = filterBuffer.substring( n, m );
                            if (!ch.equals(AND_FLAG) && !ch.equals(OR_FLAG))
                                filterBuffer.append(AND_FLAG);
                        }
                        filterBuffer.append(field);
                        attr.putProperty( ATT_FILTER_FLAG, filterBuffer );
                    }
                }
            }
            ras1.exit();
        }

        /**
         * @param attribute to be filtered
         * @param attributeProperty name
         * @param hasFilter whether the filters are applied to the elements
         * @return the filtered attribute
         */
        public Attribute filterByCriteria(
                Attribute attribute, 
                String attributeProperty,
                boolean hasFilter ) {
            
            // this code can only be used for attributeProperty "-16015"
            if (!"-16015".equals(attributeProperty)) {
                return attribute;
            }

            Object property = attribute.getProperty(attributeProperty);
            if(!(property instanceof PropertySet)) {
                return attribute;
            }

            // Builds a new set instead of changing the old one. With filtering on, each element
            // must pass isPropertyElementValid and only the first element per name is kept.
            // Elements whose value is not an EnumPair are dropped in either case.
            Enumeration setElements = ((PropertySet)property).propertyElements();
            PropertySet newElements = new PropertySet();
            Set<String> knownColumns = new HashSet<String>();
            while (setElements.hasMoreElements()) {
                
                PropertyElement element = (PropertyElement) setElements.nextElement();
                String column = element.getName();
                if (hasFilter)
                    if (knownColumns.contains(column) || !isPropertyElementValid(element))
                        continue;
                Object elementValue = element.getValue(); 
                if (elementValue instanceof Attribute.EnumPair) {
                    newElements.putProperty(column, elementValue);
                    if (hasFilter)
                        knownColumns.add(column);
                }
                
            }

            // replace the enumerations with the filtered set
            attribute.putProperty(attributeProperty, newElements);
            
            return attribute;
        
        }

        /**
         * Builds filters which is an ArrayList for use by the logic from the
         * filter string for the given attribute type with values enumerated
         * for that enumerated type. The criteria and the logical operators
         * are stored into filters in their order of appearance.
         * @param type is the enumerated type for the attribute
         * @param filterStr for processing
         * @param flag that starts each filter in the filter string
         */
        public void addCriteriaFromFilterString( long type, String filterStr, String flag ) {

            final Function ras1 = unit.entry( entryOf.Public, "addCriteriaFromFilterString()" );

            // parse the filter into Criteria objects and logical operators
            matcher = Pattern.compile(flag).matcher(filterStr);
            // Each occurrence of the flag starts a criterion that runs to the next occurrence. Its
            // text must begin with == for EQUALS or != for NOT_EQUALS; anything else records no
            // criterion. For example, ENUM==A&&ENUM!=B yields Criteria(EQUALS, A), _AND_,
            // Criteria(NOT_EQUALS, B).
            while(matcher.find()) {

                int end = matcher.end();

                int end2 = filterStr.indexOf(flag, end);
                if( end2 < 0 )
                    end2 = filterStr.length();
                String fs = filterStr.substring(end, end2);
                int n = -1;

                String op = "";
                String ms = "";
                // try to get the operator and enum value
                if (fs.startsWith(NOT_FLAG)) {  // check for "NOT EQUALS"
                    n = fs.indexOf(NOT_FLAG);
                    if (n >= 0) {
                        int n2 = n + 1;
                        if (n2 < fs.length()) {
                            char ch = fs.charAt( n2 );
                            if (ch == EQU_CHAR) {
                                op = "NOT_EQUALS";
                            }
                            int n3 = n + 2;
                            if (n3 <= fs.length()) {
                                ms = fs.substring(n3);
                            }
                        }
                    }
                } else if (fs.startsWith(EQU_FLAG)) {
                    n = fs.indexOf( EQU_FLAG );
                    if (n >= 0) {
                        int n2 = n + 1;
                        if (n2 < fs.length()) {
                            char ch = fs.charAt( n2 );
                            if( ch == EQU_CHAR) {
                                op = "EQUALS";
                            }
                            int n3 = n + 2;
                            if( n3 <= fs.length() ) {
                                ms = fs.substring( n3 );
                            }
                        }
                    }
                }

                // The value ends at the segment's last && or, when there is none, at its last ||.
                // The rest is the operator joining it to the next criterion.
                int m = ms.lastIndexOf(AND_FLAG) >= 0 
                        ? ms.lastIndexOf(AND_FLAG) : ms.lastIndexOf(OR_FLAG);
                String ov = null;
                String lo = null;
                if ( m >= 0 ) {
                    ov = ms.substring(0, m);
                    lo = ms.substring(m);
                } else {
                    ov = ms;
                }


                if( op != null && op.trim().length() > 0 && ov != null ) {

                    // For integer attributes (type 2), an X- or 0X-prefixed value is stored as
                    // decimal text, e.g. X1F becomes 31. Unprefixed values are kept as written.
                    if (type == 2) {
                        if (isValidHexadecimal(false, ov)) {
                            try {
                                String ovs = normalizeHexString(ov);
                                ov = ovs != null ? ovs : ov;
                                BigInteger bigInt = convertStringToBigInteger(ov, 16);
                                if (bigInt != null) {
                                    filters.add(new Criteria(op, bigInt.toString()));
                                }
                            } catch(Exception ex) {
                                ras1.print(ex.getMessage());
                            }
                        } else {
                            filters.add(new Criteria(op, ov));
                        }
                    } else {
                        filters.add(new Criteria(op, ov));
                    }

                }
                if (lo != null) {
                    filters.add(lo.equals(AND_FLAG) ? "_AND_" : "_OR_");
                }

            }

            ras1.exit();

        }

        /**
         * Checks whether the filter string starts with ( and ends with ) or -.
         * @param str is the filter string for this rules check.
         * @return boolean result from this rules check.
         */
        public boolean isValidFilterString( String str ) {
            if( str == null )
                return false;
            return str.startsWith("(") && (str.endsWith(")") || str.endsWith("-"));
        }

        /**
         * Evaluates filters strictly left to right, with no precedence: each criterion's match
         * against the element name is combined with the running result by the latest operator. So
         * A || B && C is computed as (A || B) && C. The first criterion stands alone. A list with
         * no criteria gives false.
         */
        public boolean isPropertyElementValid( PropertyElement propElem ) {
            
            Object enumStr = propElem.getName();
            // reset the evaluation stacks
            resultQueue.clear();
            operatorQueue.clear();
            Object obj;
            for (int i=0; i < filters.size(); i++) {
                obj = filters.get( i );
                if( obj instanceof Criteria ) {
                    Criteria crt = (Criteria)obj;
                    boolean now = isMatch( crt, enumStr );          // use our new match criteria
                    boolean pre = resultQueue.isEmpty() ? now : resultQueue.pop().booleanValue();
                    Object opr = operatorQueue.isEmpty() ? "_OR_" : operatorQueue.pop();
                    boolean res = opr.equals("_AND_") ? (now && pre) : (now || pre);
                    resultQueue.push( res );
                } else {
                    operatorQueue.push(obj);
                }
            }
            return resultQueue.isEmpty() ? false : resultQueue.pop().booleanValue();
            
        }

        /**
         * Delegates to the superclass comparison, passing the criterion's operator and value and
         * the element name.
         */
        public boolean isMatch(Criteria c, Object v) {
            return super.isMatch(c.getOperator(), c.getValue(), v);
        }

        /**
         * Only validator elements whose name starts with KS3:DYN:FLTR carry filter options.
         */
        public boolean isFilterProperty(PropertyElement propElem) {
            return propElem.getName().startsWith("KS3:DYN:FLTR");
        }
        
    }

    /**
     * A Criteria is comprised of an operator
     * and a value.
     */
    protected static final class Criteria implements Comparable {

        private String operator = null;
        private Object value = null;

        public Criteria() {
        }

        public Criteria(String compOper, Object compValue) {
            operator = compOper;
            value = compValue;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String compOper) {
            operator = compOper;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object compValue) {
            value = compValue;
        }

        /**
         * Orders by operator text, then by value when both values are Comparable; otherwise the
         * values count as equal. A non-Criteria argument throws ClassCastException.
         */
        public int compareTo(Object o) {

            if (!(o instanceof Criteria)) {
                throw new ClassCastException("ClassCastException: " + o.getClass().getName());
            }

            String oper = this.getOperator();
            String oper2 = ((Criteria)o).getOperator();

            int res0 = oper.compareTo(oper2);
            if (res0 != 0)
                return res0;

            Object value = this.getValue();
            Object value2 = ((Criteria)o).getValue();

            if (value instanceof Comparable && value2 instanceof Comparable) {
                return ((Comparable)value).compareTo((Comparable)value2);
            }

            return 0;

        }

        /**
         * Equal when both operator and value are equal. equals and hashCode call methods on this
         * instance's fields, so both must be non-null; addCriteriaFromFilterString always supplies
         * both.
         */
        @Override
        public boolean equals(Object o) {

            if (!(o instanceof Criteria)) {
                return false;
            }

            String oper = this.getOperator();
            Object value = this.getValue();

            String oper2 = ((Criteria)o).getOperator();
            Object value2 = ((Criteria)o).getValue();

            return (oper.equals(oper2) && value.equals(value2));

        }

        @Override
        public int hashCode() {
            return getOperator().hashCode() * getValue().hashCode();
        }

    }

    // A row counts as empty if any cell is null or blank after trimming. So a row with an
    // attribute and an operator but no value is left out of the export.
    private boolean isContainsEmptyValue(int row) {

        int count = attribTable.getColumnCount();
        for (int i = 0; i < count; i++) {
            Object o = attribTable.getValueAt(row, i);
            if (o == null)
                return true;
            if (String.valueOf(o).trim().length() == 0)
                return true;
        }

        return false;

    }

    // The type code is read from -16005: here 2 means integer, 4 string, and 8 or 16 date in
    // isDateType. A missing type gives false, and a non-numeric one makes Long.valueOf throw
    // NumberFormatException.
    private boolean isIntegerType(Attribute attrib) {

        Object typObj = attrib.getProperty("-16005");
        if (typObj == null) {
            return false;
        }

        return (Long.valueOf(String.valueOf(typObj)).longValue() == 2);

    }

    private boolean isStringType(Attribute attrib) {

        Object typObj = attrib.getProperty("-16005");
        if (typObj == null) {
            return false;
        }

        return (Long.valueOf(String.valueOf(typObj)).longValue() == 4);

    }

    private boolean isDateType(Attribute attrib) {

        Object typObj = attrib.getProperty("-16005");
        if (typObj == null) {
            return false;
        }

        return (Long.valueOf(String.valueOf(typObj)).longValue() == 16 ||
                Long.valueOf(String.valueOf(typObj)).longValue() == 8);

    }

    // For example, C;;A,EQ,1;B,NE,2; splits into C and A,EQ,1;B,NE,2;.
    private String[] breakUpInputQueryResultStr(String inputStr) {
        return inputStr.split(ATTRIB_GROUP_PANEL_SEPARATOR);
    }

    // Rebuilds the six operator Items in the order EQ, NE, GT, GE, LT, LE. Each has a localized
    // label and the key written into the definition text.
    private static void initOperatorCache() {

        operatorCache.clear();
        operatorCache.add(OdiUtility.buildAttributeItemFromProperties(
                new Object[][] {{"-16009", OPPERATOR_EQ}, {"-16003", "EQ"}}));
        operatorCache.add(OdiUtility.buildAttributeItemFromProperties(
                new Object[][] {{"-16009", OPPERATOR_NE}, {"-16003", "NE"}}));
        operatorCache.add(OdiUtility.buildAttributeItemFromProperties(
                new Object[][] {{"-16009", OPPERATOR_GT}, {"-16003", "GT"}}));
        operatorCache.add(OdiUtility.buildAttributeItemFromProperties(
                new Object[][] {{"-16009", OPPERATOR_GE}, {"-16003", "GE"}}));
        operatorCache.add(OdiUtility.buildAttributeItemFromProperties(
                new Object[][] {{"-16009", OPPERATOR_LT}, {"-16003", "LT"}}));
        operatorCache.add(OdiUtility.buildAttributeItemFromProperties(
                new Object[][] {{"-16009", OPPERATOR_LE}, {"-16003", "LE"}}));

    }

    private void appendDefaultRow(JTable jTable, int numOfRows) {

        TableModel tm = jTable.getModel();
        if (tm instanceof DefaultTableModel) {

            DefaultTableModel dtm = (DefaultTableModel)tm;
            if (shouldAddRow(dtm)) {
                for (int i = 0; i < numOfRows; i++) {
                    String[] data = new String[dtm.getColumnCount()];
                    dtm.addRow(data);
                }
            }
        }

    }

    // rows are added only when the last row is not entirely blank
    private boolean shouldAddRow(DefaultTableModel dtm) {

        // A cell counts as blank only when its text trims to empty. A null cell prints as null and
        // so does not count, which means a fresh row of nulls does not stop another row from being
        // added.
        Vector dataVector = dtm.getDataVector();
        if (dataVector != null && dataVector.size() != 0) {
            Vector lastRow = (Vector)dataVector.get(dataVector.size() - 1);
            int cellCount = lastRow.size();
            int blankCount = 0;
            for (int i = 0; i < cellCount; i++) {
                if (String.valueOf(lastRow.get(i)).trim().length() == 0)
                    blankCount++;
            }
            return blankCount < cellCount;
        }

        return true;

    }

    // Builds the out-of-range message. For CONV=X the bounds are shown in hex through
    // convertValue, e.g. 0 and 32767 appear as 0 and 7FFF in KS3V049E. Otherwise the decimal
    // bounds go into KS3V042E.
    private String formatNumberFailedMsg(Attribute attr, BigInteger min, BigInteger max) {

        MessageFormat fm = null;
        if (hasConversionTypeOf(attr, HEX_CONV_FLAG)) {
            fm = new MessageFormat(msgBundle.getString("KS3V049E"));
            Object minStr = convertValue(HEX_CONV_FLAG, min, true);
            Object maxStr = convertValue(HEX_CONV_FLAG, max, true);
            return fm.format(new Object[] {minStr, maxStr});
        }

        fm = new MessageFormat(msgBundle.getString("KS3V042E"));
        return fm.format(new Object[] {min, max});

    }

    // pads a hexadecimal value with leading zeros up to the length of the maximum value
    private Object formatConvertedValue(Attribute attr, Object obj) {

        // The hex length of max sets the width, e.g. max 65535 (FFFF) pads A to 000A. Values that
        // are already as long or longer are returned unchanged.
        if (hasConversionTypeOf(attr, HEX_CONV_FLAG)) {
            String str = String.valueOf(obj);
            BigInteger max = (BigInteger)attr.getProperty(ATT_MAX_LENGTH_VALUE);
            if (max != null) {
                String maxStr = String.valueOf(convertValue(HEX_CONV_FLAG, max, true));
                int maxLen = maxStr.trim().length();
                int strLen = str.trim().length();
                int cutOff = maxLen - strLen;
                if (strLen < maxLen) {
                    StringBuffer sb = new StringBuffer(maxLen);
                    for (int i = 0; i < cutOff; i++) {
                        sb.append("0");
                    }
                    sb.append(str);
                    return sb.toString();
                }
            }
        }

        return obj;

    }

    protected static final Bundle local_bundle;
    protected static final String ATTRIBUTE_COLUMN;
    protected static final String OPERATOR_COLUMN;
    protected static final String VALUE_COLUMN;
    protected static final String OPPERATOR_EQ;
    protected static final String OPPERATOR_NE;
    protected static final String OPPERATOR_LT;
    protected static final String OPPERATOR_LE;
    protected static final String OPPERATOR_GT;
    protected static final String OPPERATOR_GE;

    static {
        local_bundle = Ks3Bundle.getBundle();
        ATTRIBUTE_COLUMN = local_bundle.getString("GROUP_ATTRIBUTE_COLUMN");
        OPERATOR_COLUMN = local_bundle.getString("GROUP_OPERATOR_COLUMN");
        VALUE_COLUMN = local_bundle.getString("GROUP_VALUE_COLUMN");

        OPPERATOR_EQ = local_bundle.getString("GroupOperatorEQ"); 
        OPPERATOR_NE = local_bundle.getString("GroupOperatorNE"); 
        OPPERATOR_LT = local_bundle.getString("GroupOperatorLT"); 
        OPPERATOR_LE = local_bundle.getString("GroupOperatorLE"); 
        OPPERATOR_GT = local_bundle.getString("GroupOperatorGT"); 
        OPPERATOR_GE = local_bundle.getString("GroupOperatorGE"); 
    }

    // used for building attributes table
    protected static final int PREFER_TABLE_WIDTH = 490;
    protected static final int PREFER_TABLE_HEIGHT = 150;
    protected static final int ATTRIBUTE_COLUMN_WIDTH = 40;
    protected static final int OPERATOR_COLUMN_WIDTH = 16;
    protected static final int VALUE_COLUMN_WIDTH = 244;

    // The row height follows the table font: 12 + 9 = 21 pixels.
    protected static final int ROW_HEIGHT = TABLE_FONT.getSize() + 9;

    private static final String STATE_SELECTED = "Selected";

    protected static final String NODE_VAR = "NODE";
    protected static final String NAME_VAR = "GNAME";
    protected static final String TYPE_VAR = "GTYPE";
    protected static final String DATA_VAR = "GDEF";
    protected static final String PERSIST_VAR = "GPERSIST";
    protected static final String DESCRIPT_VAR = "GDESCRIPT";

    protected static final String QUERY_NAME = "KS3_GRP_DEF_QUERY";
    protected static final String UPDATE_QUERY_NAME = "KS3_GRP_DEF_UPDATE";

    // Button set that the owner-based constructor passes to super.
    protected static final int buttons = 11;

    protected static final String TFGROUPNAME = "TFGroupName";
    protected static final String TFDESCRIPTION = "TFDescription";
    protected static final String CPERSIST = "CPersist";
    protected static final String SPATTRIBUTES = "SPAttributes";
    protected static final String TATTRIBUTES = "TAttributes";

    // Query parameter maps. Each entry names a query variable, the dialog source that fills it,
    // and a third code. queryParms takes the name from the group name field, while queryParms2 and
    // updateQueryParms take it from the groupname variable that initializeInputQuery and
    // updateModelFromClient set.
    protected static final String[][] queryParms = {
            { NODE_VAR, "node", "S"}, { NAME_VAR, TFGROUPNAME, ""},
            { TYPE_VAR, "grouptype", "D"}};

    protected static final String[][] queryParms2 = {
        {NODE_VAR, "node", "S"},
        {NAME_VAR, GROUP_NAME_VARIABLE, "D"},
        {TYPE_VAR, "grouptype", "D"}};

    // Maps query result columns to dialog variables or fields by placeholder. CPERSIST is read
    // back by initializeClientFromModel, and TFDescription fills the description field.
    protected static final String[][] queryReturnFields = {
        {"GRPDATA", "D", "%0%"},
        {"CPERSIST", "D", "%2%"},
        {"TFDescription", "", "%3%"}
    };

    // Update parameters: GDEF comes from the dialog source, and the others from groupname, the
    // description and persist components, grouptype and node.
    protected static final String[][] updateQueryParms = {
            { DATA_VAR, "dialog", "S"}, { NAME_VAR, GROUP_NAME_VARIABLE, "D"},
            { DESCRIPT_VAR, TFDESCRIPTION, ""}, { PERSIST_VAR, CPERSIST, ""},
            { TYPE_VAR, "grouptype", "D"}, { NODE_VAR, "node", "S"}};

}
