/*
 * Runs a query and lists its result in a read-only, sortable, multi-select table, and offers
 * right-click actions on the selected rows. The first readBackend call builds the column headings
 * once from the result's column attributes and any extra ones added by subclasses; every call then
 * replaces all rows. Table column 0 is hidden and holds each row's index in the query result, so
 * the popup can map table rows back to result rows even after rows are skipped or re-sorted.
 * ActionDispatcher listens for mouse popups on the table and for menu-item clicks, and starts each
 * chosen handler on a new thread. Subclasses shape the table through the layout hooks,
 * evaluateAttribute, shouldAddRow and setColumnTitle.
 */
package candle.ks3.dialogs;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GACellEditor;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GQuery;
import candle.ks3.generic.GTable;
import candle.ks3.resources.DocKs3Bundle;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Keeps the query result, the column model and the popup dispatcher for one dialog instance.
 */
public abstract class QueryListDialog extends DynamicOdiAccessDialog
			implements KfwIds, Ks3Ids {

//--------------------------------------

	private static final long serialVersionUID = 8465915980839942435L;

  public static final String copyright =
"\n" +
"Licensed Materials - Property of Acme Systems\n" +
"5698-A46\n" +
"Copyright Acme Systems 2006, 2007 All Rights Reserved\n" +
"US Government Users Restricted Rights - Use, duplication or\n" +
"disclosure restricted by GSA ADP Schedule Contract with\n" +
"Acme Systems.\n";

  static Unit unit = null;
  static { unit = new Unit ( "QueryListDialog"
                           , "candle.ks3.dialogs"
                           , "$Revision: 1.6 $"
                           );}

  /**
   * Resolves menu texts and the title overrides set through setColumnTitle.
   */
  protected static final Bundle local_bundle = Ks3Bundle.getBundle();
  /**
   * Resolves default column headings and enum display strings.
   */
  protected static final Bundle localdoc_bundle = DocKs3Bundle.getBundle();

  private static final Font TABLE_FONT = new Font("Dialog", Font.PLAIN, 12);

  /**
   * Resource names of the scroll pane and the table in the dialog's field definitions.
   */
  private static final String SPLIST = "SPList";
  private static final String TBLIST = "TBList";

  /**
   * Taken from the data context in setDataContext; its workspace is refreshed after each
   * updateClientFromModel.
   */
  protected TableAdapter tableAdapter;

  /**
   * Latest query result; setTargets reads popup targets from it by the hidden sequence number.
   */
  protected PBasedTable queryResult;

  private GTable tbList;

  /**
   * Keeps the column layout to a single build per dialog, so later readBackend calls only swap the
   * rows.
   */
  boolean tableSetupDone = false;

  /**
   * List order fixes the table columns: entry j is shown in table column j + 1. Entries below the
   * query's column count take query data; the rest come from evaluateAttribute.
   */
  private ArrayList<Attribute> columnAttributes = new ArrayList<Attribute>();

  /**
   * Keyed by each attribute's "-16003" property; an attribute with a duplicate key replaces the
   * earlier entry.
   */
  private Hashtable<String, Attribute> columnTable = new Hashtable<String, Attribute>();

  /**
   * Keyed by table column index, starting at 1 because column 0 is the hidden sequence column;
   * each value is a local_bundle key that replaces the default heading.
   */
  private Hashtable<Integer, String> columnTitles = new Hashtable<Integer, String>();

  /**
   * Acts as mouse listener on the table and as action listener on every item made by addMenuItem.
   */
  ActionDispatcher actionDispatcher = new ActionDispatcher(this);

//----------------------------------------------------------------------------

public QueryListDialog ()
{
  super();
}

//----------------------------------------------------------------------------

public QueryListDialog ( int buttons
                       , Hashtable context
                       , Object[] targets
                       )
{
  super(buttons,context,targets);
}

//----------------------------------------------------------------------------

protected void setDialogParms()
{
  super.setDialogParms();
  setValidateAtEnd(true);
  setAppBundle(Ks3Bundle.getBundle());
  setMsgBundle (Ks3Bundle.getBundle()); // msg bundle
  setDialogMaxSize(0,750);
  setDialogMinSize(750,0);
}

//----------------------------------------------------------------------------

protected void loadFieldDef()
{
  super.loadFieldDef();

  // setupPanels dereferences tbList, so this must run before setupPanels.
  tbList = newTable ( TBLIST );
}

//----------------------------------------------------------------------------

protected void setupPanels()
{
  super.setupPanels();

  GComponent gc = getGComponent ( SPLIST );
  // The SPLIST component must be a JScrollPane, or this cast throws ClassCastException.
  JScrollPane scrollPane = (JScrollPane) gc.getComponent();
  scrollPane.setPreferredSize ( new Dimension(70,300) );

  tbList.setReadOnly(true);

  tbList.setAllowColumnSort(true);            // allow sorting of columns
  tbList.setGrowable(false);

  tbList.setSelectionPolicy
    ( GTable.MULTIPLE_INTERVAL_SELECTION );
  // Mouse presses and releases on the table reach ActionDispatcher, which decides whether to show
  // the popup.
  tbList.addMouseListener ( actionDispatcher );
}

//----------------------------------------------------------------------------

public void setDataTargets(Object[] targets) {

  super.setDataTargets(targets);

  if (getDataTargets()!=null && getDataTargets().length>0) {
    // Only the first target's ORIGINNODE is read; targets[0] must be a PBasedTable.Row.
    originNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0],
                                            "ORIGINNODE");

    PBasedModel selectedModel = getNavigator().getSelectedModel();
    String nodeProperty = (String) selectedModel.getProperty("NODE");

    // The origin node is stored only when the selected model has no NODE yet, so an existing node
    // is kept.
    if ( nodeProperty == null || nodeProperty.equals("") )
      selectedModel.putProperty("NODE", originNode);
  }
}

