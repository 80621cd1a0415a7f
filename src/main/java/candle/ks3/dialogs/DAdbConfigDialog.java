/*
 * Edits the collection control of the data-set attribute database through three queries, adding
 * two growable one-column tables of volume masks and storage-group masks that the collection
 * leaves out. The control string read into the CCOLLECTAT component is split into those tables
 * before the base class reads its schedule. On export, each table turns its rows back into its
 * keyword pattern through patternFill. validateDialog checks each filled mask and marks the pool
 * dirty when either table changed.
 */
package candle.ks3.dialogs;

import candle.fw.model.PBasedModel;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GTable;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JTable;

/**
 * The collection control of the data-set attribute database: the schedule of its siblings, plus the volumes
 * and the storage groups the collection leaves out.
 */
public class DAdbConfigDialog extends CollectionControlDialog {

	static {
		unit = new Unit("DAdbConfigDialog", "candle.ks3.dialogs", "$Revision: 1.1 $");
	}

	private static final String QUERY_NAME = "KS3_DADBCTRL_QUERY";
	private static final String UPDATE_QUERY_NAME = "KS3_DADBCTRL_UPDATE";
	private static final String COMMAND_QUERY_NAME = "KS3_DADBCTRL_COMMAND";

	private static final String TBVOLUMES = "TBVolumes";
	private static final String TBGROUPS = "TBGroups";
	private static final String KW_EXCLVOL = "EXCLVOL";
	private static final String KW_EXCLSGRP = "EXCLSGRP";
	private static final String SV_EXCLVOL = "^EXCLVOL=%^U,%;";
	private static final String SV_EXCLSGRP = "^EXCLSGRP=%^U,%;";

	private GTable volumeTable;
	private GTable groupTable;

	public DAdbConfigDialog(Container owner, PBasedModel dataModel, String originNode, Hashtable context) {
		// The read, update and command query names go to the base class together in one parameter
		// object.
		super(owner, originNode, null, new CollectionControlDialog.CtrlQueryParameters(QUERY_NAME,
				UPDATE_QUERY_NAME, COMMAND_QUERY_NAME));
		this.context = context;
	}

	protected void setDialogParms() {
		super.setDialogParms();
		setDialogTitle("SCHEDULER_TITLE");
		setHelpPage("SCHEDULER_PANEL_HELP");
		setPermissionPath("KS3/DS_ATR/*/MODIFY");
		addPanel("SCHEDULER_PANEL_SER", appBundle.getString("SCHEDULER_TITLE"), null);
	}

	protected String getInProgressToken() {
		return "COLLECTION_IN_PROGRESS";
	}

	protected void loadFieldDef() {
		super.loadFieldDef();
		volumeTable = newTable(TBVOLUMES);
		volumeTable.setExporter(this);
		groupTable = newTable(TBGROUPS);
		groupTable.setExporter(this);
	}

	protected void setupPanels() {
		super.setupPanels();
		setupTable(volumeTable, appBundle.getString("DADB_VOLSER_COLUMN"));
		setupTable(groupTable, appBundle.getString("DADB_GRPNAME_COLUMN"));
	}

	private static void setupTable(GTable table, String column) {
		table.setColumnNames(new String[] { column });
		table.setGrowable(true);
		// Each table starts with one blank row; addRows inserts before the last row, so this blank
		// row stays at the end for typing new masks.
		table.addDataRow(new Object[] { "" });
		((JTable) table.getComponent()).setPreferredScrollableViewportSize(new Dimension(200, 70));
	}

	/** The exclusion lists, then the schedule of the control string. */
	public int importObject(GComponent gc, Object value) {
		if (gc.getCompName().equals(CCOLLECTAT) && value instanceof String) {
			// For example, "EXCLVOL=VOL1, VOL2;EXCLSGRP=SG1" gives the definitions "EXCLVOL=VOL1,
			// VOL2" and "EXCLSGRP=SG1", which become rows VOL1 and VOL2 in the volume table and
			// SG1 in the group table.
			String[] defs = ((String) value).split(";");
			for (int i = 0; i < defs.length; i++) {
				String[] vPair = defs[i].trim().split("=");
				// A definition with no '=' or with an empty value splits into fewer than two parts
				// and is skipped.
				if (vPair.length < 2)
					continue;
				// Keywords match case-insensitively, and any other keyword is left to the base
				// class.
				if (vPair[0].trim().equalsIgnoreCase(KW_EXCLVOL))
					addRows(volumeTable, vPair[1]);
				else if (vPair[0].trim().equalsIgnoreCase(KW_EXCLSGRP))
					addRows(groupTable, vPair[1]);
			}
		}
		// The whole string still goes to the base class, which reads the schedule from it.
		return super.importObject(gc, value);
	}

	private static void addRows(GTable table, String masks) {
		String[] mask = masks.split(",");
		// Blank masks are dropped, and each mask is inserted before the trailing blank row, so the
		// table needs at least one row.
		for (int i = 0; i < mask.length; i++)
			if (mask[i].trim().length() != 0)
				table.insertDataRowAt(table.getNumberOfRows() - 1, new Object[] { mask[i].trim() });
	}

	/** An exclusion table exports its masks, also when there are none, so that the agent drops the old ones. */
	public String getStringValue(GComponent gc) {
		if (gc != volumeTable && gc != groupTable)
			return super.getStringValue(gc);
		GTable table = (GTable) gc;
		ArrayList masks = new ArrayList();
		// Every row is exported trimmed, including the trailing blank row.
		for (int i = 0; i < table.getNumberOfRows(); i++)
			masks.add(table.exportValueAt(i, 0).trim());
		return GComponent.patternFill(masks, gc == volumeTable ? SV_EXCLVOL : SV_EXCLSGRP);
	}

	public boolean validateDialog() {
		if (!super.validateDialog())
			return false;
		// Empty rows are not checked, and the first mask that fails its check ends validation with
		// false.
		for (int i = 0; i < volumeTable.getNumberOfRows(); i++)
			if (!volumeTable.isRowEmpty(i) && !validateVolumeMask(volumeTable.exportValueAt(i, 0).trim()))
				return false;
		for (int i = 0; i < groupTable.getNumberOfRows(); i++)
			if (!groupTable.isRowEmpty(i) && !validateGroupMask(groupTable.exportValueAt(i, 0).trim()))
				return false;
		// The tables are not in the panel's data pool: their changes make it dirty here.
		if (volumeTable.isTableDataDirty() || groupTable.isTableDataDirty())
			touchPool();
		return true;
	}
}
