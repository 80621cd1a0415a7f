/*
 * Lets the user attach a command to a situation in one of two ways: pick a command and a node from
 * tables, or reuse the request named in the existing command line. The hashtable given to the
 * constructor supplies the handler, options, nodes, edit model, current table and existing
 * command. loadFieldDef creates the tables and radio buttons, and setupPanels configures and fills
 * them. stateChange enables or disables the tables as New or Reuse is selected. editOK validates
 * the input, builds a data context and launches a second dialog, which reports a request id back
 * through setReqId. That id is joined with node, command key and probe fields into a "KS3:"
 * command line, which resetFields uses to refresh the handler after querying the backend for the
 * request title.
 */
package candle.ks3.dialogs;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.pres.Adapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.adapters.PredicateTableAdapter;
import candle.fw.pres.adapters.TableModelAdapter;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GRetriever;
import candle.ks3.generic.GTable;
import candle.ks3.generic.GTextCellEditor;
import candle.ks3.handlers.SituationActionExtHandler;
import candle.ks3.resources.DocKs3Bundle;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Const;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * @version 1.12
 */
public class SituationActionExtDialog extends
        GDialog implements KfwIds, Ks3Ids {

    public static final String copyright = "\nLicensed Materials - Property of Example Corp\n" +
            "5698-A46\n" +
            "Copyright Example Corp. 2006, 2007 All Rights Reserved\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with\n" +
            "Example Corp.\n";

    /**
     * Declared before the column-heading constants below, which call it during static
     * initialization; Java runs static initializers in textual order, so it must stay above them.
     */
    private static final Bundle local_bundle = Ks3Bundle.getBundle();

    // Command type mapping
    public static Hashtable htCommandMapping = Ks3Const.htCommandMapping;

    /**
     * Holds the same Hashtable object as Ks3Const rather than a copy. It maps the value of the
     * KS3:SIT:QUERYTYPE option to the array of command keys that addCommandRows lists.
     */
    public static Hashtable htQueryTypeMapping = Ks3Const.htQueryTypeMapping;

    // Required Unit
    static Unit unit = null;
    static {
        // Every method here opens a trace Function through this unit and closes it with exit or
        // exitFunction.
        unit = new Unit("SituationActionExtDialog",
                "candle.ks3.dialogs", "1.12");
    }

    /**
     * Button set handed to GDialog in the constructor and, through buttonGroup, to every dialog
     * launched from editOK.
     */
    static final int defaultButtons = 11;

    /**
     * The SP names are the scroll panes that setupPanels looks up with getGComponent; the matching
     * TB names are the tables inside them, created in loadFieldDef.
     */
    private static final String SPSITUATIONACTIONEXT = "SPSituationActionExt";

    private static final String TBSITUATIONACTIONEXT = "TBSituationActionExt";

    private static final String SPSITUATIONACTIONNODE = "SPSituationActionNode";

    private static final String TBSITUATIONACTIONNODE = "TBSituationActionNode";

    private static final String SPSITUATIONACTIONGROUPTYPE =
        "SPSituationActionGroupType";

    private static final String TBSITUATIONACTIONGROUPTYPE =
        "TBSituationActionGroupType";

    private static final String PGROUPTYPE = "PGroupType";

    /**
     * stateChange compares a component's getCompName against these two radio-button names to
     * decide whether to enable or disable the command and node tables.
     */
    private static final String SITUATIONACTIONNEW = "RNew";

    private static final String SITUATIONACTIONREUSE = "RReuse";

    /**
     * Names the panel that is enabled with New and disabled with Reuse.
     */
    private static final String SITUATIONPANELNEW = "PTypeNew";

    /**
     * Initial states passed to setInitState on the radio buttons in loadFieldDef.
     */
    private static final String STATE_SELECTED = "Selected";

    private static final String STATE_DISABLED = "Disabled";

    private static final Bundle localdoc_bundle =
        DocKs3Bundle.getBundle();

    private static final Font TABLE_FONT =
        new Font("Dialog", Font.PLAIN, 12);

    /**
     * Column headings are read from the bundle once, at class load. COMMAND_COLUMN also serves as
     * the key that attaches SpecialCellEditor to the command column.
     */
    private static final String COMMAND_COLUMN =
        local_bundle.getString("SITUATIONACTIONEXT_COMMAND_COLUMN");

    private static final String NODE_COLUMN =
        local_bundle.getString("SITUATIONACTIONEXT_NODE_COLUMN");

    private static final String GROUP_TYPE_COLUMN =
        local_bundle.getString("SITUATIONACTIONEXT_GROUP_TYPE_COLUMN");

    private static final String SMS_GROUP_ITEM =
        local_bundle.getString("SMS_GROUP");

    private static final String USER_DASD_GROUP_ITEM =
        local_bundle.getString("USER_DASD_GROUP");

    /**
     * Query that issueCommand runs; the two variable names are bound to the request id and the
     * node, in that order.
     */
    private static final String COMMAND_QUERY_NAME = "KS3_TK_REQUEST3";

    private static final String NODE_VAR = "NODE";

    private static final String REQID_VAR = "REQID";

    // AFFINITY CONSTANT
    private static final String affinityGetAll =
        "%IBM.STATIC139          00000000##0000yA043";

    // Table components for Commands and Nodes
    private GTable tbSituationActionExt;

    /**
     * In New mode, the single row selected here supplies the node that goes into the launched
     * dialog's data row and the rebuilt command line.
     */
    private GTable tbSituationActionNode;

    /**
     * Filled and checked only when the short table name from the edit model is DASD_SUMM;
     * otherwise its enclosing panel is emptied in setupPanels.
     */
    private GTable tbSituationActionGroupType;

    /**
     * Panel that contains the group type table; setupPanels removes its children when the table
     * does not apply.
     */
    private GComponent gcGroupType;

    private GComponent rNew;

    private GComponent rReuse;

    /**
     * Panel enabled together with the New radio button and disabled with Reuse.
     */
    private GComponent gcNewPanel;

    private int selectedRequestId = -1;

    private int buttonGroup;
    {
        // Instance initializers run before the constructor body, so every instance starts with
        // buttonGroup equal to defaultButtons; editOK passes it to each dialog it launches.
        buttonGroup = defaultButtons;
    }

    /**
     * Context table supplied by the caller. Methods here read the keys "command", "options",
     * "nodes", "handler", "pbTable" and "editmodel" from it, mostly without a null check on the
     * table itself, so it must be set before loadFieldDef runs.
     */
    private Hashtable htsave = null;

    private PBasedArray targets = new PBasedArray();

    /**
     * Empty means no result, "CANCELLED" means the launched dialog was cancelled, and any other
     * value is a new request id stored by setReqId. editOK clears it before each launch so a value
     * left from an earlier launch is not read as this launch's result.
     */
    private String returnedReqId = "";

    // Container used as the owner of message dialogs.
    private Container ownerFrame = null;

    /**
     * Creates the dialog.
     * @param frame
     * @param ht
     */
    public SituationActionExtDialog(Container frame, Hashtable ht) {
        // The context is only stored here. loadFieldDef, setupPanels and editOK read it later, so
        // it must already carry the keys they look up.
        super(frame, defaultButtons, true, null);
        htsave = ht;
        // Used as the parent of every error message and of the ToolRequestActionDialog created in
        // editOK.
        ownerFrame = frame;
    }

    /**
     * Refresh Situation View
     * @param saeh handler for
     *                   Situation View
     * @param s command line
     * @param frame Frame
     */
    public static void resetFields(SituationActionExtHandler saeh, String s, Container frame, boolean activated) {
        Function function = null;
        function = unit.entry(entryOf.Public,
            "resetFields(SituationActionExtHandler, String, boolean)");

        String[] sArray;

        // The command line is split on single spaces, in the form "KS3:<node> <requestId>
        // <commandKey>" optionally followed by probe fields. For example, "KS3:NODEA 42 CMDX"
        // gives the tokens "KS3:NODEA", "42" and "CMDX".
        sArray = s.split(" ");
        String type = "";
        String title = "";
        String node = "";
        Object o = null;

        // refresh display of Title, CommandType and Origin Node
        String errorInfo = null;

        // Fewer than three tokens leaves the handler untouched; only the trace entry and exit
        // happen.
        if (sArray.length > 2) {
            // "KS3:" is four characters, so substring(4) turns "KS3:NODEA" into "NODEA". A first
            // token of four characters or fewer leaves node empty.
            if (sArray[0].length() > 4) {
                // ignore KS3: at the beginning
                node = sArray[0].substring(4);
            }

            // Each htCommandMapping value is a String array. Element 0 is the display text, used
            // here as the type; element 1 is the dialog class name used in editOK; element 2 is
            // the command id. The command key must be present in the table.
            String[] mapping = (String[]) htCommandMapping.get(sArray[2]);
            type = mapping[0];

            // Catch the case where the request has been deleted,
            // and provide a more appropriate message.
            PBasedTable pbTbl = issueCommand(sArray[1], node);
            // A null result is treated as the backend being unreachable, and a fixed message
            // becomes the title.
            if (pbTbl == null) {
                title = local_bundle.getString("TEMS_UNAVAILABLE");
                if (function.isTracing(classOf.Error)) {
                    function.print("Unable to contact backend for originnode = " +
                        node);
                }

            } else if (pbTbl.getRowCount() == 1) {
                // With exactly one row, the title comes from column 1 of that row; a null cell
                // leaves the title empty.
                o = pbTbl.getCell(0, 1);
                if (o != null) {
                    title = o.toString();
                }

            } else if (pbTbl.getRowCount() == 0) {
                // With no rows, the request is taken to have been deleted, and the request id
                // fills the {0} placeholder of the bundle message.
                MessageFormat fm = new MessageFormat(
                    local_bundle.getString("REQ_UNAVAILABLE"));
                title = fm.format(new Object[] { sArray[1] });
                if (function.isTracing(classOf.Error)) {
                    function.print("Unable to locate the requestid = " +
                        sArray[1] + " at originnode = " + node +
                        ". Request may have been deleted");
                }
            } else {
                // With more than one row, the title stays empty and the case is only traced;
                // setFields still runs with the parsed type and node.
                if (function.isTracing(classOf.Error)) {
                    function.print("Unexpected results, received multiple records (" +
                        pbTbl.getRowCount() + ") for requestid = " + sArray[1] +
                        " at originnode = " + node + ".");
                }
            }

            // Pull data from commandline rather than reissue a command.
            saeh.setFields(s, title, type, node);
            //
            // show warning message on any warning for
            // setFields.
            if (errorInfo != null) {

                JOptionPane.showMessageDialog(frame, errorInfo,
                    local_bundle.getString(
                            "KS3_STORAGE_NO_DISTRIB_TITLE"),
                    JOptionPane.ERROR_MESSAGE);
            }

        }

        function.exit();
    }

    /**
     * Issue command
     * @param reqid
     */
    protected static PBasedTable issueCommand(String reqid, String node) {

        // Names and values are matched by position, so the two arrays must keep the same order.
        return GRetriever.runQuery(COMMAND_QUERY_NAME,
            new String[] { REQID_VAR, NODE_VAR },
            new Object[] { reqid, node });
    }

    // GDefaults Related::Start
    /**
     * Sets the dialog parameters.
     */
    protected void setDialogParms() {

        // The title and help page are given as bundle keys and resolved by the base dialog.
        setDialogTitle("SITUATIONACTIONEXT_TITLE");
        // set Help context
        setHelpPage("SITUATIONACTIONEXT_PANEL_HELP");

        setValidateAtEnd(true);

        // Permission path checked by the base dialog for modifying this resource.
        setPermissionPath("KS3/DS_ATR/*/MODIFY");

        // set AppBundle and MsgBundle
        setAppBundle(Ks3Bundle.getBundle());
        // appBundle must be set here because the addPanel call below reads the panel title from
        // it.
        setMsgBundle(Ks3Bundle.getBundle());

        setDialogMaxSize(0, 950);
        setDialogMinSize(450, 0);

        // Use a single panel.
        setSinglePanel();
        // With setSinglePanel, this one panel holds all the components created in loadFieldDef.
        addPanel("SITUATIONACTIONEXT_PANEL_SER",
            appBundle.getString("SITUATIONACTIONEXT_TITLE"), null);
    }
    // GDefaults Related::End


    // Persistent Kjr Framework Related::Start

    /**
     * Creates the tables and fields of the dialog.
     */
    protected void loadFieldDef() {
        Function function = null;
        function = unit.entry(entryOf.Public, "loadFieldDef()");
        // The base fields are created first; the tables and radio buttons of this dialog follow.
        super.loadFieldDef();

        // The tables are created here and configured in setupPanels, which dereferences these
        // fields, so loadFieldDef must run before setupPanels.
        tbSituationActionExt = newTable(TBSITUATIONACTIONEXT);
        tbSituationActionNode = newTable(TBSITUATIONACTIONNODE);

        tbSituationActionGroupType = newTable(
            TBSITUATIONACTIONGROUPTYPE);

        // Panel around the group type table; setupPanels clears it when the table does not apply.
        gcGroupType = newField(PGROUPTYPE);

        // Adding radio button for New and Reuse
        rNew = newField(SITUATIONACTIONNEW);
        // New starts selected, so the command and node tables start enabled.
        rNew.setInitState(STATE_SELECTED);
        rNew.setSelectAction(true);

        // Both radio buttons have select actions, which reach selectAction and so stateChange.
        rReuse = newField(SITUATIONACTIONREUSE);
        rReuse.setSelectAction(true);

        // if no action exists, set reuse as disabled
        if ((htsave.get("command") == null) ||
                (htsave.get("command").equals(""))) {

            try {
                // When "command" is null or empty there is no request to reuse, so Reuse starts
                // disabled. A failure to set the state is only traced and does not stop field
                // creation.
                rReuse.setInitState(STATE_DISABLED);
            } catch (Exception e) {
                if (function.isTracing(classOf.Error)) {

                    function.print("Exception: " + e.getMessage());
                }
            }
        }

        // To access whole panel and set Enable/disable panel
        gcNewPanel = newField(SITUATIONPANELNEW);

        // Radio and panel fields exist from this point on, and stateChange and editOK rely on
        // them.
        function.exit();
    }

    /**
     * Loading panels in Situation Action Dialog
     */
    protected void setupPanels() {
        Function function = null;
        function = unit.entry(entryOf.Public, "setupPanels()");
        super.setupPanels();

        GComponent gc = getGComponent(SPSITUATIONACTIONEXT);
        // The component of each scroll-pane field is cast to JScrollPane. Horizontal scrolling is
        // turned off and a vertical bar appears only when rows overflow.
        JScrollPane scrollPane = (JScrollPane) gc.getComponent();
        // reset scrollbar policies
        scrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Define table columns within Panel Setup
        tbSituationActionExt.setColumnNames(
            new String[] { COMMAND_COLUMN });
        // The single column is read-only, sortable, fixed in size and single-select. Single
        // selection means editOK finds at most one row in getSelectionAsArrayList and reads its
        // first entry.
        tbSituationActionExt.setColumnWidth(0, 200);
        tbSituationActionExt.setReadOnly(true);
        tbSituationActionExt.setAllowColumnSort(true);
        tbSituationActionExt.setGrowable(false);
        tbSituationActionExt.setTableViewableSize(70, 180);
        tbSituationActionExt.setSelectionPolicy(
            ListSelectionModel.SINGLE_SELECTION);
        // Cells hold SpecialCell objects, and this editor shows their display text while the cell
        // keeps the command key that editOK reads back.
        tbSituationActionExt.setColumnCellEditor(COMMAND_COLUMN,
            new SpecialCellEditor());

        // Similarly, set table properties on the Node panel.
        gc = getGComponent(SPSITUATIONACTIONNODE);
        scrollPane = (JScrollPane) gc.getComponent();
        // reset scrollbar policies
        scrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Define table columns within Panel Setup
        tbSituationActionNode.setColumnNames(
            new String[] { NODE_COLUMN });
        tbSituationActionNode.setColumnWidth(0, 200);
        tbSituationActionNode.setReadOnly(true);
        tbSituationActionNode.setAllowColumnSort(true);
        tbSituationActionNode.setGrowable(false);
        tbSituationActionNode.setTableViewableSize(70, 60);
        tbSituationActionNode.setSelectionPolicy(
            ListSelectionModel.SINGLE_SELECTION);

        // Add rows to each table
        addCommandRows();
        // Rows are added only after the column names exist, because each row has one value per
        // defined column.
        addNodeRows();

        // The same DASD_SUMM test in validateDialog and editOK decides whether a group type
        // selection is required and read.
        if (getTableNameFromODI().equals("DASD_SUMM")) {

            // Similarly, set table properties on the Group Type panel.
            gc = getGComponent(SPSITUATIONACTIONGROUPTYPE);

            scrollPane = (JScrollPane) gc.getComponent();

            // reset scrollbar policies
            scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            // Define table columns within Panel Setup
            tbSituationActionGroupType.setColumnNames(
                new String[] { GROUP_TYPE_COLUMN });
            tbSituationActionGroupType.setColumnWidth(0,
                200);
            tbSituationActionGroupType.setReadOnly(true);
            tbSituationActionGroupType.setAllowColumnSort(true);
            tbSituationActionGroupType.setGrowable(false);
            tbSituationActionGroupType.setTableViewableSize(70,
                60);
            tbSituationActionGroupType.setSelectionPolicy(
                ListSelectionModel.SINGLE_SELECTION);

            // Columns are defined before the two fixed group type rows are added.
            addGroupTypeRows();

        } else {
            // Remove the components from the group type panel.
            JPanel jpGroupType = (JPanel) gcGroupType.getComponent();
            // Removing the children alone would not refresh the screen; revalidate and repaint
            // make the layout drop the emptied panel at once.
            jpGroupType.removeAll();
            jpGroupType.revalidate();
            jpGroupType.repaint();
        }

        function.exit();

    } // End of setupPanels method


    // Called when a component is selected
    public void selectAction(GComponent gc) {
        // Base handling runs first, then stateChange enables or disables the tables according to
        // the selected radio button.
        super.selectAction(gc);
        stateChange(gc);
    }

    protected void stateChange(GComponent gc) {
        Function function = null;
        function = unit.entry(entryOf.Public, "stateChange(GComponent)");

        // Selecting New enables the panel and both tables. The group type table is not toggled by
        // either branch, and any other component name leaves the state unchanged.
        if ((gc != null) && (gc.getCompName().equals(SITUATIONACTIONNEW))) {

            gcNewPanel.enable();
            tbSituationActionExt.enable();
            tbSituationActionNode.enable();

        }

        if ((gc != null) && (gc.getCompName().equals(SITUATIONACTIONREUSE))) {
            // Selecting Reuse disables the choices, since the reuse path in editOK ignores the
            // command and node selections.
            gcNewPanel.disable();
            tbSituationActionExt.disable();
            tbSituationActionNode.disable();

        }

        function.exit();
    }

    /**
     * Set originNode for later use.
     *
     * @param   targets   The target subject context.
     */
    public void setDataTargets(Object[] targets) {
        Function function = null;
        function = unit.entry(entryOf.Public, "setDataTargets(Object[])");

        // The base class stores the targets first. The ORIGINNODE value is then taken from the
        // first target, which must be a PBasedTable.Row.
        super.setDataTargets(targets);

        if (getDataTargets() != null) {
            if (getDataTargets().length > 0) {
                originNode = Util.getValueFromTableRow(
                    (PBasedTable.Row) targets[0], "ORIGINNODE");

            }
        }

        function.exit();
    }

    /**
     * Add rows to the Command table based upon the information
     * stored under "options".
     *
     * The KS3:SIT:QUERYTYPE option selects which commands are
     * included in the table.
     */
    public void addCommandRows() {

        Function function = null;
        function = unit.entry(entryOf.Public, "addCommandRows()");

        // Rows are removed from the last index down to 0, so each removal leaves lower indices
        // valid. On an empty table lastRow is -1 and the loop does not run.
        int lastRow = tbSituationActionExt.getNumberOfRows() - 1;

        // Remove all rows from the table.
        for (int i = lastRow; i >= 0; i--) {
            tbSituationActionExt.removeDataRow(i);
        }


        Object options = null;
        String queryType = null;

        // Only a PropertySet is searched; any other value is traced exactly like null.
        options = htsave.get("options");

        if (function.isTracing(classOf.Detail)) {
            function.print(
                "options = " + options);
        }

        if ((options != null) &&
                (options instanceof PropertySet)) {

            PropertySet props = (PropertySet) options;
            Enumeration enums = props.propertyElements();

            boolean done = false;
            String search =
                "KS3:SIT:QUERYTYPE";
            PropertyElement propElem;

            // The first element whose trimmed name starts with KS3:SIT:QUERYTYPE wins, and done
            // stops the scan. Because the match is on a prefix, a longer name with that start also
            // matches.
            while (enums.hasMoreElements() && !done) {

                propElem = (PropertyElement) enums.nextElement();
                // Check to see if this element has a properties name
                // of interest
                if (propElem.getName().toString().trim().startsWith(search)) {
                    // Found value of interest.
                    queryType = propElem.getValue().toString().trim();

                    done = true;
                }
            }

        } else {
            if (function.isTracing(classOf.Error)) {
                function.print(
                    "options is null");
            }
        }

        if (function.isTracing(classOf.Detail)) {
            function.print(
                "queryType = " + queryType);
        }

        if (queryType != null) {
            // An unknown query type or an empty command list leaves the table empty, and
            // validateDialog then refuses OK in New mode with message KS3V053E.
            String[] commands = (String[]) (htQueryTypeMapping.get(queryType));
            if ((commands != null) && (commands.length != 0)) {

                // Now add each as an additional row in the table.
                for (int i = 0; i < commands.length; i++) {
                    ArrayList addValue = new ArrayList();
                    // The SpecialCell constructor looks the key up in htCommandMapping, so every
                    // key listed for a query type must also be a key there.
                    SpecialCell sc = new SpecialCell(commands[i]);
                    addValue.add(sc);
                    tbSituationActionExt.addDataRow(addValue);
                }
            } else {
                if (function.isTracing(classOf.Error)) {
                    if (commands == null) {
                        function.print(
                            "commands was null, for queryType = " + queryType);
                    } else {
                        function.print(
                            "commands.length == 0, for queryType = " + queryType);
                    }
                }
            }
        } else {
            if (function.isTracing(classOf.Error)) {
                function.print(
                    "queryType is null");
            }
        }

        function.exit();
    }

    /**
     * Add the nodes to the Node table based upon the information
     * stored under "nodes". If only one node was found, select
     * this node.
     */
    public void addNodeRows() {

        Function function = null;
        function = unit.entry(entryOf.Public, "addNodeRows()");

        int lastRow = tbSituationActionNode.getNumberOfRows() - 1;

        // Remove all rows from the table prior to adding any.
        for (int i = lastRow; i >= 0; i--) {
            // Cleared from the end for the same index reason as the command table.
            tbSituationActionNode.removeDataRow(i);
        }

        // Each element of "nodes" becomes a one-cell row, in list order. A null or empty list
        // leaves the table empty, and validateDialog then asks for a node with message KS3V054E.
        ArrayList nodes = (ArrayList) htsave.get("nodes");

        // Do not attempt to select a row unless a row actually exists.

        // Assuming ArrayList contains Strings...
        if (nodes != null &&
                nodes.size() > 0) {
            for (int j = 0; j < nodes.size(); j++) {
                ArrayList addValue = new ArrayList();
                addValue.add(nodes.get(j));
                tbSituationActionNode.addDataRow(addValue);
            }

            // If only one row exists, select it
            if (nodes.size() == 1) {
                JTable jt = (JTable) tbSituationActionNode.getComponent();
                jt.setColumnSelectionAllowed(false);
                jt.setRowSelectionAllowed(true);
                jt.setRowSelectionInterval(0, 0);

                // Ensures row is selected.
                if (jt.isRowSelected(0)) {
                    jt.changeSelection(0, 0, true, false);
                }
            }

        } else {
            if (function.isTracing(classOf.Error)) {
                if (nodes == null) {
                    function.print(
                        "nodes was null");
                } else {
                    function.print(
                        "nodes.length == 0");
                }
            }
        }

        function.exit();
    }

    /**
     * Add the SMS and user DASD group types to the Group Type table.
     */
    public void addGroupTypeRows() {

        Function function = null;
        function = unit.entry(entryOf.Public, "addGroupTypeRows()");

        int lastRow = tbSituationActionGroupType.getNumberOfRows() - 1;

        // Remove all rows from the table prior to adding any.
        for (int i = lastRow; i >= 0; i--) {
            // The existing rows are cleared first so that calling this again does not duplicate
            // the two entries.
            tbSituationActionGroupType.removeDataRow(i);
        }

        ArrayList addValue = new ArrayList();
        // The rows hold the keys "SMS_GROUP" and "USER_DASD_GROUP", not localized text; editOK
        // compares the selected value against "SMS_GROUP".
        addValue.add("SMS_GROUP");
        tbSituationActionGroupType.addDataRow(addValue);

        ArrayList addValue2 = new ArrayList();
        addValue2.add("USER_DASD_GROUP");
        tbSituationActionGroupType.addDataRow(addValue2);

        function.exit();
    }

    /**
     * Creates the Full Command in Query window.
     * Creates Command String.
     */
    public void editOK(EditEvent e) {
        Function function = null;
        function = unit.entry(entryOf.Public, "editOK(EditEvent)");

        // Data context for the launched dialog. It carries the adapter, table names, command id,
        // situation name and key, options, this dialog as "caller" and, for the SMS group,
        // "setSMS".
        Hashtable ct = new Hashtable();

        Class clDialogClass;
        Class[] intArgsClass;
        Object[] intArgs;
        Constructor constructor;
        GDialog gd = null;

        SituationAdapter adapt;
        String sitName = null;
        String sitKey = null;

        SpecialCell sc = null;
        String commandKey = "";

        String snode = "";

        String sGroupType = "";

        try {

            // When validation fails nothing else happens and end is not called, so the dialog
            // stays open for correction.
            if (validateDialog()) {

                SituationActionExtHandler saeh = null;

                if (htsave != null) {

                    // To retrieve situation name and sitkey from current table
                    saeh = (SituationActionExtHandler) htsave.get("handler");

                    PBasedTable pbTable = (PBasedTable) htsave.get("pbTable");
                    // The situation name and key are read as properties of the model stored on the
                    // current table under the keys shown; "pbTable" must be present.
                    Object model = pbTable.getProperty("-1001");
                    sitName = (String) ((PBasedModel) model).getProperty("-1022");
                    sitKey = (String) ((PBasedModel) model).getProperty("-1020");

                }

                // Reuse path: the request id, node and command key come from the existing command
                // line instead of the tables.
                if (rReuse.isSelected()) {

                    String existingCmdLine =
                        (String) htsave.get("command");
                    String[] sArray = existingCmdLine.split(" ");

                    // With fewer than three tokens, requestId stays "0", snode stays empty and
                    // mapping stays null.
                    String requestId = "0";
                    String[] mapping = null;
                    if (sArray.length > 2) {
                        if (sArray[0].length() > 4) {
                            // ignore KS3: at the beginning
                          snode = sArray[0].substring(4);
                        } else {
                          snode = "";
                        }

                        requestId = sArray[1];
                        mapping = (String[]) htCommandMapping.get(sArray[2]);
                        commandKey = sArray[2];

                    }

                    String longTableName = getLongTableNameFromODI();
                    String tableName = getTableNameFromODI();

                    // Get data object with origin node only set.
                    PBasedTable.Row trow =
                        createTableRow(longTableName, snode);
                    Object[] tobject = { trow };

                    adapt = new SituationAdapter();

                    ct.put("CURRENT_ADAPTER", adapt);
                    ct.put("isSituational",
                        new Boolean(true));
                    ct.put("longTableName", longTableName);
                    ct.put("tableName", tableName);
                    // Element 2 of the command mapping is the command id passed to the launched
                    // dialog.
                    ct.put("commandId", mapping[2]);
                    ct.put("sitName", sitName);
                    ct.put("sitKey", sitKey);
                    ct.put("options", htsave.get("options"));

                    // The called dialog reports the returned request id
                    // through setReqId.
                    ct.put("caller", this);

                    if (getTableNameFromODI().equals("DASD_SUMM")) {

                        ArrayList groupTypeAl =
                          tbSituationActionGroupType.getSelectionAsArrayList();

                        // validateDialog returns true for Reuse before checking the group table,
                        // so the selection here may be empty; the guard then yields an empty group
                        // type and "setSMS" is not set.
                        ArrayList groupTypeRow = groupTypeAl.isEmpty() ? null :
                          (ArrayList) groupTypeAl.get(0);

                        // Only one string in the row always under this circumstance
                        sGroupType = (groupTypeRow == null) ? "" : (String) groupTypeRow.get(0);

                        // Mark the SMS group selection
                        if (sGroupType.equals("SMS_GROUP")) {
                            // Only the SMS group adds "setSMS"; any other group type leaves the
                            // key absent.
                            ct.put("setSMS", "SMS_GROUP");
                        }
                    }

                    ToolRequestActionDialog trad =
                        new ToolRequestActionDialog(ownerFrame, snode,
                        requestId, "GET_GUI_OPTIONS");

                    // The options are read only after start and updateModelFromClient have run on
                    // the request dialog built for the reused request id and node.
                    trad.start();

                    trad.updateModelFromClient();

                    // Retrieve Gui Options
                    String guioptions = trad.getGuiOptions();

                    // This value will be used to decide whether the last dialog is successful or not
                    returnedReqId = "";

                    // Instantiate correct dialog
                    GDialog gd2 =
                        GDialogUtils.reconstructDialog(guioptions, buttonGroup,
                        requestId, ct, tobject, null);

                    // Based upon results, update display.
                    if (gd2 != null) {

                        // Success needs a handler and a returned id that is neither empty nor
                        // "CANCELLED". For example, node NODEA, id 57, key CMDX and probe text "
                        // &{T.X}" give "KS3:NODEA 57 CMDX &{T.X}".
                        if ((saeh != null) &&
                                (!(returnedReqId.equals(""))) &&
                                (!(returnedReqId.equals("CANCELLED")))) {

                            // Command line is constructed differently,
                            // must test for presence of data.
                            String probeFields = getProbeInfo();

                            // This is the same layout that resetFields splits on spaces. The probe
                            // text begins with its own space, or is empty.
                            String cmdLine = "KS3:" + snode + " " +
                                returnedReqId + " " + commandKey +
                                probeFields;

                            // Now update dlg so table AND command refresh
                            resetFields(saeh, cmdLine, ownerFrame, true);

                            if (function.isTracing(classOf.Detail)) {

                                function.print(
                                    "New command = " + cmdLine);
                            }

                        } else {
                            // show a message to user saying the situation create/update failed
                            if (!(returnedReqId.equals("CANCELLED"))) {
                                // A missing handler also ends up in this branch, so the failure
                                // message appears unless the id is "CANCELLED". KS3V058E is filled
                                // with the node.
                                MessageFormat fm =
                                    new MessageFormat(local_bundle
                                        .getString("KS3V058E"));
                                String msg = fm.format(new Object[] { snode });

                                String title =
                                    appBundle
                                        .getString("SITUATIONACTIONEXT_TITLE");

                                GDialogUtils.showMessage(ownerFrame, title, msg,
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        }

                    } else {
                        // show a message to user saying the situation create/update failed
                        MessageFormat fm =
                            new MessageFormat(local_bundle
                                .getString("KS3V058E"));
                        // A dialog that could not be rebuilt from the stored options is reported
                        // with the same failure message.
                        String msg = fm.format(new Object[] { snode });

                        String title =
                            appBundle.getString("SITUATIONACTIONEXT_TITLE");

                        GDialogUtils.showMessage(ownerFrame, title, msg,
                            JOptionPane.ERROR_MESSAGE);
                    }

                    // 	Close the Gui Dialog
                    end();

                } else {
                    // New path: the command key and node come from the rows selected in the two
                    // tables.
                    Array nodes = null;
                    PBasedModel groupNodes = null;

                    // get value of requestid to ask for from user.
                    // Retrieve Value from the ArrayList
                    ArrayList al = tbSituationActionExt.getSelectionAsArrayList();
                    // validateDialog has already required a selected command and node, so get(0)
                    // has a row to return on both tables.
                    ArrayList row = (ArrayList) al.get(0);
                    sc = (SpecialCell) row.get(0);
                    // The SpecialCell keeps the command key as its requestid, and that key indexes
                    // htCommandMapping.
                    commandKey = (String) sc.getRequestId();

                    // Retrieve node information from the ArrayList
                    ArrayList nodeAl = tbSituationActionNode.getSelectionAsArrayList();
                    ArrayList nodeRow = (ArrayList) nodeAl.get(0);
                    snode = (String) nodeRow.get(0);


                    String longTableName = getLongTableNameFromODI();
                    String tableName = getTableNameFromODI();

                    // Get data object with origin node only set.
                    PBasedTable.Row trow =
                        createTableRow(longTableName, snode);
                    Object[] tobject = { trow };

                     // The selected key gives the mapping whose element 1 names the dialog class
                     // and element 2 the command id.
                     String[] mapping =
                         (String[]) htCommandMapping.get(commandKey);

                    adapt = new SituationAdapter();

                    ct.put("CURRENT_ADAPTER", adapt);
                    ct.put("isSituational",
                        new Boolean(true));
                    ct.put("longTableName", longTableName);
                    ct.put("tableName", tableName);
                    ct.put("commandId", mapping[2]);
                    ct.put("sitName", sitName);
                    ct.put("sitKey", sitKey);
                    ct.put("options", htsave.get("options"));

                    // The called dialog reports the returned request id
                    // through setReqId.
                    ct.put("caller", this);

                    if (getTableNameFromODI().equals("DASD_SUMM")) {

                        ArrayList groupTypeAl =
                          tbSituationActionGroupType.getSelectionAsArrayList();

                        // Here validateDialog has already required a group type selection for
                        // DASD_SUMM, so no empty check is made.
                        ArrayList groupTypeRow =
                          (ArrayList) groupTypeAl.get(0);

                        // Only one string in the row always under this circumstance
                        sGroupType = (String) groupTypeRow.get(0);

                        // Mark the SMS group selection
                        if (sGroupType.equals("SMS_GROUP")) {
                            ct.put("setSMS", "SMS_GROUP");
                        }
                    }

                    // The dialog class is loaded by name from the mapping and then built by
                    // reflection.
                    clDialogClass = Class.forName(mapping[1]);
                    // The preferred constructor takes the button set, the context table and the
                    // targets. Without it, the no-argument constructor is used and the targets and
                    // context are set afterwards.
                    intArgsClass = new Class[] {int.class, Hashtable.class,
                        Object[].class };
                    intArgs = new Object[] { new Integer(buttonGroup), ct,
                        tobject };

                    // Use method reflection to retrieve constructor if possible
                    constructor = null;

                    try {

                        try {
                            constructor =
                                clDialogClass.getConstructor(intArgsClass);
                        } catch (NoSuchMethodException nosmex) {
                            constructor = null;
                        }

                        if (constructor == null) {
                            function.print(
                                "Did not find the multi-parameter constructor.");
                            // GDefault constructor case, instantiate through new Instance
                            gd = (GDialog) clDialogClass.newInstance();

                            // set properties detected and then START
                            if (gd != null) {
                                gd.setDataTargets(tobject);
                                gd.setDataContext(ct);
                            }

                        } else {
                            // A constructor was found with hashtable.
                            gd = (GDialog) (constructor.newInstance(intArgs));

                        }

                    } catch (Exception ex) {
                        // Any failure while loading or constructing the class is printed and
                        // leaves gd null, so the display is not updated and this dialog stays
                        // open.
                        function.print("Failure creating constructor for " +
                            clDialogClass + ".  Message = " + ex.getMessage());
                    }

                }

                // Based upon results from the command, update display
                if (gd != null) {

                    // Cleared again right before start, so only a value stored by setReqId during
                    // this launch counts.
                    returnedReqId = "";

                    // Launch the specified dialog
                    gd.start();

                    // Without a handler, this path shows no message at all but still ends the
                    // dialog.
                    if (saeh != null) {

                        if ((!(returnedReqId.equals(""))) && (!(returnedReqId.equals("CANCELLED")))) {

                            // Command line is constructed differently,
                            // must test for presence of data.
                            String probeFields = getProbeInfo();

                            // Built in the same layout as the reuse path, so resetFields parses
                            // both the same way.
                            String cmdLine = "KS3:" + snode + " " +
                                returnedReqId + " " + commandKey +
                                probeFields;

                            // Now update dlg so table AND command refresh
                            resetFields(saeh, cmdLine, ownerFrame, true);

                            if (function.isTracing(classOf.Detail)) {

                                function.print(
                                    "New command = " + cmdLine);
                            }
                            
                        } else {
                            // show a message to user saying the situation create/update failed
                            if (!(returnedReqId.equals("CANCELLED"))) {
                                // Any empty result that is not a cancellation is reported as a
                                // failed create or update for the node.
                                MessageFormat fm =
                                        new MessageFormat(local_bundle
                                                .getString("KS3V058E"));
                                String msg = fm.format(new Object[] { snode });

                                String title =
                                        appBundle
                                                .getString("SITUATIONACTIONEXT_TITLE");

                                GDialogUtils.showMessage(ownerFrame, title, msg,
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }

                    // Only reached when a dialog was built, so a failed construction keeps this
                    // dialog open.
                    end();
                }
            }

        } catch (Exception ex) {
            // Any exception from either path is traced and its stack trace printed to standard
            // output; the dialog stays open and the exit trace still runs.
            if (function.isTracing(classOf.Error)) {
                function.print("Exception: " + ex.getMessage());
            }

            ex.printStackTrace(System.out);
        }

        function.exit();
    }

    /**
     * Used by editOK to retrieve a row set with only origin
     * node variable set with information.
     */
    private PBasedTable.Row createTableRow(String longTableName,
        String snode) {

        // Put Origin Node into PBasedTable

        Array colArray = Attribute.getAttributesInGroup("ks3",
            affinityGetAll, longTableName,
            false);
        // One row is allocated over the attributes of the group "ks3" for the given long table
        // name.
        PBasedTable pbt = new PBasedTable(1, colArray);

        for (int i = 0; i < colArray.size(); i++) {

            Object o = pbt.getColumn(i);

            if (o instanceof Attribute) {
                Attribute attr = (Attribute) o;
                String column = (String) attr.getProperty("-16003");

                // Only the column whose attribute property "-16003" equals ORIGINNODE gets the
                // node; every other cell is left as the table was built.
                if (column.equals("ORIGINNODE")) {
                    pbt.setCell(0, i, snode);
                }
            }
        }

        // The Row wraps row 0 of the new table, and editOK passes it as the first and only target.
        return new PBasedTable.Row(pbt, pbt.getRow(0));

    }

 /**
     * Used by editOK to retrieve probe information for
     * use with the command string.
     */
    private String getProbeInfo() {

        Function function = null;
        function = unit.entry(entryOf.Public, "getProbeInfo()");

        // Builds " &{table.column}" for each entry of the KS3:SIT:COLS list. For example, value
        // "A,B" on table T with long names X and Y gives " &{T.X} &{T.Y}".
        StringBuffer cols = new StringBuffer();
        String columns = null;
        String[] colArray = null;

        Object options = htsave.get("options");

        if ((options != null) &&
                (options instanceof PropertySet)) {

            PropertySet props = (PropertySet) options;
            Enumeration enums = props.propertyElements();

            String search =
                "KS3:SIT:COLS";
            PropertyElement propElem;

            while (enums.hasMoreElements()) {

                propElem = (PropertyElement) enums.nextElement();
                // Check to see if this element has a properties name
                // of interest
                if (propElem.getName().toString().trim().startsWith(search)) {
                    // Found value of interest.
                    columns = propElem.getValue().toString().trim();
                    colArray = columns.split(",");
                    // Only the first element whose name starts with KS3:SIT:COLS is used.
                    break;
                }
            }

            // Verify that data exists on use.
            if ((columns != null) && (columns.length() != 0)) {

                String tableName = getLongTableNameFromODI();
                String columnName = null;

                // If attribute group was detected, continue
                if (tableName != null) {
                    for (int i = 0; i < colArray.length; i++) {
                        columnName = getLongColumnName(tableName, colArray[i]);
                        if ((columnName != null) && (!(columnName.equals("")))) {

                            cols.append(" &{" + tableName + "." +
                                columnName + "}");

                        } else {
                            // No row returned, failure...
                            if (function.isTracing(classOf.Error)) {

                                function.print(
                                    "Unexpected result: Attribute Group for Column = " +
                                    columnName + " could not be found");
                            }

                            // unexpected condition, cause attribute to be ignored.
                            cols = new StringBuffer();
                            // Failure is all or nothing: one unknown column discards every field
                            // gathered so far and stops the loop, so the command line gets no
                            // probe text.
                            break;
                        }
                    }
                } else {
                    if (function.isTracing(classOf.Error)) {
                        function.print(
                            "tablename was not returned");
                    }

                }
            }

        } else {
            if (function.isTracing(classOf.Error)) {
                function.print(
                    "options is null");
            }
        }

        // Returns an empty string, never null, when options, the matching element, the table name
        // or a column is missing.
        return (String) function.exitFunction(cols.toString());
    }

    /**
     * This method is designed to retrieve the long table name
     * from the ODI file.
     */
    private String getLongTableNameFromODI() {
        Function function = null;
        function = unit.entry(entryOf.Private,
            "getLongTableNameFromODI()");

        String tableName = null;

        // Get first Attribute group name.
        Attribute attr = getColumnAttribute();

        if (attr != null) {

            // The long table name is property "-16000" of the first column's attribute, with "" as
            // the default. The result is null only when no attribute is found.
            tableName = (String) attr.getProperty("-16000",
                    "");

        }

        return (String) function.exitFunction(tableName);
    }

    /**
     * This method is designed to retrieve the table name
     * from the ODI file.
     */
    private String getTableNameFromODI() {
        Function function = null;
        function = unit.entry(entryOf.Private,
            "getTableNameFromODI()");

        String tableName = null;

        // Get first Attribute group name.
        Attribute attr = getColumnAttribute();

        if (attr != null) {

            // The short table name from property "-16002" is the value compared with "DASD_SUMM"
            // in setupPanels, editOK and validateDialog.
            tableName = (String) attr.getProperty("-16002",
                    "");

        }

        return (String) function.exitFunction(tableName);
    }

    private Attribute getColumnAttribute() {
        Function function = null;
        function = unit.entry(entryOf.Private, "getColumnAttribute()");

        Attribute attr = null;

        // Follows the path from edit model to predicate adapter, to its JTable, to the
        // TableModelAdapter, to the PBasedTable. A missing edit model or adapter, or a table
        // without columns, returns null.
        PBasedModel editModel =
                (PBasedModel) htsave.get("editmodel");

        if (editModel != null) {

            PredicateTableAdapter ptAdapter =
                    (PredicateTableAdapter) editModel
                            .getProperty("-17023");

            if (ptAdapter != null) {
                Array colArray = new Array();

                JTable table = (JTable) ptAdapter.getComponent();

                TableModelAdapter tma = (TableModelAdapter) table.getModel();

                PBasedTable pbt = tma.getTable();

                int columnCount = pbt.getColumnCount();

                if (columnCount > 0) {
                    // The first column of the predicate table is taken as the attribute that names
                    // the table.
                    attr = (Attribute) pbt.getColumn(0);
                }
            }
        }

        return (Attribute) function.exitFunction(attr);
    }

    private String getLongColumnName(String tableName, String colName) {

        Function function = null;
        function = unit.entry(entryOf.Private,
            "getLongColumnName(String, String)");

        String columnName = null;

        // The attribute is looked up in group "ks3" by table and short column name, and its
        // property "-1022" is used as the long column name. The result is null when no attribute
        // is found.
        Attribute attr = Attribute.getAttribute("ks3",
                tableName, colName);
        if (attr != null) {
            columnName = (String) attr.getProperty("-1022");
        }

        return (String) function.exitFunction(columnName);
    }

    /**
     * Open when user enters OK button
     */
    public boolean validateDialog() {
        Function function = null;
        function = unit.entry(entryOf.Public, "validateDialog()");

        // Reuse skips every selection check. For New, the checks run in order: command (KS3V053E),
        // node (KS3V054E), then group type (KS3V060E) when the table is DASD_SUMM. The first
        // failure shows its message and returns false.
        if (rReuse.isSelected()) {
            return true;
        }
        ArrayList al = tbSituationActionExt.getSelectionAsArrayList();
        if (al.size() == 0) {

            String title =
                appBundle.getString("SITUATIONACTIONEXT_TITLE");

            String msg =
                appBundle.getString("KS3V053E");

            GDialogUtils.showMessage(ownerFrame, title, msg,
                JOptionPane.ERROR_MESSAGE);

            return false;

        } else {
            ArrayList al2 = tbSituationActionNode.getSelectionAsArrayList();
            if (al2.size() == 0) {

                String title =
                    appBundle.getString("SITUATIONACTIONEXT_TITLE");

                String msg =
                    appBundle.getString("KS3V054E");

                GDialogUtils.showMessage(ownerFrame, title, msg,
                    JOptionPane.ERROR_MESSAGE);

                return false;
            } else {

                if (getTableNameFromODI().equals("DASD_SUMM")) {

                    ArrayList al3 = tbSituationActionGroupType.getSelectionAsArrayList();

                    if (al3.size() == 0) {

                        String title =
                            appBundle.getString("SITUATIONACTIONEXT_TITLE");

                        String msg =
                          appBundle.getString("KS3V060E");

                        GDialogUtils.showMessage(ownerFrame, title, msg,
                            JOptionPane.ERROR_MESSAGE);

                        return false;
                    }
                }
            }
        }

        return function.exitFunction(true);
    }


    static class SpecialCellEditor extends GTextCellEditor {

        /**
         * getEditingObjectType objects
         * @return Class
         */
        public Class getEditingObjectType() {
            // Declares SpecialCell as the type of object this editor handles.
            return SpecialCell.class;
        }


        /**
         * Set Special text cell editor
         * @param tableCellValue
         */

        protected Component getComponentFromTableCellValue(Object tableCellValue) {

            // For a SpecialCell, the editor's text field receives its display text. Any other
            // value, or a non-text editor component, gives null.
            if (tableCellValue instanceof SpecialCell) {

                Component c = getEditorComponent();

                if (isTextField(c)) {
                    if (tableCellValue != null) {
                        JTextField tf = (JTextField) c;
                        tf.setText(tableCellValue.toString());
                        return tf;
                    }

                }
            }
            return null;
        }
    }

    /**
     * Adapter placed in the data context of the called dialog.
     */
    class SituationAdapter extends Adapter {

        public SituationAdapter() {
        }

        /**
         * Gives the launched dialog an adapter, under "CURRENT_ADAPTER", that has no component.
         */
        public Object getComponent() {
            return null;
        }
    }

    /**
     * Special class for use with tool requestid processing
     */
    class SpecialCell  {

        /**
         * requestid holds the command key given to the constructor; displayValue is the text shown
         * in the table.
         */
        Object requestid = null;
        Object displayValue = null;

        public SpecialCell(Object val) {

            // The key must be in htCommandMapping; element 0 of its array becomes the text shown
            // in the table.
            String[] mapping =
                (String[]) htCommandMapping.get(val);

            displayValue = mapping[0];

            requestid = val;
        }

        public void setRequestId(Object rid) {
            requestid = rid;
        }

        public Object getRequestId() {
            return requestid;
        }

        public String toString() {

            // The table and SpecialCellEditor show this text, not the key.
            return displayValue.toString();

        }
    }

    // Called by the launched dialog with the returned request id
    public void setReqId(String requestId) {

        // The value stored here is what editOK reads after a launch: an id rebuilds the command
        // line, "CANCELLED" suppresses the failure message, and an empty string counts as failure.
        returnedReqId = requestId;
    }
} // End of SituationActionExtDialog Class.