//----------------------------------------------------------------------------

public void setDataContext(Hashtable context)
{
  super.setDataContext(context);

  // A TableAdapter already stored under "-4301" is remembered together with its workspace; the key
  // is then overwritten with this dialog, so later readers of the context get the dialog. context
  // must not be null.
  Object o = context.get("-4301");
  if (o != null  &&  o instanceof TableAdapter) {
    tableAdapter = (TableAdapter)o;
    setWorkspace(tableAdapter.getWorkspace());
  }

  context.put("-4301",this);
}

//----------------------------------------------------------------------------

public void readBackend(){

  GQuery query = getInputQuery();

  if ( query != null ) {

  // run the query & get the result

        query.runQuery();

        queryResult = query.getResult();

        // Columns are collected only on the first run, so attribute order comes from the first
        // result.
        if ( !tableSetupDone ) {

          for ( Enumeration<Attribute> e = queryResult.getColumns().elements();
            e.hasMoreElements(); ) {

              Attribute attribute = e.nextElement();

              columnAttributes.add(attribute);
              columnTable.put((String)attribute.getProperty("-16003"),attribute);
          }

          setupTableLayout();
          tableSetupDone = true;
        }

        // Runs on every call, including the first, after the layout is ready.
        addDataRows(query);
  }
}

//-----------------------------------------------------------------------------

protected boolean addTableColumn(String tableName, String columnName) {
  // Takes the first attribute of the named table whose "-16003" property equals columnName, and
  // appends it after the query columns; returns false if none matches. For the column to get a
  // heading, call it before the layout is built, for example from beforeSetupTableLayout.
  ArrayList<Attribute> attrList = getOdiTablesAttributesList(tableName,false,false);

  for (Attribute attr : attrList) {
    String attrColumn = (String)attr.getProperty("-16003");

    if (attrColumn != null && attrColumn.equals(columnName)) {
      columnAttributes.add(attr);
      columnTable.put(columnName, attr);
      return true;
    }
  }

  return false;
}

//-----------------------------------------------------------------------------

protected void sortTableColumn(int column, int sortType) {
  // Column numbers here are table indexes, where 0 is the hidden sequence column; getColumnIndex
  // returns indexes in this form.
  tbList.resortData(column, sortType);
}

//-----------------------------------------------------------------------------

protected void hideTableColumn(int column) {
  tbList.hideColumn(column);
}

//-----------------------------------------------------------------------------

protected void setTableColumnCellEditor(int column, GACellEditor editor) {
  tbList.setColumnCellEditor(column, editor);
}

//-----------------------------------------------------------------------------

