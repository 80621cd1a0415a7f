/*
 * Adds a storage toolkit action to a situation editor's action panel and keeps it in step with the
 * situation being edited. execute must run first: it stores the shared context, the edit model and
 * the action button group, and decides from the edited table's first column attribute whether the
 * table qualifies. Only when both checks pass do getPanelExtension, activate, updateFromEditState,
 * updateStateFromComponent and cleanup change anything. getPanelExtension finds the editor's own
 * radio buttons and panels by their resource texts and layouts, then inserts the extra radio
 * button. Selecting that button fills the editor's action area with a request summary and Clear,
 * Toolkit and Help buttons. Saving writes the chosen command back to the edit model and sends
 * association queries for the request's node.
 */
package candle.ks3.handlers;

import candle.fw.model.Attribute;
import candle.fw.model.ObjectGroup;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.UserManager;
import candle.fw.pres.ActionExtHandlerAdapter;
import candle.fw.pres.ResString;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.adapters.PredicateTableAdapter;
import candle.fw.pres.adapters.TableModelAdapter;
import candle.fw.pres.dialogs.PanelExtender;
import candle.fw.resources.KfwBundle;
import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Colors;
import candle.ks3.dialogs.SituationActionExtDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GRetriever;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A helper class to implement action extensions for the Situation Editor
 */
