/*
 * List dialog for application groups that runs the KS3_GRP_DEF_QUERY_V9 query with the node and a
 * groupType of "2". Its menu offers add, edit and delete through GroupEditHandler and
 * DeleteGroupHandler. The JOBNAME and IOMONFLAG table columns are not read directly:
 * evaluateAttribute derives them from each row's hidden GRPDEFDAT string with
 * ApplEditDialog.parseGroupDefData. When the first row's group name is RIGHTCLKTOADD, the add
 * action starts at once.
 */
package candle.ks3.dialogs;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedTable;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GCheckBoxCellEditor;
import candle.ks3.generic.GTable;
import candle.ks3.handlers.DeleteGroupHandler;
import candle.ks3.handlers.GroupEditHandler;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JMenuItem;

public class ApplManageDialog
	extends QueryListDialog
	implements KfwIds, Ks3Ids {

    public final static String copyright =
       "\nLicensed Materials - Property of Northwind Systems\n"
      +"5698-A46\n"
      +"Copyright Northwind Systems 2006, 2007 All Rights Reserved\n"
      +"US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "Northwind Systems.\n";

	static Unit unit = null;
	static {
		unit = new Unit(
			"ApplManageDialog",
			"candle.ks3.dialogs",
			"$Revision: 1.7 $");
	}
	
	private static final String APPL_TABLE      = "APPL";
	private static final String PERSIST_COLUMN   = "PERSIST";
	private static final String GRPDEFDAT_COLUMN   = "GRPDEFDAT";
	private static final String ORIGINNODE_COLUMN   = "ORIGINNODE";
	private static final String JOBNAME_COLUMN   = "JOBNAME";
	private static final String IOMONFLAG_COLUMN   = "IOMONFLAG";
	private static final String GROUPNAME_COLUMN = "GRPNAME";
	
	private static final String QUERY_NAME = "KS3_GRP_DEF_QUERY_V9";
	private static final String NODE_VAR = "NODE";
	private static final String GROUPTYPE_VAR = "GTYPE";
	  /**
	   * Maps the query variables NODE and GTYPE to the dialog variables node and groupType;
	   * setDialogParms sets groupType.
	   */
	  private static final String[][] inputQueryParms =
		{{NODE_VAR, "node", "S"}, {GROUPTYPE_VAR, "groupType" , "D"}};


	/**
	 * Column indexes are cached in beforeSetupTableLayout and reused by afterSetupTableLayout and
	 * evaluateAttribute, so they are valid only after that method has run.
	 */
	private int groupDefColumnIndex;
	private int groupNameColumnIndex;
	private int persistColumnIndex;
	private int jobNameColumnIndex;
	/**
	 * Kept so initializeClientFromModel can trigger the add action without a menu click.
	 */
	private JMenuItem addMenuItem;


	
	/**
	 * Creates a new instance of the class.
	 */
	public ApplManageDialog() {
		// Required no-arg constructor when creating a new instance
		// via Class.newInstance()
		super();
	}

	/**
	 * Creates a new instance of the class with the specified context
	 * and targets.
	 */
	public ApplManageDialog(int showFlags, Hashtable dataContext, Object[] selectedModels) {
		super(showFlags, dataContext, selectedModels);
	}
	  /**
	   * @see candle.ks3.generic.GDialog#initializeClientFromModel()
	   */
	public boolean initializeClientFromModel() {
		  boolean ret = super.initializeClientFromModel();
		  
		  // Only the first query row is checked. Its trimmed GRPNAME being the marker
		  // RIGHTCLKTOADD opens the add action with that row as target.
		  PBasedTable.Row target = new PBasedTable.Row(queryResult, queryResult.getRow(0));
		  String groupName = (Util.getValueFromTableRow(target, GROUPNAME_COLUMN)).trim();
		  if (groupName.equals("RIGHTCLKTOADD")) {
			  executeAction(addMenuItem, new Object[]{target});
		  }
		  return ret;
	  }

	protected void setDialogParms() {
		super.setDialogParms();
		
		setDialogTitle("APPL_MGMTAPPL_TITLE");
		setHelpPage("APPL_MGMTAPPL_PANEL_HELP");
		// Matches the setGroupType(2) used by ApplEditDialog, so the query lists only groups of
		// that type.
		setDialogVar("groupType", String.valueOf(2));
		setInputQuery(QUERY_NAME, inputQueryParms);
		setSinglePanel();
		addPanel("APPL_MGMTAPPL_PANEL_SER",
		appBundle.getString("APPL_MGMTAPPL_TITLE"),null);
	}

	protected void setupPanels() {
		
		super.setupPanels();

		// Only the add item is stored; the edit and delete items are reached solely through the
		// menu.
		addMenuItem =
			addMenuItem("APPL_ADDAPPL_ID",
						"APPL_ADDAPPL_ID_MENUTEXT", 
						new GroupEditHandler());

		addMenuItem("APPL_EDITAPPL_ID",
					"APPL_EDITAPPL_ID_MENUTEXT",
					new GroupEditHandler());

		addMenuItem(
			"APPL_DELETEAPPL_ID",
			"APPL_DELETEAPPL_ID_MENUTEXT",
			new DeleteGroupHandler());
    	}
	protected void beforeSetupTableLayout() {
		// Set table model
		addTableColumn(APPL_TABLE, JOBNAME_COLUMN);
		addTableColumn(APPL_TABLE, IOMONFLAG_COLUMN);
		groupDefColumnIndex = this.getColumnIndex(GRPDEFDAT_COLUMN);
		groupNameColumnIndex = this.getColumnIndex(GROUPNAME_COLUMN);
		persistColumnIndex = this.getColumnIndex(PERSIST_COLUMN);
		jobNameColumnIndex = this.getColumnIndex(JOBNAME_COLUMN);
		setColumnTitle(groupNameColumnIndex, "ApplEditLabel3");
		setColumnTitle(persistColumnIndex, "ApplEditLabel5");
		setColumnTitle(jobNameColumnIndex, "ApplEditLabel1");
	}

	  protected void afterSetupTableLayout() {
		  // The hidden GRPDEFDAT column is still present in each row's data, which
		  // evaluateAttribute reads by groupDefColumnIndex.
		  hideTableColumn(this.getColumnIndex(GRPDEFDAT_COLUMN));
		  hideTableColumn(this.getColumnIndex(ORIGINNODE_COLUMN));
		  sortTableColumn (groupNameColumnIndex, GTable.ASCD_ORDER);

		String checkedText = local_bundle.getString("APPL_PERSIT_YES");
		String uncheckedText = local_bundle.getString("APPL_PERSIT_NO");

		// The persist column edits Short values, with 1 shown checked and 0 shown unchecked, each
		// with its bundle text.
		GCheckBoxCellEditor persistEditor =
			new GCheckBoxCellEditor(
				Short.valueOf((short)1),
				Short.valueOf((short)0),
				checkedText,
				uncheckedText);

		setTableColumnCellEditor(persistColumnIndex, persistEditor);

	}  
	  
	  protected Object evaluateAttribute (Attribute attribute, ArrayList<Object> rowData) {
		    // The attribute property under "-16003" is compared with the column names to pick
		    // which value to derive.
		    String columnName = attribute.getProperty(
		                "-16003").toString();

		    if (columnName.equals(JOBNAME_COLUMN)) {
		    	// Each derived cell parses the row's GRPDEFDAT string again. A JOBNAME stored as
		    	// "ABC?" with EQT shows as "ABC*", a missing field gives null, and any other
		    	// column gets null.
		    	Hashtable<String, String> result = ApplEditDialog.parseGroupDefData((String)rowData.get(groupDefColumnIndex));
		    	return result.get(ApplEditDialog.JOBNAME_FIELD);
		    } else if (columnName.equals(IOMONFLAG_COLUMN)) {
		    	Hashtable<String, String> result = ApplEditDialog.parseGroupDefData((String)rowData.get(groupDefColumnIndex));
		    	return result.get(ApplEditDialog.IOMONFLAG_FIELD);
		    } else
		    	return null;
	  }

}