private void setupTableLayout() {

  // Runs before the column count is read, so columns or titles added here are included in the
  // layout.
  beforeSetupTableLayout();

  int columnCount = columnAttributes.size();

  // With no attributes, no names are set and column 0 is not hidden, but afterSetupTableLayout
  // still runs.
  if (columnCount > 0) {
    // For example, 3 attributes give 4 names, with "seq" at index 0 and the attributes at 1 to 3.
    String[] columnNames = new String[columnCount + 1];  // 1 extra for a sequence number column

    columnNames[0] = "seq";

    for (int i=0; i<columnCount; i++) {
      String title = columnTitles.get(i + 1);

      if (title != null) {
        columnNames[i + 1] = local_bundle.getString(title);
      } else {
        Attribute attribute = columnAttributes.get(i);

        // Default heading key is the attribute's "-16002" value, a dot, then its "-16003" value;
        // values A and B give key "A.B".
        columnNames[i + 1] = localdoc_bundle.getString
            (  attribute.getProperty("-16002").toString()
            +  "."
            +  attribute.getProperty("-16003").toString()
            );
      }

      // Newlines become <br> and the text is wrapped in centered HTML so Swing renders multi-line
      // headings; "Used\nSpace" becomes <html><p align="center">Used<br>Space</p></html>.
      columnNames[i + 1] = columnNames[i + 1].replaceAll("\n", "<br>");
      columnNames[i + 1] = "<html><p align=\"center\">" + columnNames[i + 1] + "</p></html>";
    }

    tbList.setColumnNames(columnNames);
    // Hidden, but its values stay in each row for setTargets.
    tbList.hideColumn(0);
  }

  afterSetupTableLayout();
}

//-----------------------------------------------------------------------------

protected void beforeSetupTableLayout() {}

//-----------------------------------------------------------------------------

protected void afterSetupTableLayout() {}

//-----------------------------------------------------------------------------

protected void addDataRows(GQuery queryIn) {
  GQuery query = queryIn;

  int lastRow = tbList.getNumberOfRows() - 1;

  // Rows are removed from last to first, so removing one does not shift the indexes of those still
  // to be removed.
  for (int i=lastRow;i>=0; i--) {
    tbList.removeDataRow(i);
  }

  int queryColumnCount = query.getColumnCount();

  for (int i=0;i<query.getRowCount();i++) {
    ArrayList<Object> rowData = new ArrayList<Object>();

    // The query row index, stored as a string, is the link setTargets parses back; the table
    // position cannot be used because shouldAddRow may skip rows and sorting reorders them.
    rowData.add(Integer.toString(i));

    for (int j=0;j<columnAttributes.size();j++) {
      Attribute attr = columnAttributes.get(j);
      Object columnData = null;

      if (j < queryColumnCount) {
        columnData = query.getItem(i, j);
      } else {
        // Columns past the query's column count are computed from the row built so far: the
        // sequence number plus the preceding column values.
        Object evaluateData = this.evaluateAttribute(attr, rowData);

        if (evaluateData != null) {
          columnData = evaluateData;
        }
      }

      Object attrenum = attr.getProperty("-16015");
      // For an attribute with a "-16015" property, the raw value is replaced by its localized
      // string from getEnumValueID, but only when the lookup yields a non-empty string.
      if (attrenum!=null && columnData!=null) {
    	  String enumValueID = getEnumValueID(attr, columnData.toString());

    	  String enumValueString = localdoc_bundle.getString(enumValueID);
    	  if (enumValueString != null  &&  !enumValueString.equals("")) {
    		  columnData = enumValueString;
    	  }
      }

      // Editor index is j + 1 because of the sequence column; an editor shown as GUI turns the
      // cell value into its component.
      GACellEditor editor = tbList.getColumnEditor(j + 1);

      if (editor != null && editor.getShowAsGUI()) {
        editor.initializeEditorComponent(columnData);
        columnData = editor.getEditorComponent();
      }

      // Null values, including those left by evaluateAttribute, become empty strings.
      if (columnData == null) {
        columnData = "";
      }

      rowData.add(columnData);
    }

    if (shouldAddRow(rowData)) {
      tbList.addDataRow(rowData);
    }
  }

  tbList.resortData(true);
}

//-----------------------------------------------------------------------------

