package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GRetriever;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;

import javax.swing.text.JTextComponent;

/**
 * Names a JCL data set of the agent and edits it: on OK the agent reads the
 * data set (KS3_TK_JCL, one line a row) and the JCL editor (EditJCLDialog)
 * opens on its content; the editor saves the edited JCL through
 * saveDatasetContent (KS3_TK_JCL_SAVE, whose answer gives the return code).
 */
public class CreateBatchDialog extends GDialog implements KfwIds, Ks3Ids {

	static Unit unit = null;
	static {
		unit = new Unit("CreateBatchDialog", "candle.ks3.dialogs", "$Revision: 1.1 $");
	}

	/** The query that reads a data set: variables DSN and NODE; column 0 of each row is a line. */
	private static final String READ_QUERY_NAME = "KS3_TK_JCL";
	/** The query that writes a data set: variables DSN, JCL and NODE; column 0 is the return code. */
	private static final String SAVE_QUERY_NAME = "KS3_TK_JCL_SAVE";

	private GComponent gcDatasetName = null;

	public CreateBatchDialog() {
		super();
	}

	public CreateBatchDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	/**
	 * The agent is the one of the first selected row.
	 */
	public void setDataTargets(Object[] targets) {
		super.setDataTargets(targets);
		// Only the first target counts, and it is taken to be a PBasedTable.Row.
		if (targets != null && targets.length > 0)
			originNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
	}

	protected void setDialogParms() {
		setDialogTitle("CREATEBATCH_TITLE");
		setCheckDirty(false);
		setPermissionPath("KS3/DS_ATR/*/MODIFY");
		setAppBundle(Ks3Bundle.getBundle());
		setMsgBundle(Ks3Bundle.getBundle());
		setSinglePanel();
		addPanel("CREATEBATCH_PANEL_SER", appBundle.getString("CREATEBATCH_TITLE"), null);
	}

	protected void loadFieldDef() {
		super.loadFieldDef();
		gcDatasetName = newField("TFDatasetName");
	}

	/**
	 * The JCL data set, as the user named it.
	 */
	public String getDatasetName() {
		// The name is read again at save time, so the save goes to the text the field holds then,
		// trimmed of spaces.
		return ((JTextComponent) gcDatasetName.getComponent()).getText().trim();
	}

	/**
	 * Reads the data set and edits it.
	 */
	public void updateBackend() {
		Function ras1 = unit.entry(entryOf.Public, "updateBackend()");
		PBasedTable lines = GRetriever.runQuery(READ_QUERY_NAME, new String[] { "DSN", "NODE" },
				new Object[] { getDatasetName(), originNode });
		StringBuffer content = new StringBuffer();
		// The rows are joined with "\n" and no newline follows the last one; for example, rows A,
		// B and C give "A\nB\nC". With no rows the editor opens empty.
		for (int i = 0; i < GRetriever.getRowCount(lines); i++)
			content.append(i == 0 ? "" : "\n").append(GRetriever.getItem(lines, i, 0));
		new EditJCLDialog(this, content.toString()).start();
		ras1.exit();
	}

	/**
	 * Writes the edited JCL to the data set.
	 * @return the return code of the agent: 0 saved, else 902 to 908 or another error.
	 */
	public int saveDatasetContent(String content) {
		Function ras1 = unit.entry(entryOf.Public, "saveDatasetContent(String)");
		PBasedTable answer = GRetriever.runQuery(SAVE_QUERY_NAME, new String[] { "DSN", "JCL", "NODE" },
				new Object[] { getDatasetName(), content, originNode });
		// This stays -1 when column 0 of the answer is not a number. A null item becomes "null"
		// through String.valueOf, and that fails to parse too.
		int rc = -1;
		try {
			rc = Integer.parseInt(String.valueOf(GRetriever.getItem(answer, 0, 0)).trim());
		} catch (NumberFormatException e) {
			ras1.print("No return code: " + e);
		}
		ras1.exit();
		return rc;
	}
}
