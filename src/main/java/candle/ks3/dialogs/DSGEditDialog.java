package candle.ks3.dialogs;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionAdapter;
import candle.fw.pres.ActionAdapterEvent;
import candle.fw.pres.ActionAdapterListener;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.adapters.JToolBarAdapter;
import candle.fw.pres.adapters.PanelAdapter;
import candle.fw.pres.adapters.PredicateCellRenderer;
import candle.fw.pres.adapters.TableAdapter;
import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.AugmentedImageIcon;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GRetriever;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.AgentActions;
import candle.ks3.util.HeaderRenderer;
import candle.ks3.util.Util;
import candle.ks3.validation.StringLengthCheck;
import candle.ks3.validation.StringValidator;
import candle.ks3.validators.DSNCharCheck;
import candle.ks3.validators.DSNHQCharCheck;
import candle.ks3.validators.DSNQualifierCheck;
import candle.ks3.validators.DSNQualifierFinder;
import candle.ks3.validators.EmptyTextValueCheck;
import candle.ks3.validators.RLSMaskChecker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <h4>Overview:</h4> Dialog for editing the dataset name masks of a dataset
 * group.
 * 
 * @see candle.fw.pres.DialogAdapter
 */
public class DSGEditDialog extends DialogAdapter implements KfwIds, Ks3Ids,
		FW_Properties {

	/**
	 * COPYRIGHT
	 */
	static public final String copyright = "\nLicensed Materials - Property of Example Corp\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";

	private static final Bundle bundle = KfwBundle.getBundle();

	private static final Bundle local_bundle = Ks3Bundle.getBundle();

    private static String tableFont = null;

	static {
		tableFont = bundle.getString("Dialog");
		// Falls back to "Dialog" when the bundle gives no font name or an empty one.
		if (tableFont == null || tableFont.length() == 0)
			tableFont = "Dialog";
	}
    private static final Font TABLE_FONT = new Font(tableFont, Font.PLAIN, 12);

	private static final String MASK_COLUMN = local_bundle
			.getString("DSNG_MASK_COLUMN");

	private static final String ACTIVE_COLUMN = local_bundle
			.getString("DSNG_ACTIVE_COLUMN");

	private static final String SPACE_COLUMN = local_bundle
			.getString("DSNG_SPACE_DATA_COLUMN");

	private static final String RLS_COLUMN = local_bundle.getString("DSNG_RLS_MASK_COLUMN");

	private static final String FIELD_DELIM = ";;";

	private static final String ATTR_DELIM = ",";

	private static final String ROW_DELIM = ";";

	private static final String COM_TRUE_FLAG = "1";

	private static final String COM_FALSE_FLAG = "0";

	private static final String DTL_HIS_COL_YES_FLAG = "1";

	private static final String DTL_HIS_COL_NO_FLAG = "0";

	private static final String[] PROP_TABLE_HEADERS_V520 = {MASK_COLUMN, ACTIVE_COLUMN, SPACE_COLUMN, RLS_COLUMN};

	private static final String[] PROP_TABLE_HEADERS_V510 = {MASK_COLUMN, ACTIVE_COLUMN, SPACE_COLUMN};

	private static final String HELP_DIALOG_DSGDEF = "ks3.dialog.dsgdef";

	private static final int MIN_MASK_COLUMN_WIDTH = 118;

	private static final int PREFER_MASK_COLUMN_WIDTH = 150;

	private static final int RLS_MASK_COLUMN_INDEX = 3;

	/**
	 * The <code>unit</code>
	 */
	static Unit unit = null;
	
	static {
		unit = new Unit("DSGEditDialog", "candle.ks3.dialogs", "$Revision: 1.21.6.2.2.1 $");
	}


	/**
	 * Interface that defines the actions for this class. <br>
	 * <br>
	 * <table BORDER="1" CELLPADDING="1" CELLSPACING="1">
	 * <tr bgcolor="#378787">
     * <td><font color="#FFFFFF"><b>Name</b></font></td>
     * <td><font color="#FFFFFF"><b>Description</b></font></td>
	 * </tr>
	 * <tr bgcolor="#ACCAFF">
	 * <td><code>MASKCREATE<code></td>
     * <td>CREATE MASK ACTION. </td>
	 * </tr>
	 * <tr bgcolor="#ACCAFF">
	 * <td><code>MASKDELETE<code></td>
     * <td>MASK DELETE ACTION. </td>
	 * </tr>
	 * </table>
	 * 
	 * 
	 * 
	 * @see candle.fw.pres.adapters.PanelAdapter
	 * @see candle.fw.pres.ActionAdapter
	 */

	public interface Action {
		public static final int MASKCREATE = 2000;
		public static final int MASKDELETE = 2001;
	}

	private PBasedModel dataModel;

	private JPanel basePane = null;

	private CPanel panel = null;

	protected boolean isPanelDirty = false;

	private JLabel groupNameLabel = null;

	private JCheckBox dtlHisColCB = null;

	private JCheckBox rlsGroupCheckbox;

	private JScrollPane scrollPane = null;

	private JTable propertyTable = null;

	private int maskColumn;

	private int activeColumn;

	private int spaceColumn;

	private String groupName = null;

	private boolean isNew = false;

	private String originNode = null;

	private int agentVer = 0;

	private PropertyTableModel propertyTableModel;

	private Container frame;

	private ActionAdapter createNew = null;

	private ActionAdapter removeMask = null;

	private DSGEditPanelAdapter editPanel = null;

	private TableAdapter tableAdapter = null;

	private ToolBarAdapter adapterTools = null;

	protected boolean canModify = false;

	protected boolean isEditProtected = false;

	private Object updatingRLSMasksLock = new Object();

	private boolean updatingRLSGroup = false;

	private boolean updatingRLSMasks = false;

	/**
	 * Default constructor.
	 */
	public DSGEditDialog() {
		super(null, true, 11, false);
	}

	/**
	 * Dialog constructor for a new or an existing dsn group.
	 * 
	 * @param genericFrame
	 * @param dataModel
	 * @param gName
	 * @param originNode
	 * @param context
	 * 
	 */
	public DSGEditDialog(Container genericFrame, PBasedModel dataModel,
			String gName, String originNode, Hashtable context) {
		super(genericFrame, true, 11, false);

		// Ready.
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public,
				"DSGEditDialog(Container,PBasedModel,String,String,Hashtable)"); //$NON-NLS-4$

		// Parameters
		this.frame = genericFrame;
		this.dataModel = dataModel;
		this.groupName = gName;
		this.originNode = originNode;
		// Without an origin node agentVer stays 0, which hides both the detailed-history and RLS
		// options.
		if (this.originNode != null && this.originNode.length() != 0)
			this.agentVer = Util.getAgentVersionNum(this.originNode);

		this.canModify = Util.canModifyGroupDef();

		// Extract the TableAdapter if it's possible,
		// so we can refresh it if we make changes in
		// the dialog.
		Object candidate = context.get("-4301");
		if (candidate != null && candidate instanceof TableAdapter)
			tableAdapter = (TableAdapter) candidate;

		// A null name means a new group, and the user is prompted for one before the panel is
		// built.
		if (null == gName) {
			isNew = true;
			getNewGroupName();
		}
		// Set dialog title for either new or ordinary editing.
		setTitle(local_bundle.getString("DSNG_EDIT_PANEL_TITLE"));
		setResizable(false);

		// Fill the client pane with our custom panel.
		layoutClientPane();

		// Drop the data model into the client.
		updateClientFromModel(dataModel);

		// Size dialog according to client panel size.
		getWindow().pack();

		// Place it in the center of the screen.
		Dimension screen = dialog.getToolkit().getScreenSize();
		// The dialog is centered on the screen using its packed size.
		dialog.setLocation(
				(screen.width - getWindow().getSize().width) / 2,
				(screen.height - getWindow().getSize().height) / 2);
        // Done.
		traceFunction.exit();

	} // end public DSGEditDialog

	/**
	 * Helper method to get a new group name. Do not return until we have one.
	 * <p>
	 * The name is converted to upper case, validated, and rejected if the
	 * group already exists on the agent.
	 * <p>
	 * This method updates the internal field <code>groupName</code>.
	 * 
	 * 
	 */
	private void getNewGroupName() {
		// Ready.
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public, "getNewGroupName()"); //$NON-NLS-1$
		String dialogTitle;
		String dialogPrompt;
		String msg;

		// This keeps prompting until the name passes validation and the agent has no definition
		// for it. Each failure clears groupName and asks again.
		while (null == groupName) {
			// Prompt for new group name.
			dialogTitle = local_bundle.getString("DSNG_NEW_GROUP_TITLE");
			dialogPrompt = local_bundle.getString("DSNG_NEW_GROUP_PROMPT");
			groupName = JOptionPane.showInputDialog(frame, dialogPrompt,
					dialogTitle, JOptionPane.QUESTION_MESSAGE);
			groupName = groupName.toUpperCase();
			// Validation and the existence check both use the upper-cased name.
			msg = Util.validateDSGName(groupName);
			if (msg == null) {
				if (groupExist(groupName)) {
					JOptionPane
							.showMessageDialog(
									null,
									groupName
											+ " "
											+ local_bundle
													.getString("DSNG_MSG_GROUP_NAME_EXIST")); //$NON-NLS-1$
					groupName = null;
				}
			} else {
				JOptionPane.showMessageDialog(null, groupName + " " + msg); //$NON-NLS-1$
				groupName = null;
			}

		}

		// Log.
		if (traceFunction.isTracing(classOf.Detail))
			traceFunction.print("New group name: " + groupName); //$NON-NLS-1$

		// Done.
		traceFunction.exit();
	}

	/**
	 * <p>
	 * Checks if the group name specified by user already exists on
	 * the agent.
	 * 
	 * 
	 * @param groupName
	 * @return true if the agent has a definition for the group
	 */

	private boolean groupExist(String groupName) {
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public,
				"groupExist(String)"); //$NON-NLS-2$
		String def = null;
		// Query definition of given group from agent
		PBasedTable rTable = AgentActions.queryGroupDef(groupName.trim(),
				originNode.trim());
		int rowCount = GRetriever.getRowCount(rTable);
		if (rowCount > 0) {
			def = (String) GRetriever.getItem(rTable, 0, 0);
			// A group counts as existing only when the first cell of the first result row holds a
			// non-empty definition.
			if (def == null || def.length() == 0)
				return traceFunction.exitFunction(false);
			else
				return traceFunction.exitFunction(true);
		}
		return traceFunction.exitFunction(false);
	}

	/**
	 * Helper method to formally build the client component. This method
	 * accesses the client area of the dialog base pane, and fills it with
	 * <code>panel</code>.
	 * <p/>
	 * This method also sets up the toolbar and the mask table.
	 * 
	 * 
	 */
	private void layoutClientPane() {

		// Ready.
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public, "layoutClientPane()"); //$NON-NLS-1$

		JPanel client = getClientPane();
		Box toolBarPanel = null;
		if (client != null) {
			JPanel bounder = new JPanel(new BorderLayout());
			client.add(bounder, BorderLayout.CENTER);

			try {
				panel = local_bundle.getPanel("DSNG_EDIT_PANEL_SER", false);

			} catch (Exception x) {
				traceFunction
						.print("ERROR: Resource DSNG_EDIT_PANEL_SER could not be found, exception: "
								+ x); //$NON-NLS-1$
			}
			;
			if (panel != null) {
				editPanel = new DSGEditPanelAdapter(this);
				editPanel.setLayoutConstraints(0);
				editPanel.setSplittable(false);
				adapterTools = editPanel.buildToolBar();
				toolBarPanel = Box.createHorizontalBox();
				JPanel basePane = new JPanel(new BorderLayout());
				if (adapterTools != null) {
					toolBarPanel.add((Component) adapterTools
							.getLayoutComponent());
					toolBarPanel.add(Box.createHorizontalStrut(6));
					basePane.setBackground(SystemColor.menu);
					basePane.add(toolBarPanel, BorderLayout.CENTER);
				}

				// The toolbar is built either way but is shown only to users who may modify
				// definitions.
				if (canModify)
                    bounder.add(basePane, BorderLayout.NORTH);

				bounder.add(panel, BorderLayout.CENTER);

				// Access the JTable
				propertyTableModel = new PropertyTableModel();
				groupNameLabel = (JLabel) panel.getComponent("JLgroupName");
				dtlHisColCB = (JCheckBox) panel.getComponent("JCBDtlHisCol");
				// The detailed-history option needs agent version 10 or later. This matches the
				// version check that writes the DTLHISCL header in modelToString.
				if (agentVer < 10)
					dtlHisColCB.setVisible(false);
				else {
					// Track changes to detailed history collection
					// checkbox
					dtlHisColCB.addChangeListener(new ChangeListener() {
						public void stateChanged(ChangeEvent ce) {
							// Panel contents dirty.
							isPanelDirty = true;
						}
					});
				}

				rlsGroupCheckbox = (JCheckBox) panel.getComponent("JCBRLSGroup");
				// The RLS options need agent version 18 or later. The same threshold picks the
				// four-column header set and reads and writes the RLS field.
				if (agentVer < 18) {
					rlsGroupCheckbox.setVisible(false);
				} else {
					// Track changes to RLS group checkbox
					rlsGroupCheckbox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent itemEvent) {
							// Selecting or clearing the group checkbox copies its state into every
							// row's RLS cell. updatingRLSMasks is set around each write so the
							// table listener ignores those cell events and does not write back to
							// the checkbox. Java monitors are reentrant, so the nested
							// synchronized block on the same lock does not block.
							synchronized (updatingRLSMasksLock) {
								if (!updatingRLSGroup) {	// make updating IS NOT recursive
									int rowsCount = propertyTableModel.getRowCount();
									for (int i = 0; i < rowsCount; i++) {
										synchronized (updatingRLSMasksLock) {
											updatingRLSMasks = true;
											propertyTableModel.setValueAt(rlsGroupCheckbox.isSelected(), i, RLS_MASK_COLUMN_INDEX);
											updatingRLSMasks = false;
										}
									}
									isPanelDirty = true;
								}
							}
						}
					});

				}

				this.scrollPane = (JScrollPane) panel
						.getComponent("JScrollPane");
				propertyTable = (JTable) panel.getComponent("JTable");
				// Show the group name.
				if (groupName != null)
					groupNameLabel.setText(groupNameLabel.getText() + groupName);

				propertyTable.setModel(propertyTableModel);
				propertyTable.setRowSelectionAllowed(true);
				propertyTable.setColumnSelectionAllowed(false);
				propertyTable.setFont(TABLE_FONT);

				// Set single row selection.
				ListSelectionModel selModel = propertyTable
						.getSelectionModel();
				selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				if (!canModify)
					propertyTable.setRowSelectionAllowed(false);
                // Set column headers.
				String[] PROP_TABLE_HEADERS;
				// The header set must match RLS_MASK_COLUMN_INDEX: index 3 exists only with the
				// four-column set.
				if (agentVer >= 18)
					PROP_TABLE_HEADERS = PROP_TABLE_HEADERS_V520;
				else
					PROP_TABLE_HEADERS = PROP_TABLE_HEADERS_V510;
				int numCols = PROP_TABLE_HEADERS.length;
				for (int i = 0; i < numCols; i++) {
					propertyTableModel.addColumn(PROP_TABLE_HEADERS[i]);
				}
				TableColumnModel tcm = propertyTable.getColumnModel();
				maskColumn = tcm.getColumnIndex(MASK_COLUMN);
				activeColumn = tcm.getColumnIndex(ACTIVE_COLUMN);
				spaceColumn = tcm.getColumnIndex(SPACE_COLUMN);

				HeaderRenderer hr = new HeaderRenderer();
				PredicateCellRenderer cellRenderer = new PredicateCellRenderer();

				// Opaque, centered check box used to edit the flag columns.
				JCheckBox editCB = new JCheckBox();
				editCB.setOpaque(true);
				editCB.setHorizontalAlignment(SwingConstants.CENTER);
				if (!canModify)
					editCB.setEnabled(false);
				editCB.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent ce) {
						// Panel contents dirty.
						isPanelDirty = true;
					}
				});

				// One check-box editor is shared by every flag column.
				DefaultCellEditor cellEditor = new DefaultCellEditor(editCB);

				// Column 0 is assumed to be the mask column, since both header arrays list
				// MASK_COLUMN first.
				for (int i = 0; i < tcm.getColumnCount(); i++) {
					tcm.getColumn(i).setHeaderRenderer(hr);

					// The mask column gets its own text editor below.
					if (i != 0) {
						tcm.getColumn(i).setCellRenderer(cellRenderer);
						tcm.getColumn(i).setCellEditor(cellEditor);
					}
				}
				JTextField jf = new JTextField();
				// Any change to the mask text disables the first three toolbar components until
				// editing stops, is cancelled or is left with Escape.
				jf.getDocument().addDocumentListener(new DocumentListener() {

					public void removeUpdate(DocumentEvent e) {
						protectEditing();
					}

					public void changedUpdate(DocumentEvent e) {
						protectEditing();
					}

					public void insertUpdate(DocumentEvent e) {
						protectEditing();
					}
				});

				jf.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						super.keyPressed(e);
						if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
							leaveEditing();
					}
				});

				DSNCellEditor dsnCellEditor = new DSNCellEditor(jf);
				tcm.getColumn(0).setCellEditor(dsnCellEditor);

				propertyTable.getTableHeader().setFont(TABLE_FONT);

				TableColumn tc = tcm.getColumn(maskColumn);

				tc.setPreferredWidth(PREFER_MASK_COLUMN_WIDTH);
				tc.setMinWidth(MIN_MASK_COLUMN_WIDTH);

				if (agentVer >= 18) {
					propertyTable.getModel().addTableModelListener(new TableModelListener() {
						@Override
						public void tableChanged(TableModelEvent tableModelEvent) {
							int columnIndex = tableModelEvent.getColumn();
							// Only events for the RLS column recompute the group checkbox. Row
							// inserts and removals report all columns, so adding or deleting a
							// mask leaves the checkbox unchanged.
							if (columnIndex == RLS_MASK_COLUMN_INDEX) {
								synchronized (updatingRLSMasksLock) {
									if (!updatingRLSMasks) {	// make updating IS NOT recursive
										for (int i = 0; i < propertyTable
												.getRowCount();
												i++) {
											// One unchecked row clears the group checkbox.
											// updatingRLSGroup stops the item listener from then
											// clearing the RLS flag on every row.
											if (!((Boolean) propertyTableModel.getValueAt(i, RLS_MASK_COLUMN_INDEX)))
											{
												synchronized (updatingRLSMasksLock) {
													updatingRLSGroup = true;
													rlsGroupCheckbox.setSelected(false);
													updatingRLSGroup = false;
												}
												return;
											}
										}
										// Every row is checked, so the group checkbox is set. With
										// zero rows the loop finds nothing and the box is also
										// set. An item event fires only if the state changes. Its
										// listener rewrites every row with true, which those rows
										// already hold, and marks the panel dirty.
										rlsGroupCheckbox.setSelected(true);
									}
								}
							}
						}
					});
				}
				propertyTable.doLayout();

			} else {
				if (traceFunction.isTracing(classOf.Detail))
					traceFunction.print("DSNG panel load failed."); //$NON-NLS-1$
			}

		}

		// Done.
		traceFunction.exit();
	}

	private boolean isRLSMaskRow(int row) {
		// For agents below version 18 this is always false and the RLS column is never read.
		return(agentVer >= 18 && ((Boolean) propertyTableModel.getValueAt(row, RLS_MASK_COLUMN_INDEX)));
	}

	private boolean validateAllMasks() {
		if (propertyTable.getRowCount() == 0) {
			JOptionPane.showMessageDialog(null,
					local_bundle.getString("DSNG_MSG_MASK_EMPTY"));
			return false;
		}

		for (int row = 0; row < propertyTable.getRowCount(); row++) {
			String mask = (String) propertyTableModel.getValueAt(row, 0);
			if (!validateDSNMask(mask, isRLSMaskRow(row))) {
				propertyTable.getSelectionModel().setSelectionInterval(row, row);
				return false;
			}
		}

		return true;
	}

	/**
	 * Overloaded method from
	 * {@link candle.fw.pres.DialogAdapter DialogAdapter}
	 * 
	 * @param e -
	 *            the event
	 */
	public void editOK(EditEvent e) {
		// Ready.
		Function traceFunction = null;
		traceFunction = unit
				.entry(entryOf.Public, "editOK(EditEvent)"); //$NON-NLS-1$

		TableCellEditor tce = null;
		// An open cell edit is committed before validation. If the mask editor rejects the text,
		// editing stays open and the dialog stays up. A successful commit always marks the panel
		// dirty.
		if (propertyTable.isEditing()) {
			tce = propertyTable.getCellEditor();
			if (!tce.stopCellEditing())
				return;
			else
				isPanelDirty = true;
		}

		// An empty table is rejected. Otherwise the first row that fails validation is selected
		// and the dialog stays open.
		if (!validateAllMasks())
			return;

		// The agent is updated only when the user may modify definitions and something changed.
		// Otherwise OK just closes the dialog.
		if (canModify && isPanelDirty) {
			updateModelFromClient(dataModel);
			if (tableAdapter != null)
				Util.syncRefreshWorkspace(tableAdapter);
		}

		end();
		traceFunction.exit();
	}

	/**
	 * Overloaded abstract method from
	 * {@link candle.fw.pres.DialogAdapter DialogAdapter}
	 * 
	 * @param evt -
	 *            the event
	 */
	public void editCancel(EditEvent evt) {
		// Ready.
		Function traceFunction = null;
		traceFunction = unit
				.entry(entryOf.Public, "editCancel(EditEvent)"); //$NON-NLS-1$

		end();

		traceFunction.exit();

	}

	/**
	 * Overloaded method from
	 * {@link candle.fw.pres.DialogAdapter DialogAdapter}
	 * 
	 * @param evt -
	 *            the event
	 */
	public void editHelp(EditEvent evt) {

		// Ready.
		Function traceFunction = null;
		traceFunction = unit
				.entry(entryOf.Public, "editHelp(EditEvent)"); //$NON-NLS-1$

		HelpManager.loadTopic(HELP_DIALOG_DSGDEF, null);

		EditAdapter editAdapter = (EditAdapter) getEditAdapter(appContext);
		if (editAdapter != null)
			editAdapter.editHelp(evt);

		traceFunction.exit();

	} // end editHelp

	/**
	 * Protect editing.
     */
	public void protectEditing() {
		if (!isEditProtected) {
			JToolBarAdapter jtba = (JToolBarAdapter) adapterTools.getComponent();
			// Components beyond the toolbar's end come back as null and are skipped.
			for (int i = 0; i < 3; i++) {
				if (!(jtba == null || jtba.getComponentAtIndex(i) == null))
					jtba.getComponentAtIndex(i).setEnabled(false);
            }
			isEditProtected = true;
		} // end if
	}

	/**
	 * Leave editing.
     */
	public void leaveEditing() {
		if (isEditProtected) {
			// Leaving edit mode also re-enables the OK button.
			this.getButtonPanel().setEnabled(OK, true);
			JToolBarAdapter jtba = (JToolBarAdapter) adapterTools.getComponent();
			for (int i = 0; i < 3; i++) {
				if (!(jtba == null || jtba.getComponentAtIndex(i) == null))
					jtba.getComponentAtIndex(i).setEnabled(true);
            }
			isEditProtected = false;
		} // end if

	}

	/**
	 * Overloaded method from
	 * {@link candle.fw.pres.DialogAdapter DialogAdapter}
	 * 
	 * @param dataModel -
	 *            the DataModel (as a PBasedModel)
	 */
	public boolean updateClientFromModel(PBasedModel dataModel) {
		// Ready.
		String sDefs = null;
		Function traceFunction = null;
		traceFunction = unit
				.entry(entryOf.Public,
						"updateClientFromModel(PBasedModel)"); //$NON-NLS-1$

		// Query the definition of this group from the Agent.
		PBasedTable resultsTable = AgentActions.queryGroupDef(groupName
				.trim(), originNode.trim());
		// parse and put the contents into the Table Model
		parseAndUpdate(resultsTable);

		// A group with no stored masks starts with detailed history checked and one blank row, so
		// the user has a row to edit.
		if (propertyTableModel.getRowCount() == 0) {
			dtlHisColCB.setSelected(true);
			createMask();
		}

		// Done.
		return traceFunction.exitFunction(true);

	}

	/**
	 * Overloaded method from
	 * {@link candle.fw.pres.DialogAdapter DialogAdapter}
	 * 
	 * @param dataModel -
	 *            the DataModel (as a PBasedModel)
	 */
	public void updateModelFromClient(PBasedModel dataModel) {
		// Ready.
		Function traceFunction = null;
		traceFunction = unit
				.entry(entryOf.Public,
						"updateModelFromClient(PBasedModel)"); //$NON-NLS-1$

		// Send the update to the back-end.
		updateBackend();

		// Done.
		traceFunction.exit();
	}

	/*
	 * ACTION Method *
	 */
	/**
	 * Action method
	 */
	public void createMask() {
		// Ready.
		Function traceFunction = null;
		traceFunction = unit
				.entry(entryOf.Public, "createMask()");

		// Dummy mask
		Object[] sample = new Object[] { "", true, true, false };
		// The row always has four values. With the three-column layout used for agents below
		// version 18, DefaultTableModel trims the row to the column count and drops the RLS value.
		// Adding a row does not mark the panel dirty.
		propertyTableModel.addRow(sample);

		// Done.
		traceFunction.exit();
	}

	/*
	 * ACTION Method *
	 */

	/**
	 * Action method
	 */
	public void removeMask() {
		// Ready.
		Function traceFunction = null;
		traceFunction = unit
				.entry(entryOf.Public, "removeMask()");
		// make sure that something from table was chosen!
		int iSelectedRow = propertyTable.getSelectedRow();
		if (iSelectedRow != -1) {
			propertyTableModel.removeRow(iSelectedRow);
			isPanelDirty = true;
		}
		int numOfRows = propertyTable.getRowCount();
		// After a removal the selection stays at the same index, or moves to the new last row.
		// Example: removing index 2 of 3 rows selects index 1. With no rows left, nothing is
		// selected.
		if (numOfRows <= iSelectedRow) {
			iSelectedRow = numOfRows - 1;
		}
		if (numOfRows != 0 && iSelectedRow >= 0) {
			propertyTable.setRowSelectionInterval(iSelectedRow, iSelectedRow);
		}

		// Done.
		traceFunction.exit();
	}

	/**
	 * Helper method to take the interesting information from the input
	 * <code>PBasedTable</code>, and add its masks as rows to the table model
	 * of the management "group".
	 * 
	 * @param resultsTable -
	 *            the <code>PBasedTable</code> to parse
	 * 
	 */
	public void parseAndUpdate(PBasedTable resultsTable) {

		// Ready.
		Function traceFunction = null;
		traceFunction = unit
				.entry(entryOf.Public,
						"parseAndUpdate(PBasedTable)"); //$NON-NLS-1$

		int rowCount = GRetriever.getRowCount(resultsTable);
		if (0 < rowCount) {
			int whichRow = 0; // Retrieve info from first row (Definition
			// column) only.
			int whichColumn = 0; // Retrieve info from first row (Definition
			// column) only.

			Object oValue = GRetriever.getItem(resultsTable, whichRow,
					whichColumn);
			// Typecast from a generic Object to the Definition String
			String sValue = (String) oValue;

			// check for DTLHISCL definitions
			int fieldDelim = sValue.indexOf(FIELD_DELIM);
			// if DTLHISCL,EQ,[0|1] is not found, default it to selected
			if (-1 == fieldDelim) {
				dtlHisColCB.setSelected(true);
			} else {
				// The detailed-history flag is the single character just before ";;". For
				// "DTLHISCL,EQ,1;;A.B,1,0;" the delimiter sits at index 13, so index 12 holds '1'
				// and the box is checked. Any character other than "1" clears it.
				if (sValue.charAt(fieldDelim - 1) == COM_TRUE_FLAG.charAt(0)) {
					dtlHisColCB.setSelected(true);
				} else
					dtlHisColCB.setSelected(false);

				// The header and both delimiter characters must be dropped first. Otherwise the
				// row tokenizer below would split on each ';' and read "DTLHISCL,EQ,1" as a mask
				// row. In the example the rest is "A.B,1,0;".
				sValue = sValue.substring(fieldDelim + FIELD_DELIM.length());
			}
			// StringTokenizer merges consecutive ';' and never returns empty tokens. An empty row
			// between two delimiters is therefore skipped rather than added.
			StringTokenizer stToken = new StringTokenizer(sValue, ROW_DELIM);
			String sTemp = null;
			boolean isRLSGroup = true;
			boolean rlsGroupSet = false;
			while (stToken.hasMoreTokens()) {
				// These defaults cover fields missing from a row: active and space data are on,
				// RLS is off. A row holding only a mask therefore loads as active, with space data
				// and no RLS.
				Object[] sample = new Object[] { "", true, true, false };
				// get entire mask rule
				String sDef = stToken.nextToken();
				StringTokenizer stAttribs = new StringTokenizer(sDef, ATTR_DELIM);
				// get Mask field
				if (stAttribs.hasMoreTokens()) {
					sTemp = stAttribs.nextToken().trim();
					if (sTemp.length() == 0) {
						// an empty mask ends the list
						break;
					} else
						sample[0] = sTemp;
				}
				// get Active field
				if (stAttribs.hasMoreTokens()) {
					sTemp = stAttribs.nextToken().trim();
					// A flag field of only blanks trims to empty and reads as true. Only "1" or
					// blank give true; any other value gives false.
					if (sTemp.equals(COM_TRUE_FLAG) || sTemp.length() == 0) {
						sample[1] = true;
					} else
						sample[1] = false;
				}
				// get Space field
				if (stAttribs.hasMoreTokens()) {
					sTemp = stAttribs.nextToken().trim();
					if (sTemp.equals(COM_TRUE_FLAG) || sTemp.length() == 0) {
						sample[2] = true;
					} else
						sample[2] = false;
				}
				// The fourth field is read only for agents at version 18 or later. For older
				// agents any extra field is ignored and the RLS value stays false.
				if (agentVer >= 18 && stAttribs.hasMoreTokens()) {
					// get RLS field
					sTemp = stAttribs.nextToken().trim();
					boolean rlsMask = (sTemp.equals(COM_TRUE_FLAG) || sTemp.isEmpty());
					sample[RLS_MASK_COLUMN_INDEX] = rlsMask;
					isRLSGroup &= rlsMask;		// ALL MASKS HAVE TO BE RLS MASK, to consider group is RLS group
					// This records that at least one row carried an RLS field. If none did, the
					// group checkbox keeps its current state.
					rlsGroupSet = true;
				}
				// fill the string array
				propertyTableModel.addRow(sample);
			}
			// If this changes the checkbox state, the item listener fires. It writes the same
			// value into every row's RLS column and marks the panel dirty.
			if (rlsGroupSet)
				rlsGroupCheckbox.setSelected(isRLSGroup);
		}

		// Done.
		traceFunction.exit();

	}

	/**
	 * Helper method to update the backend agent with the
	 * current group definition directly from the dialog.
	 * 
	 * 
	 */
	public void updateBackend() {
		// Ready.
		Function traceFunction = null;
		traceFunction = unit
				.entry(entryOf.Public, "updateBackend()");

		// Construct the String of definitions for this group's dsn masks.
		String sDefs = modelToString();
		// The string can be empty only when no header is written, meaning an agent below version
		// 10. In that case the table must be empty or start with a blank mask, and then nothing is
		// sent.
		if (sDefs.length() == 0) {
			traceFunction.exit();
			return;
		}

		// Invoke the update method.
		AgentActions.updateGroupDef(groupName.trim(), sDefs, originNode);

		// Done.
		traceFunction.exit();

	}

	public String modelToString() {
		Function traceFunction = null;
		traceFunction = unit
				.entry(entryOf.Public, "modelToString()");

		// Construct the String of definitions for this group's dsn masks.
		StringBuffer sDefs = new StringBuffer();

		// construct dtlhistcl mask
		if (agentVer >= 10) {
			// The header "DTLHISCL,EQ,0|1;;" is written only for agents at version 10 or later.
			// parseAndUpdate depends on the ";;" to split it from the masks. Example output for
			// version 18: "DTLHISCL,EQ,1;;A.B,1,0,1;".
			sDefs.append("DTLHISCL" + ATTR_DELIM);
			sDefs.append("EQ" + ATTR_DELIM);
			sDefs.append(dtlHisColCB.isSelected() ? DTL_HIS_COL_YES_FLAG
					: DTL_HIS_COL_NO_FLAG);
			sDefs.append(FIELD_DELIM);
		}
		int iRows = propertyTableModel.getRowCount();
		for (int i = 0; i < iRows; i++) {
			String sMask = (String) propertyTableModel.getValueAt(i, 0);
			// A blank mask ends serialization, and rows after it are not sent. parseAndUpdate
			// stops at a blank mask in the same way.
			if (sMask.trim().length() == 0)
				break;
			sDefs.append(sMask);
			sDefs.append(ATTR_DELIM);
			sDefs.append(((Boolean) propertyTableModel.getValueAt(i, 1))
					.booleanValue() ? COM_TRUE_FLAG : COM_FALSE_FLAG);

			sDefs.append(ATTR_DELIM);
			sDefs.append(((Boolean) propertyTableModel.getValueAt(i, 2))
					.booleanValue() ? COM_TRUE_FLAG : COM_FALSE_FLAG);
			// The RLS flag is appended only when the table has the fourth column.
			// RLS_MASK_COLUMN_INDEX exists only for version 18 or later.
			if (agentVer >= 18) {
				sDefs.append(ATTR_DELIM);
				sDefs.append(((Boolean) propertyTableModel.getValueAt(i, RLS_MASK_COLUMN_INDEX))
						.booleanValue() ? COM_TRUE_FLAG : COM_FALSE_FLAG);
			}
			sDefs.append(ROW_DELIM);
		}
		return (String) traceFunction.exitFunction(sDefs
				.toString());
	}

	/**
	 * Cells of the Group Property Table are editable only if the user may
	 * modify group definitions.
	 * 
	 */
	private class PropertyTableModel extends DefaultTableModel {
		/**
		 * Every cell, flags included, is editable only when the user may modify group definitions.
		 */
		public boolean isCellEditable(int row, int column) {
			return canModify;
		}
	}

	/**
	 * Private inner class.
	 * 
	 * @see javax.swing.DefaultCellEditor
	 */
	private class DSNCellEditor extends DefaultCellEditor {

		public DSNCellEditor(JTextField jt) {
			super(jt);
			// track changes to text editing.
			addCellEditorListener(new CellEditorListener() {
				public void editingCanceled(ChangeEvent c) {
					leaveEditing();
				}

				public void editingStopped(ChangeEvent c) {
					leaveEditing();
					isPanelDirty = true;
				}
			});
		}

		public boolean stopCellEditing() {
			// The selected row decides whether RLS or qualifier rules apply. Selection is
			// single-row, so this relies on the edited row being the selected one.
			int row = propertyTable.getSelectedRow();
			if (validateDSNMask((String) this.getCellEditorValue(), isRLSMaskRow(row))) {
				if (this.getComponent() instanceof JTextField) {
					JTextField editor = ((JTextField) this.getComponent());
						// Validation runs on the text as typed, and the stored value is then
						// upper-cased.
						editor.setText(editor.getText().toUpperCase());
				}
				return (super.stopCellEditing());
			}
			return false;
		}

		/**
		 * Editing is allowed only if the user may modify group definitions.
		 */
		public boolean isCellEditable(EventObject anEvent) {
			if (!canModify)
				return false;
			return super.isCellEditable(anEvent);
		}
	}

	/** Extension of PanelAdapter. */
	private class DSGEditPanelAdapter extends PanelAdapter implements ActionAdapterListener {

		private DSGEditDialog theDialog;

		/** Constructor to use when building the definition from scratch. */
		private DSGEditPanelAdapter(DSGEditDialog dialog) {
			super();
			this.theDialog = dialog;
			this.setPopupEnabled(true);
		}

		/**
		 * Overloaded method from {@link candle.fw.pres.adapters.PanelAdapter}
		 */
		public boolean isSplittable() {
			return false;
		}

		/**
		 * Builds the toolbar with the create mask and remove mask actions.
		 */
		public ToolBarAdapter buildToolBar() {
			// Ready.
			Function traceFunction = null;
			traceFunction = unit.entry(entryOf.Public, "buildToolBar()");

			// Init.
			ToolBarAdapter tba = null;
			tba = new ToolBarAdapter(this.getAppContext());
			AugmentedImageIcon createNewIcon = null;

			// Instantiate a (customized) Icon for the New Mask action.
			createNewIcon = new AugmentedImageIcon(local_bundle
					.getImage("DSNG_MASK_ICON"));
			Image overlayImage = local_bundle.getImage("DSNG_NEW_ICON");
			AugmentedImageIcon.Glyph glyph = AugmentedImageIcon
					.createGlyph(overlayImage, 2, 11);
			createNewIcon.setGlyph(glyph);

			// Instantiate a (customized) Icon for the Remove Mask action.
			AugmentedImageIcon removeMaskIcon = new AugmentedImageIcon(
					local_bundle.getImage("DSNG_MASK_ICON"));
			overlayImage = local_bundle.getImage("DSNG_REMOVE_ICON"); //$NON-NLS-1$
			glyph = AugmentedImageIcon.createGlyph(overlayImage, 2, 11);
			removeMaskIcon.setGlyph(glyph);

			// Create the ActionAdapters for New Mask.
			DSGEditDialog.this.createNew = new ActionAdapter(this, Action.MASKCREATE,
					local_bundle.getString("DSNG_CREATE_MASK_TEXT"),
					createNewIcon);
			tba.addAction(DSGEditDialog.this.createNew);

			// Create the ActionAdapters for Remove Mask.
			DSGEditDialog.this.removeMask = new ActionAdapter(this, Action.MASKDELETE,
					local_bundle.getString("DSNG_REMOVE_MASK_TEXT"),
					removeMaskIcon);
			tba.addAction(DSGEditDialog.this.removeMask);

			return (ToolBarAdapter) traceFunction.exitFunction(tba);
		}

		public void actionPerformed(ActionAdapterEvent e) {
			Function traceFunction = null;
			traceFunction = unit.entry(entryOf.Public,
					"actionPerformed(ActionEvent)");


			switch (e.getAction()) {
			case Action.MASKCREATE:
				theDialog.createMask();
				break;
			case Action.MASKDELETE:
				theDialog.removeMask();
				break;
			default:
				break;
			}

			// Done.
			traceFunction.exit();
		}

		public void cleanup() {
			super.cleanup();
			theDialog = null;
		}

	} // end private inner class DSGEditPanelAdapter

	/**
	 * Validate the datasource name mask.
	 * <p>
	 * Errors show a message and return false. Warnings show a message but
	 * return true.
	 * 
	 * @param theMask The text mask to validate
	 * @param rlsMask Whether the mask is an RLS mask
	 * @return a boolean indicating the validity of the datasource name.
	 */
	public boolean validateDSNMask(String theMask, boolean rlsMask) {

		// Ready.
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public,
				"validateDSNMask(String, boolean)");

		// Initialize warning level validator
		StringValidator warningValidator = new StringValidator();
		// Qualifiers error checks.
		warningValidator.addCharCheck(new DSNQualifierFinder(), 1,
				new DSNHQCharCheck(), false);

		// Initialize error level validation
		StringValidator errorValidator = new StringValidator();
		// Empty field check.
		errorValidator.addStringCheck(new EmptyTextValueCheck());
		// Character checking.
		errorValidator.addCharCheck(new DSNCharCheck());
		// Maximum length of 44.
		errorValidator.addStringCheck(new StringLengthCheck(44));

		// RLS masks replace the qualifier error check with RLSMaskChecker. The length, character
		// and empty checks apply to both kinds. Warnings only show a message and never block.
		if (!rlsMask) {
            // Qualifiers error checks.
			errorValidator
					.addStringCheck(new DSNQualifierFinder(), new DSNQualifierCheck(), true);
		} else {
			// RLS filter checks.
			errorValidator.addStringCheck(new RLSMaskChecker());
		}

		// Run validation
		if (errorValidator.validate(theMask)) {
			// If warning validation errors were caught,
			// display Warning dialog with warning message, and
			// return true.
			if (!warningValidator.validate(theMask)) {
				JOptionPane.showMessageDialog(null, warningValidator
						.getLastMessage());
			}
			return traceFunction.exitFunction(true);
		} else {
			// If an error condition was caught, present
			// error messages and return false.
			JOptionPane.showMessageDialog(null, errorValidator.getLastMessage());
			return traceFunction.exitFunction(false);
		}
	}

	public void cleanup() {
		Function traceFunction = null;
		traceFunction = unit.entry(entryOf.Public, "cleanup()");

		super.cleanup();
		this.setVisible(false);
		close();
		// The toolbar and panel adapters are cleaned up before their references are dropped.
		adapterTools.cleanup();
		createNew = null;
		removeMask = null;
		adapterTools = null;
		editPanel.cleanup();
		editPanel = null;
		tableAdapter = null;
		panel.cleanup();
		panel = null;

		traceFunction.exit();
	}

}