protected Object evaluateAttribute(Attribute attr, ArrayList<Object> rowData) {
  // Default gives no value, so extra columns show "" unless a subclass overrides this.
  return null;
}

//-----------------------------------------------------------------------------

protected static String getEnumValueID(Attribute attr, String enumValue) {
	// Builds the enum lookup key; "-16002" value A, "-16003" value B and enumValue "1" give
	// "A.B.ENUM.1".
	return attr.getProperty("-16002").toString()
    + "."
    + attr.getProperty("-16003").toString()
    + ".ENUM." 
    + enumValue;
}

//-----------------------------------------------------------------------------

protected boolean shouldAddRow(ArrayList rowData) {
  // Receives the complete row, with the sequence number at index 0; returning false leaves the row
  // out of the table.
  return true;
}

//-----------------------------------------------------------------------------

	protected JMenuItem addMenuItem (
		String parmID,
		String menuID,
		ActionHandlerAdapter handler) {

		// The returned item is not added to any menu here; the popup adds it each time its handler
		// reports enabled.
		String menuText = local_bundle.getString(menuID);

		JMenuItem menuItem = new JMenuItem(menuText);

		// Registration pairs the item with the handler and parmID, which is later passed to the
		// handler as a one-element parameter array.
		actionDispatcher.addHandler(parmID, menuItem, handler);

		menuItem.addActionListener ( actionDispatcher );

		return menuItem;
	}

//----------------------------------------------------------------------------

  protected void executeAction(JMenuItem menuItem, Object[] targets) {

    // Runs the item's handler on a new thread with the given targets, which also replace the
    // targets the popup stored; unregistered items do nothing.
    actionDispatcher.executeAction(menuItem, targets);
  }

//-----------------------------------------------------------------------------

protected int getColumnIndex(String columnName) {
  // Returns the table index, which is 1 more than the list position because of the sequence
  // column, or -1 if no attribute matches.
  for (int i=0; i<columnAttributes.size(); i++) {
    Attribute attr = columnAttributes.get(i);

    if (attr.getProperty("-16003").equals(columnName)) {
      return (i + 1);
    }
  }

  return -1;
}

//-----------------------------------------------------------------------------

protected void setColumnTitle(int index, String titleID) {
  // index is a table index starting at 1; it affects headings only if set before the first
  // readBackend builds the layout.
  columnTitles.put(index, titleID);
}

//-----------------------------------------------------------------------------

  public boolean updateClientFromModel()
  {
    boolean result = super.updateClientFromModel();

    if (tableAdapter != null) {
      // After the base refresh, the workspace of the adapter taken from the data context is
      // refreshed too.
      Util.refreshWorkspace(tableAdapter);
    }

    return result;
  }

//============================================================================

  static class  Pair<F, S> {     // simple utility class for holding pairs

    private F first;

    private S second;

    public Pair(F first, S second) {
      this.first = first;
      this.second = second;
    }

    /**
     * Null members hash as 0, so <null, "x"> hashes to "x".hashCode().
     */
    public int hashCode() {
      int hashFirst = first != null ? first.hashCode() : 0;
      int hashSecond = second != null ? second.hashCode() : 0;

      return (hashFirst * 31) + hashSecond;
    }

    public boolean equals(Object other) {
      if (other instanceof Pair) {
        Pair otherPair = (Pair) other;
        // Null-safe member comparison: two pairs are equal when each member is the same reference
        // or both are non-null and equal.
        return
          ((  this.first == otherPair.first ||
              ( this.first != null &&
                otherPair.first != null &&
                this.first.equals(otherPair.first)))
            &&
            (  this.second == otherPair.second ||
              ( this.second != null &&
                otherPair.second != null &&
                this.second.equals(otherPair.second))) );
      }

      return false;
    }

    public String toString() {
      return "<" + first + ", " + second + ">";
    }

    public F getFirst() {
      return first;
    }

    public void setFirst(F first) {
      this.first = first;
    }

    public S getSecond() {
      return second;
    }

    public void setSecond(S second) {
      this.second = second;
    }

  }