public class SituationActionExtHandler extends ActionExtHandlerAdapter
    implements Ks3Ids, ActionListener, PanelExtender {

    public static final String copyright = "\n" + "Licensed Materials - Property of Example Corp\n" + "5698-A46\n"
            + "Copyright Example Corp. 2006, 2007 All Rights Reserved\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Example Corp.\n";
    /**
     * Font for the title of the storage toolkit command area's etched border.
     */
    static final Font boxFont = new Font("Dialog", Font.PLAIN, 12);
    /**
     * Trace unit shared by every instance; the static block assigns it before any method can call
     * unit.entry.
     */
    static Unit unit = null;

    /** The Storage Software constants. */
    static final String STORAGE_PRODUCT_APPLID = "ks3";
    /**
     * Help topic that HelpManager.loadTopic opens when the toolkit Help button is pressed.
     */
    static final String STORAGE_ACTIONEXT_HELP = "ks3.dialog.situationeditor";
    /**
     * Minimum value from Util.getAgentVersionNum for an agent to become a candidate: a node
     * reporting 9 is dropped, one reporting 10 is kept.
     */
    static final int STORAGE_TOOLKIT_BUTTON_VERSION = 10;
    
    static {
        unit = new Unit("SituationActionExtHandler", "candle.ks3.handlers", "1.9");
    }

    /**
     * Bundle for this component's own strings: labels, titles and the error messages shown in
     * dialogs.
     */
    private static final Bundle local_bundle = Ks3Bundle.getBundle();
    /**
     * Framework bundle; its KFWc0132 and KFWc0130 strings are compared with the editor's widgets
     * to find the system command button and the action selection panel.
     */
    private static final Bundle bundle = KfwBundle.getBundle();

    /**
     * Query run through GRetriever.runQuery to set or clear a toolkit request's association on a
     * node.
     */
    protected static final String COMMAND_QUERY_NAME2 = "KS3_TK_MODIFY2";
    /**
     * Variable names handed to runQuery; each value array must keep the same order, command first
     * and node second.
     */
    protected static final String COMMAND_VAR = "COMMAND";
    protected static final String NODE_VAR = "NODE";

    /**
     * Constructor.
     */
    public SituationActionExtHandler() {
    }

    /*****************************************************************************
     * Stores the context, picks up the edit model and the action button group, and checks whether the
     * edited table supports the storage toolkit action.
     * 
     * @param context
     *            Contains objects that might be needed by the action.
     * @param targets
     *            An array of target objects that can be operated on.
     * @param parms
     *            An array of parameters.
     * @param index
     *            An index, describing which target the method has been invoked upon.
     ****************************************************************************/
    public void execute(Hashtable context, Object[] targets, Object[] parms, int index) {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "execute(Hashtable, Object[], Object[], int)");

        // Kept by reference, so the entries that addStorageToolkit puts in later land in the
        // caller's own context table.
        htContext = context;

        // Both lookups must come before the validations, because getColumnAttribute reads
        // editModel, and layoutEditor and cleanup later use typeGrp.
        editModel = (PBasedModel) htContext.get("editmodel");
        typeGrp = (ButtonGroup) htContext.get("buttongroup");
        // The two flags gate every later method, so a table that fails either check leaves the
        // editor untouched.
        tableApplIdMatches = validateTableApplId();
        queryTypeExists = validateQueryType();

        ras1.exit();
    }

    /**************************************************************************************************************
     * Single target variant; delegates to the multi target execute method.
     * 
     * @param context
     *            Contains objects that might be needed by the action.
     * @param target
     *            The target object.
     * @param parms
     *            An array of parameters.
     ****************************************************************************/
    public void execute(Hashtable context, Object target, Object[] parms) {
        // Passes null targets and parameters with index 0; the multi-target execute reads only the
        // context.
        execute(context, null, null, 0);
    }

    /**************************************************************************************************************
     * Validate that the table belongs to the storage product.
     ****************************************************************************/
    public boolean validateTableApplId() {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "validateTableApplId");
        boolean rc = false;
        String applid;
        // Null when there is no edit model, no predicate table adapter, or a table with no
        // columns; all three cases trace an error and return false.
        Attribute attr = getColumnAttribute();

        if (attr != null) {
            // The empty-string default keeps toLowerCase from failing when the attribute lacks
            // this property.
            applid = (String) attr.getProperty("-16030", "");
            // Case is ignored on the stored side only, so a value such as "KS3" matches the
            // lower-case constant.
            if (applid.toLowerCase().equals(STORAGE_PRODUCT_APPLID)) {
                rc = true;
            } else {
                String tableName = (String) attr.getProperty("-16002", "");
                if (ras1.isTracing(classOf.Error)) {
                    ras1.print("Error: ApplID: " + applid.toLowerCase() + " does not match " + STORAGE_PRODUCT_APPLID
                               + ", for table = " + tableName);
                }
            }
        } else {
            if (ras1.isTracing(classOf.Error)) {
                ras1.print("Error: attr == null ");
            }
        }

        // exitFunction closes the trace entry and hands back rc as the result.
        return ras1.exitFunction(rc);
    }

    /**************************************************************************************************************
     * Validate that the ODI file contains the "KS3:SIT:QUERYTYPE" option
     ****************************************************************************/
    public boolean validateQueryType() {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "validateQueryType");
        boolean rc = false;
        String tableName = "";

        // Shares the column lookup with validateTableApplId, so both checks look at the first
        // column of the same table.
        Attribute attr = getColumnAttribute();
        if (attr != null) {
            // The options value counts only if it is a PropertySet; any other type, or null,
            // leaves rc false.
            Object options = attr.getProperty("-16016A");
            tableName = (String) attr.getProperty("-16002", "");
            if (options != null) {
                if (options instanceof PropertySet) {
                    Enumeration enums = ((PropertySet) options).propertyElements();
                    while (enums.hasMoreElements()) {
                        PropertyElement propElem = (PropertyElement) enums.nextElement();
                        // Names are trimmed before the exact, case-sensitive compare, and the loop
                        // stops at the first match.
                        if (propElem.getName().toString().trim().equals("KS3:SIT:QUERYTYPE")) {
                            rc = true;
                            break;
                        }
                    }
                }
            }
            // Runs both when the option is missing and when the options are absent or of another
            // type, so one trace line covers every failure.
            if (!rc) {
                if (ras1.isTracing(classOf.Error)) {
                    ras1.print("Error: No QUERYTYPE OPTION found in ODI file for table = " + tableName);
                }
            }
        } else {
            if (ras1.isTracing(classOf.Error)) {
                ras1.print("Error: attr == null ");
            }
        }

        return ras1.exitFunction(rc);
    }

    /**************************************************************************************************************
     * Adds the storage toolkit action to the given panel when the table supports it.
     * 
     * @param panelToExtend
     *            the panel to extend
     ****************************************************************************/
    public JPanel getPanelExtension(JPanel panelToExtend) {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "getPanelExtension(JPanel)");

        // When either check failed, the panel comes back unchanged and basePane and frame stay
        // null.
        if (tableApplIdMatches && queryTypeExists) {
            //  get the basePane for later use
            basePane = panelToExtend;

            //  get the frame to use as the parent for any dialogs
            frame = WindowAdapter.getFrame(basePane);

            // Uses basePane only after it has been set above, since cleanup later revalidates it.
            layoutEditor(panelToExtend);
        }

        return (JPanel) ras1.exitFunction(panelToExtend);
    }

    /**************************************************************************************************************
     * Shows the storage toolkit action and, when it is selected, fixes the agent/server choice.
     ****************************************************************************/
    public void activate() {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "activate()");
        // Recorded even when the table does not qualify; resetFields passes this flag on to the
        // dialog.
        activated = true;
        if (tableApplIdMatches && queryTypeExists) {
            stkCmd.setVisible(true);
            // Once the toolkit action is chosen, the agent/server choice is forced and locked,
            // using the same rule that setStkCommand applies.
            if (stkCmd.isSelected()) {
                byAgent.setEnabled(false);
                byServer.setEnabled(false);
                // Tables carrying the KS3:SIT:COLS option run on the server; all other tables run
                // on the agent.
                if (isStorageTableProbeBased()) {
                    byServer.setSelected(true);
                } else {
                    byAgent.setSelected(true);
                }
            }
        }
        ras1.exit();
    }

    /**************************************************************************************************************
     * Removes the storage toolkit action and releases its components.
     ****************************************************************************/
    public void cleanup() {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "cleanup()");
        // The same gate as getPanelExtension, so the components released here are exactly those
        // that layoutEditor created.
        if (tableApplIdMatches && queryTypeExists) {
            // Switches the editor back to the system command first, so no action stays selected
            // once the toolkit button leaves the group.
            if (stkCmd.isSelected()) {
                sysCmd.doClick();
            }
            // Taking the button out of both the button group and the panel, together with its
            // glue, undoes what layoutEditor added.
            typeGrp.remove(stkCmd);
            actionSelection.remove(stkCmd);
            actionSelection.remove(glue);

            // Revalidate and repaint make the selection panel show its reduced layout at once.
            basePane.revalidate();
            basePane.repaint();

            // Listeners are detached before the references are nulled, so later events cannot
            // reach this handler through these buttons.
            stkCmd.removeActionListener(this);
            stkCmd = null;
            // The command area exists only if setStkCommand ran, so its buttons are released only
            // in that case.
            if (stkCommandArea != null) {
                stClearButton.removeActionListener(this);
                stToolkitButton.removeActionListener(this);
                stToolkitHelpButton.removeActionListener(this);
                stClearButton = null;
                stToolkitButton = null;
                stToolkitHelpButton = null;
                stkCommandArea.removeAll();
                stkCommandArea = null;
            }
        }
        // Cleared even when the table did not qualify, so the next edit session starts without a
        // command.
        commandField = "";
        ras1.exit();
    }

    /**************************************************************************************************************
     * This method has a quick peek at the radio buttons so we know what state they are in, and adds the
     * storage toolkit radio button to the action selection.
     * 
     * @param panelToExtend
     *            the panel to extend
     ****************************************************************************/
    public void layoutEditor(JPanel panelToExtend) {
        Function ras1 = null;
        
        ras1 = unit.entry(entryOf.Public, "layoutEditor(JPanel)");
        try {
            // The listener is attached before the button joins the group, so selecting it always
            // reaches actionPerformed.
            stkCmd = new JRadioButton(local_bundle.getString("KS3_STORAGE_ACTION_1"));
            stkCmd.addActionListener(this);

            // find components to manipulate for layout
            Component[] components = panelToExtend.getComponents();
            // Must come before the adds below: typeGrp comes from execute, but actionSelection,
            // actionArea, byAgent, byServer and sysCmd are set only by this scan.
            mapComponents(components);

            // add commmand button to group and editor
            typeGrp.add(stkCmd);
            // The horizontal glue added after the button takes up the spare width in the selection
            // row; cleanup removes both.
            actionSelection.add(stkCmd);
            glue = Box.createHorizontalGlue();
            actionSelection.add(glue);

            components = panelToExtend.getComponents();
        } catch (Exception e) {
            if (ras1.isTracing(classOf.Error)) {
                ras1.print("Exception: " + e.getMessage());
            }
        }
        ras1.exit();
        return;
    }

    /**************************************************************************************************************
     * Recursively finds the radio buttons and panels of the editor that are hooked or modified.
     * 
     * @param components  the components to scan
     ****************************************************************************/
    private void mapComponents(Component[] components) {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "mapComponent(Component[])");
        // Matching uses localized resource text, so each editor control is found only when its
        // label equals the same resource string.
        String byAgentText = ResString.getString("ACTBYAGENT");
        String byServerText = ResString.getString("ACTBYSERVER");

        String sysCmdText = bundle.getString("KFWc0132");
        String actionSelectionText = bundle.getString("KFWc0130");

        // The search is depth first; when several widgets match, the last one visited overwrites
        // the earlier ones.
        for (int i = 0; i < components.length; i++) {
            Component component = components[i];
            if (ras1.isTracing(classOf.Detail)) {
                ras1.print("component = " + component.toString() + ", class=" + component.getClass().getName());
            }

            // A single radio button can match more than one text; every check runs independently.
            if (component instanceof JRadioButton) {
                if (byAgentText.equals(((JRadioButton) component).getText())) {
                    if (ras1.isTracing(classOf.Detail)) {
                        ras1.print("found byAgent");
                    }
                    byAgent = (JRadioButton) component;
                }
                if (byServerText.equals(((JRadioButton) component).getText())) {
                    if (ras1.isTracing(classOf.Detail)) {
                        ras1.print("found byServer");
                    }
                    byServer = (JRadioButton) component;
                }
                if (sysCmdText.equals(((JRadioButton) component).getText())) {
                    if (ras1.isTracing(classOf.Detail)) {
                        ras1.print("found sysCmd");
                    }
                    sysCmd = (JRadioButton) component;
                }
            }
            // Panels are told apart by their layout manager: a BorderLayout panel becomes the
            // action area, and a BoxLayout panel becomes the action selection only when it has a
            // TitledBorder whose title is the resource text.
            if (component instanceof JPanel) {
                JPanel jp = (JPanel) component;
                LayoutManager lm = jp.getLayout();
                if (ras1.isTracing(classOf.Detail)) {
                    ras1.print("lm = " + lm.toString());
                }

                if (lm instanceof BorderLayout) {
                    if (ras1.isTracing(classOf.Detail)) {
                        ras1.print("found actionArea()");
                    }
                    actionArea = (JPanel) component;
                } else if (lm instanceof BoxLayout) {
                    if (ras1.isTracing(classOf.Detail)) {
                        ras1.print("found BoxLayout()");
                    }
                    Border border = jp.getBorder();
                    if (border != null) {
                        if (ras1.isTracing(classOf.Detail)) {
                            ras1.print("border = " + border.toString());
                        }
                        if (border instanceof TitledBorder) {
                            if (ras1.isTracing(classOf.Detail)) {
                                ras1.print("found TitledBorder()");
                            }
                            String title = ((TitledBorder) border).getTitle();
                            if (actionSelectionText.equals(title)) {
                                if (ras1.isTracing(classOf.Detail)) {
                                    ras1.print("found actionSelection()");
                                }
                                actionSelection = (JPanel) component;
                            }
                        }
                    }
                }
            }
            // A JPanel is also a Container, so matched panels are searched further as well.
            if (component instanceof Container) {
                mapComponents(((Container) component).getComponents());
            }
        }
        ras1.exit();
    }

    /***************************************************************************
     * Event handler
     * 
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     ****************************************************************************/
    public void actionPerformed(ActionEvent e) {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "actionPerformed(ActionEvent)");

        // The source is compared by identity with the fields, so clicks from components this
        // handler did not create fall through without action.
        Component src = (Component) e.getSource();
        if (src == stkCmd) {
            if (actionArea != null) {
                actionArea.removeAll();
            }
            // The action area holds only the toolkit command area while the toolkit action is
            // selected; setStkCommand builds it the first time and reuses it after that.
            actionArea.add(setStkCommand(), BorderLayout.CENTER);
            actionArea.revalidate();
            actionArea.repaint();
        } else if (src == stClearButton) {
            // Clearing empties the stored command and the three labels together.
            setFields("", "", "", "");
        } else if (src == stToolkitHelpButton) {
            HelpManager.loadTopic(STORAGE_ACTIONEXT_HELP, null);
        } else if (src == stToolkitButton) {
            // based on the agents that are assigned, figure out which ones can support
            // KS3 Storage Toolkit requests. If there are none, give a warning and exit.
            // if there are some, proceed with showing the dialog and only include nodes
            // that are at the minimum toolkit version or above.

            ArrayList al = new ArrayList();

            // Elements of this collection are either ObjectGroup instances or single PBasedModel
            // nodes, and the branches below handle each kind.
            Array nodes = (Array) editModel.getProperty("-17005");

            // A missing or empty collection shows the same error as a list with no qualifying
            // agents.
            if ((nodes != null) && (nodes.size() > 0)) {

                for (int i = 0; i < nodes.size(); i++) {
                    // process the groups and nodes to build the al candidates list
                    if (nodes.at(i) instanceof ObjectGroup) {

                        // fetch group nodes

                        ObjectGroup node = (ObjectGroup) nodes.at(i);

                        PBasedModel groupNodes = null;
                        // Only groups of type OBJECT_GROUP are expanded into their member nodes;
                        // other groups add nothing.
                        if (((String) node.getProperty("-1021A")).equals("OBJECT_GROUP")) {
                            groupNodes = getGroupNodes(node);
                            // A failed group fetch returns null, and the loop condition then skips
                            // that group.
                            Array arrayGroupNodes = (groupNodes != null) ? (Array) groupNodes.getProperty("-1043") : null;
                            for (int k = 0; arrayGroupNodes != null && k < arrayGroupNodes.size(); k++) {
                                String origNode = (String) ((PropertySet) arrayGroupNodes.at(k)).getProperty("-1020");
                                // get the agent version from origNode
                                int version = Util.getAgentVersionNum(origNode);
                                // Members below the minimum version are dropped one by one, so a
                                // group can add only some of its members.
                                if (version >= STORAGE_TOOLKIT_BUTTON_VERSION) {
                                    al.add(origNode);
                                }
                            }
                        }
                    } else {
                        // nodes in a collection should be handled here
                        PBasedModel node = (PBasedModel) nodes.at(i);
                        // Single nodes use the same name property and the same version filter as
                        // group members.
                        String origNode = (String) node.getProperty("-1020");
                        // get the agent version from origNode
                        int version = Util.getAgentVersionNum(origNode);
                        if (version >= STORAGE_TOOLKIT_BUTTON_VERSION) {
                            al.add(origNode);
                        }
                    }
                }

                // remove duplicates...
                HashSet hashSet = new HashSet(al);
                // Passing through a HashSet removes duplicates from nodes listed both alone and in
                // a group; for example, ["b","a","b"] becomes ["a","b"] once sorted.
                ArrayList al2 = new ArrayList(hashSet);
                // now sort them...
                Collections.sort(al2);

                // An error dialog is shown instead when every assigned node was filtered out.
                if (al2.size() > 0) {
                    // we have candidates, so present the UI
                    // disable the button so they won't click it twice
                    src.setEnabled(false);
                    // The button stays disabled while the dialog is started, so a second click
                    // cannot open another dialog; it is then enabled again and gets focus.
                    addStorageToolkit(al2);
                    src.setEnabled(true);
                    src.requestFocus();
                } else {
                    // display NLS warning message dialog
                    JOptionPane.showMessageDialog(frame, local_bundle.getString("KS3V055E"),
                                                  local_bundle.getString("KS3_STORAGE_NO_DISTRIB_TITLE"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // display NLS warning message dialog
                JOptionPane.showMessageDialog(frame, local_bundle.getString("KS3V055E"),
                                              local_bundle.getString("KS3_STORAGE_NO_DISTRIB_TITLE"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
        ras1.exit();
    }

    /**************************************************************************************************************
     * Fetches the managed systems of a group.
     * 
     * @param theGroup  the group to resolve
     ****************************************************************************/
    public PBasedModel getGroupNodes(ObjectGroup theGroup) {
        Function ras1 = null;
        ras1 = unit.entry(entryOf.Public, "getGroupNodes(ObjectGroup)");

        PBasedModel result = null;
        try {
            // Asks the framework for the managed systems of the group, keyed by the group's id.
            PBasedRequest request = RequestFactory.makeRequest("MANAGEDSYSTEMS", 0, "-16604", theGroup.getId());

            request.execute();

            // The result is taken before the request is cleaned up; any exception leaves it null,
            // which the caller skips.
            result = (PBasedModel) request.getResult();

            request.cleanup();
        } catch (Exception e) {
            if (ras1.isTracing(classOf.Error)) {
                ras1.print("Exception: " + e.getMessage());
            }
        }

        return (PBasedModel) ras1.exitFunction(result);
    }

    /**************************************************************************************************************
     * Enter the the action extension text components.
     ****************************************************************************/
    public void updateStateFromComponent() {
        Function ras1 = null;
        String currentCommand; // command this situation already had 
        String[] sCurrentCommandArray = null;
        String ccReqId;
        String ccNode;
        Boolean isNewSituation; 
 
        ras1 = unit.entry(entryOf.Public, "updateStateFromComponent()");
        // None of the syncing runs for unqualified tables, but alreadyModified is still set below.
        if (tableApplIdMatches && queryTypeExists) {
            // if this situation already has a stkCommand, then 
            // parse current command string
            if (editModel != null) {
                // The command saved for the situation before this edit; it is read before the new
                // value overwrites it.
                currentCommand = (String) editModel.getProperty("-17009"); 
                if (currentCommand != null) {
                       sCurrentCommandArray = currentCommand.split(" ");
                }
                ccReqId = "";
                ccNode = "";
                // A missing property counts as an existing situation.
                isNewSituation = (Boolean) editModel.getProperty("-17015", new Boolean(false));
                // A command needs at least three space-separated tokens to yield a node and a
                // request id; shorter ones leave both empty.
                if (sCurrentCommandArray != null && sCurrentCommandArray.length > 2) {
                    // The first token's first four characters are a prefix and the rest is the
                    // node, so "abcdNODE1 17 x" gives node "NODE1" and request "17".
                    if (sCurrentCommandArray[0].length() > 4) {
                            ccNode = sCurrentCommandArray[0].substring(4);
                    }
                    ccReqId = sCurrentCommandArray[1];
                }
                // The new command is stored before any query runs, so the model holds it even if a
                // query fails.
                editModel.putProperty("-17009", commandField);
                String[] sArray = commandField.split(" ");
                String reqId = "";
                String node = "";
                // Parses the new command with the same token rules as the saved one, giving the
                // node and request that get associated below.
                if (sArray.length > 2) {
                    if (sArray[0].length() > 4) {
                            node = sArray[0].substring(4);
                    }
                    reqId = sArray[1];
                    }
                // A new situation still carrying the existing toolkit request: show an error,
                // clear the command, switch back to the system command and reset the fields.
                if (isNewSituation && !commandField.equals("") && commandField.equals(currentCommand) && !alreadyModified) {
                    // throw warning
                    JOptionPane.showMessageDialog(frame,
                        local_bundle.getString("KS3V059E"),
                        local_bundle.getString("KS3_NEW_TOOLKIT_REQUEST_NEEDED"),
                        JOptionPane.ERROR_MESSAGE);
                    // Empties the stored command again, undoing the write above.
                    editModel.putProperty("-17009", "");
                    // Clicking the system command button moves the editor off the toolkit action.
                    sysCmd.doClick();
                    try {
                        resetFields("");
                    }
                    catch (Exception ex) {if (ras1.isTracing(classOf.Error))
                        ras1.print("Exception in updateStateFromComponent, msg = " + ex.getMessage());}
                } else {    // continue and update
                    // The node of the previous command differs from the new one:
                    // reset the association of the previous request on that node.
                    if (ccNode != "" && !ccNode.equals(node)) {
                        // The old request is released on its old node before the new one is
                        // linked, so a request moved to a different node does not stay associated
                        // in both places.
                        String ccCommand = "<STORAGE-TOOLKIT><META>" + getCredentialString() + "</META></STORAGE-TOOLKIT>" + "TOOLKIT REQUEST " + ccReqId + " ASSOC N";
                        String[] ccVariables = { COMMAND_VAR, NODE_VAR };
                        String[] ccValues = { ccCommand, ccNode };
                        // Query values follow COMMAND_VAR then NODE_VAR, so the command goes first
                        // and the node second.
                        GRetriever.runQuery(COMMAND_QUERY_NAME2, ccVariables, ccValues);
                    }
                    // Built from the same credential prefix and the "TOOLKIT REQUEST <id> ASSOC"
                    // syntax, but with Y, to link the newly chosen request.
                    String command = "<STORAGE-TOOLKIT><META>" + getCredentialString() + "</META></STORAGE-TOOLKIT>" + "TOOLKIT REQUEST " + reqId + " ASSOC Y";
                    String[] variables = { COMMAND_VAR, NODE_VAR };
                    String[] values = { command, node };
                    GRetriever.runQuery(COMMAND_QUERY_NAME2, variables, values);
                    }
            }
        }
        // Set after the first save, so the new-situation warning can show at most once for this
        // handler.
        alreadyModified = true;
        ras1.exit();
    }

    /**************************************************************************************************************
     * Compute user and credential information.
     ****************************************************************************/
    public static String getCredentialString() {
        // If getting the user fails, the string stays empty or keeps only the USER part, and
        // callers use it as it is.
        String ret = "";
        try {

            // The display name is wrapped by Util.utf8Base64, and the user id goes into an
            // attribute unencoded.
            ret += "<USER>" + Util.utf8Base64(UserManager.getCurrentUser().getName()) + "</USER>";
            // The current user is fetched a second time here rather than reused from the line
            // above.
            ret += "<CREDENTIALS USER=\"" + UserManager.getCurrentUser().getUserId() + "\"></CREDENTIALS>";
        } catch (Exception e) {
            // Errors go to standard output rather than the trace unit, since this static method
            // has no trace entry.
            e.printStackTrace(System.out);
        }

        return ret;
    }

    /**************************************************************************************************************
     * Update text components with this state
     ****************************************************************************/
    public void updateFromEditState() {
        Function ras1 = null;
        String sCommand;

        ras1 = unit.entry(entryOf.Public, "updateFromEditState()");
        if (tableApplIdMatches && queryTypeExists && editModel != null) {
            // A situation without a stored command starts from the empty string.
            sCommand = (String) editModel.getProperty("-17009");
            if (sCommand == null) {
                sCommand = new String("");
            }

            // Always press the toolkit Command button as a starting place.
            setStkCommand();
            // doClick selects the toolkit button in the group and fires actionPerformed, which
            // puts the command area into the editor's action area.
            if (stkCmd != null) {
                stkCmd.doClick(); 
            }
            try {
                // Parsing the stored command into the labels happens in the dialog class; its
                // exceptions are only traced.
                resetFields(sCommand);
            }

            catch (Exception ex) {
                if (ras1.isTracing(classOf.Error)) {
                    ras1.print("Exception in updateFromEditState, msg = " + ex.getMessage());
                }
            }

        }
        ras1.exit();
    }

    /**
     * Delegates to SituationActionExtDialog, passing this handler, the command text, the parent
     * frame and whether activate has run.
     */
    public void resetFields(String s) {
        // The frame is null until getPanelExtension has run for a qualifying table.
        SituationActionExtDialog.resetFields(this, s, frame, activated);
    }

    /**************************************************************************************************************
     * Checks whether the table options contain "KS3:SIT:COLS".
     ****************************************************************************/
    private boolean isStorageTableProbeBased() {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "isStorageTableProbeBased()");
        boolean rc = false;

        // Same column lookup and option scan as validateQueryType, but without an early exit; the
        // result is the same, since rc only ever becomes true.
        Attribute attr = getColumnAttribute();
        if (attr != null) {

            Object options = attr.getProperty("-16016A");
            if (options != null) {
                if (options instanceof PropertySet) {
                    Enumeration enums = ((PropertySet) options).propertyElements();
                    while (enums.hasMoreElements()) {
                        PropertyElement propElem = (PropertyElement) enums.nextElement();
                        // The option name is trimmed and compared exactly, case included.
                        if (propElem.getName().toString().trim().equals("KS3:SIT:COLS")) {
                            rc = true;
                        }
                    }
                }
            }
        }
        
        return ras1.exitFunction(rc);
    }

    /***************************************************************************
     * Builds the storage toolkit command area on first use.
     * 
     * @return the storage toolkit command area
     ****************************************************************************/
    private JPanel setStkCommand() {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "setStkCommand()");

        // The area and its buttons are built once and then reused; later calls only revalidate the
        // existing panel.
        if (stkCommandArea == null) {

            // set the editing area
            stkCommandArea = new JPanel(new GridBagLayout());
            GridBagConstraints cstr = new GridBagConstraints();

            cstr.gridx = 0;
            cstr.gridy = 0;
            cstr.weightx = 1.0;
            cstr.fill = GridBagConstraints.HORIZONTAL;
            cstr.anchor = GridBagConstraints.WEST;
            // Shared constraints: each row below resets gridx and bumps gridy, while fill, anchor,
            // insets and weight carry over.
            cstr.insets = new Insets(3, 0, 5, 3);

            stkCommandArea.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                                      local_bundle.getString("KS3_STORAGE_ACTION_2"),
                                                                      TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,
                                                                      boxFont, Colors.borderTextForeground()));

            // add label and field sets
            JLabel requestTypeLabel = new JLabel(local_bundle.getString("KS3_STORAGE_REQTYPE"));
            requestTypeField = new JLabel("");

            JLabel requestTitleLabel = new JLabel(local_bundle.getString("KS3_STORAGE_REQTITLE"));
            requestTitleField = new JLabel("");

            JLabel requestNodeLabel = new JLabel(local_bundle.getString("KS3_STORAGE_REQLOC"));
            requestNodeField = new JLabel("");

            // set the standard fields
            JPanel msgSet = new JPanel();
            msgSet.setLayout(new BoxLayout(msgSet, BoxLayout.X_AXIS));

            JPanel typeSet = new JPanel();
            typeSet.setLayout(new BoxLayout(typeSet, BoxLayout.X_AXIS));
            typeSet.add(requestTypeLabel);
            typeSet.add(Box.createHorizontalStrut(4));
            typeSet.add(requestTypeField);

            JPanel titleSet = new JPanel();
            titleSet.setLayout(new BoxLayout(titleSet, BoxLayout.X_AXIS));
            titleSet.add(requestTitleLabel);
            titleSet.add(Box.createHorizontalStrut(4));
            titleSet.add(requestTitleField);

            JPanel originSet = new JPanel();
            originSet.setLayout(new BoxLayout(originSet, BoxLayout.X_AXIS));
            originSet.add(requestNodeLabel);
            originSet.add(Box.createHorizontalStrut(4));
            originSet.add(requestNodeField);

            // add the (empty) message panel
            cstr.gridx = 0;
            cstr.gridy = 0;
            cstr.gridwidth = 4;
            // The gridwidth of 4 set here stays on the constraints, so every later row spans the
            // same four columns.
            stkCommandArea.add(msgSet, cstr);

            // add the fields
            cstr.gridx = 0;
            // Rows run in order: message panel at 0, type at 1, title at 2, node at 3, buttons at
            // 4.
            cstr.gridy++;
            stkCommandArea.add(typeSet, cstr);

            cstr.gridx = 0;
            cstr.gridy++;
            stkCommandArea.add(titleSet, cstr);

            cstr.gridx = 0;
            cstr.gridy++;
            stkCommandArea.add(originSet, cstr);

            //  add the buttons
            cstr.gridx = 0;
            cstr.gridy++;
            // Also creates the three buttons and registers this handler on each, which setFields
            // and cleanup rely on.
            JPanel stToolkit = setStToolkitActionButtons();
            stkCommandArea.add(stToolkit, cstr);
        } else {
            // On reuse, revalidate lets the panel lay out again in whatever container now holds
            // it.
            stkCommandArea.revalidate();
        }

        // Select the appropriate button
        byServer.setEnabled(false);
        byAgent.setEnabled(false);
        // The same rule as in activate keeps both paths in step.
        if (isStorageTableProbeBased()) { // probe based tables run on the server
            byServer.setSelected(true);
        } else {
            byAgent.setSelected(true);
        }
        
        return (JPanel) ras1.exitFunction(stkCommandArea);
    }

    /**************************************************************************************************************
     * Create the bottom row of buttons.
     ****************************************************************************/
    private JPanel setStToolkitActionButtons() {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Private, "setStToolkit()");

        // Get Clear, Storage Toolkit, Help Buttons
        JPanel stToolkit = new JPanel();
        stToolkit.setLayout(new BoxLayout(stToolkit, BoxLayout.X_AXIS));

        // Each button registers this handler, and actionPerformed tells them apart by identity.
        stClearButton = new JButton(local_bundle.getString("KS3_STORAGE_CLEAR_BUTTON"));
        stClearButton.addActionListener(this);

        stToolkitButton = new JButton(local_bundle.getString("KS3_STORAGE_TOOLKIT_BUTTON"));
        stToolkitButton.addActionListener(this);

        stToolkitHelpButton = new JButton(local_bundle.getString("KS3_STORAGE_HELP_BUTTON"));
        stToolkitHelpButton.addActionListener(this);

        // The leading glue pushes the three buttons to the right edge of the row.
        stToolkit.add(Box.createGlue());
        stToolkit.add(stClearButton);
        stToolkit.add(Box.createHorizontalStrut(4));
        stToolkit.add(stToolkitButton);
        stToolkit.add(Box.createHorizontalStrut(4));
        stToolkit.add(stToolkitHelpButton);

        return (JPanel) ras1.exitFunction(stToolkit);
    }

    /**************************************************************************************************************
     * Invoke the KS3 Storage Toolkit Dialog
     ****************************************************************************/
    private void addStorageToolkit(ArrayList nodes) {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "addStorageToolkit()");
        GDialog theDialog = null;
        PBasedTable pbTable = null;

        try {
            PredicateTableAdapter ptAdapter = null;
            TableModelAdapter tma = null;

            String actionExtTableName = "";
            Object options = null;
            Array distributed = null;

            // get some needed data
            Attribute attr = getColumnAttribute();
            // Without a column attribute the dialog still opens, with an empty table name and null
            // options.
            if (attr != null) {
                actionExtTableName = (String) attr.getProperty("-16002", "");
                options = attr.getProperty("-16016A");
            }

            // Without an edit model, the assigned node list and the table are put into the context
            // as null.
            if (editModel != null) {
                // use the assigned agents collection
                distributed = (Array) editModel.getProperty("-17005");
                // Reaches the underlying PBasedTable through the same adapter and model chain used
                // by getColumnAttribute.
                ptAdapter = (PredicateTableAdapter) editModel.getProperty("-17023");
                if (ptAdapter != null) {
                    JTable table = (JTable) ptAdapter.getComponent();
                    tma = (TableModelAdapter) table.getModel();
                    pbTable = tma.getTable();
                }
            }

            // These keys are written into the context passed to execute, replacing any earlier
            // values under the same keys, and the dialog reads its inputs from them.
            htContext.put("handler", this);
            htContext.put("command", commandField);
            htContext.put("tablename", actionExtTableName);
            htContext.put("options", options);
            htContext.put("distributed", distributed);
            htContext.put("isSituational", new Boolean(true));
            htContext.put("pbTable", pbTable);
            htContext.put("nodes", nodes);

            // The dialog gets the frame found in getPanelExtension as its parent.
            theDialog = new SituationActionExtDialog(frame, htContext);

            // need to check for theDialog != null
            if (theDialog == null) {
                if (ras1.isTracing(classOf.Error)) {
                    ras1.print("Error: Dialog could not be created, exit without dialog.");
                }
            } else {
                // start is called only on a dialog that was created; any exception is traced, and
                // actionPerformed re-enables the button either way.
                theDialog.start();
            }
        } catch (Exception oops) {
            if (ras1.isTracing(classOf.Error)) {
                ras1.print("Exception: " + oops.getMessage());
            }
        }
        
        ras1.exit();
    }

    /**************************************************************************************************************
     * Update the fields with information supplied.
     * 
     * @param command
     *            the command for the STK situation
     * @param reqTitle
     *            the title of the toolkit request
     * @param reqType
     *            the type of the toolkitrequest
     * @param reqNode
     *            where the toolkit request came from
     ****************************************************************************/
    public void setFields(String command, String reqTitle, String reqType, String reqNode) {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "setFields(String,String,String,String)");

        // This value becomes the situation's stored command when updateStateFromComponent runs.
        commandField = command;

        // The labels exist only after setStkCommand has built the command area.
        requestTypeField.setText(reqType);
        requestTitleField.setText(reqTitle);
        requestNodeField.setText(reqNode);
        ras1.exit();
    }

    /**************************************************************************************************************
     * Returns the first column attribute of the edited predicate table, or null.
     ****************************************************************************/
    public Attribute getColumnAttribute() {
        Function ras1 = null;

        ras1 = unit.entry(entryOf.Public, "getColumnAttribute()");
        Attribute attr = null;

        // Any missing link in the model, adapter and table chain ends with null rather than an
        // exception.
        if (editModel != null) {
            // The adapter is the editor's predicate table; its JTable model must be a
            // TableModelAdapter for the casts below to hold.
            PredicateTableAdapter ptAdapter = (PredicateTableAdapter) editModel.getProperty("-17023");
            if (ptAdapter != null) {
                Array newArrayObj = new Array();

                JTable table = (JTable) ptAdapter.getComponent();
                TableModelAdapter tma = (TableModelAdapter) table.getModel();
                PBasedTable pbt = tma.getTable();

                // Only column 0 is looked at; tables with no columns yield null.
                int columnCount = pbt.getColumnCount();
                if (columnCount > 0) {
                    // The column object is cast to Attribute, the type the validations read
                    // properties from.
                    Attribute attrTemp = (Attribute) pbt.getColumn(0);
                    if (attrTemp != null) {
                        attr = attrTemp;
                    }
                }
            }
        }
        return (Attribute) ras1.exitFunction(attr);
    }

    // Storage toolkit command area
    private JPanel stkCommandArea = null;
    
    // Buttons
    private JRadioButton stkCmd = null;
    /**
     * Clear button; while the command area exists it is created with a listener and nulled again
     * by cleanup.
     */
    private JButton stClearButton = null;
    private JButton stToolkitButton = null;
    private JButton stToolkitHelpButton = null;
    /**
     * Command text picked through the dialog or loaded from the model; it starts empty and is
     * reset by cleanup and the Clear button.
     */
    private String commandField = ""; // the selected situation will have this field set.

    // Fields
    private JLabel requestTypeField = null;
    /**
     * Label showing the request title; setFields fills it and the Clear button blanks it.
     */
    private JLabel requestTitleField = null;
    private JLabel requestNodeField = null;

    // Internal Properties
    private Hashtable htContext = null;
    private Object[] oParms = null;
    private Object[] oTargets = null;

    // Screen objects we need to hook or modify
    private Component glue = null; 
    /**
     * Editor radio buttons found by mapComponents; they are disabled and set whenever the toolkit
     * action is chosen.
     */
    private JRadioButton byAgent = null;
    private JRadioButton byServer = null;
    /**
     * Editor radio button that cleanup and the new-situation warning click to leave the toolkit
     * action.
     */
    private JRadioButton sysCmd = null;
    /**
     * Editor panel with a BorderLayout; while the toolkit action is selected, its whole content is
     * replaced by the command area.
     */
    private JPanel actionArea = null;
    /**
     * Editor panel with the titled BoxLayout that holds the action radio buttons; the toolkit
     * button and its glue are added here.
     */
    private JPanel actionSelection = null; 
    /**
     * Button group taken from the context in execute; it keeps the toolkit button exclusive with
     * the editor's own choices.
     */
    private ButtonGroup typeGrp = null;
    /**
     * Panel handed to getPanelExtension; cleanup revalidates and repaints it after removing the
     * toolkit button.
     */
    private JPanel basePane = null;
    /**
     * Model of the situation being edited; the command, the assigned nodes, the new-situation flag
     * and the predicate table are all read from it.
     */
    private PBasedModel editModel = null;
    /**
     * Parent for every dialog this handler shows; it stays null until getPanelExtension runs for a
     * qualifying table.
     */
    private Frame frame = null;
    /**
     * Results of the two table checks in execute; both must be true before any other method does
     * its work.
     */
    private boolean tableApplIdMatches = false;
    private boolean queryTypeExists = false;
    /**
     * Set by activate and handed to resetFields.
     */
    private boolean activated = false;
    /**
     * Becomes true after the first save, which turns off the new-situation warning for later
     * saves.
     */
    private boolean alreadyModified = false;
}