//============================================================================

  static class  ActionDispatcher
        implements  ActionListener, MouseListener {

    /**
     * Maps each menu item to its handler and the parameter ID given at registration.
     */
    private Hashtable<JMenuItem, Pair<ActionHandlerAdapter, String>>
                    handlers = new Hashtable<JMenuItem, Pair<ActionHandlerAdapter, String>>();

    /**
     * Keeps registration order, which sets the order of items in the popup.
     */
    private ArrayList<JMenuItem> menuItems = new ArrayList<JMenuItem>();

    private QueryListDialog owner;

    /**
     * Set by setTargets when a popup is shown, or by executeAction; read by each MyThread when it
     * runs.
     */
    private Object[] targets;

    public ActionDispatcher(QueryListDialog owner) {
      this.owner = owner;
    }

    public void executeAction(JMenuItem menuItem, Object[] targets) {
      this.targets = targets;

      Pair<ActionHandlerAdapter, String> pair = handlers.get(menuItem);

      if (pair != null) {

        // The handler runs on a new thread rather than on the caller's thread.
        new MyThread(pair.getFirst(), pair.getSecond()).start();

      }
    }

    class MyThread extends Thread implements Runnable {
      private ActionHandlerAdapter handler;
      String paramID;

      public MyThread(ActionHandlerAdapter handler, String paramID) {
        this.handler = handler;
        this.paramID = paramID;
      }

      public void run() {
        // Passes the owner's data context, the dispatcher's targets, the parameter ID as a
        // one-element array, and 0.
        handler.execute(owner.getDataContext(), targets,
                        new Object[]{paramID}, 0);
      }
    }

    /**
     * Menu clicks use the targets that setTargets stored when the popup was shown.
     */
    public void actionPerformed(ActionEvent e) {
      JMenuItem menuItem = (JMenuItem)e.getSource();

      Pair<ActionHandlerAdapter, String> pair = handlers.get(menuItem);

      if (pair != null) {
        new MyThread(pair.getFirst(), pair.getSecond()).start();
      }
    }

    public void addHandler(String parmID, JMenuItem menuItem, ActionHandlerAdapter handler) {
      handlers.put(menuItem, new Pair<ActionHandlerAdapter, String> (handler, parmID));
      menuItems.add(menuItem);
    }

    /**
     * Both press and release are checked because isPopupTrigger reports the popup gesture on one
     * or the other depending on the platform.
     */
    public void mousePressed(MouseEvent e) {
      showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
      showPopup(e);
    }

    public void mouseClicked(MouseEvent e) {
      // do nothing
    }

    public void mouseEntered(MouseEvent e) {
      // do nothing
    }

    public void mouseExited(MouseEvent e) {
      // do nothing
    }

    private void showPopup(MouseEvent e) {
      if (e.isPopupTrigger()) {
        // A fresh menu is built on each trigger, and each item's enabled state is checked against
        // the current targets.
        JPopupMenu popupMenu = new JPopupMenu();

        // Set appropriate targets.
        setTargets(e);  // e is the mouse event

        // Add only the menu items that are enabled for the given targets.
        for (JMenuItem menuItem : menuItems) {
          Pair<ActionHandlerAdapter, String> pair = handlers.get(menuItem);

          if (pair != null) {
            if (pair.getFirst().isEnabled(owner.getDataContext(),
                                        targets,
                                        new Object[] {pair.getSecond()}, 0)) {
              popupMenu.add(menuItem);
            }
          }
        }

        // If no handler is enabled, no popup is shown.
        if (popupMenu.getComponentCount() > 0) {
          popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
      }
    }

    private void setTargets(MouseEvent e) {
      GTable table = owner.tbList;
      int[] selectedRows = table.getSelectedRows();

      // With nothing selected, the row under the pointer is used; if the pointer is over no row,
      // targets is empty.
      if (selectedRows.length == 0) {
        int row = table.rowAtPoint(e.getPoint());

        if (row >= 0) {
          selectedRows = new int[] {row};
        }
      }

      targets = new Object[selectedRows.length];

      PBasedTable queryResult = owner.queryResult;

      for (int i=0; i<targets.length; i++) {
        // Reads the hidden sequence value in column 0 and wraps that result row; for example, a
        // selected row holding "5" targets row 5 of queryResult.
        int seq = Integer.parseInt
                 ( (String)table.getRowDataAsArray(selectedRows[i])[0] );

        targets[i] = new PBasedTable.Row
                        ( queryResult
                        , queryResult.getRow(seq)
                        );
      }
    }
  }

}
