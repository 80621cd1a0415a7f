/*
 * Checks the IDCAMS and ad hoc Storage Toolkit dialogs reached through GMenuHandler by the command
 * text each one sends. agent puts SYSA at affinity 6 before every test. Each test then opens a
 * dialog over one or two selected data sets, fills it and presses OK. command then strips the
 * toolkit envelope from the KS3_TK_MODIFY requests, so only the IDCAMS command is compared. The
 * last two tests check that a single-row dialog refuses two rows, and the conditions of isEnabled.
 */
package candle.ks3.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;

import javax.swing.JDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The IDCAMS and ad hoc Storage Toolkit dialogs, opened through GMenuHandler with their dialog ids. */
public class GMenuHandlerTest {
	@Rule
	public Host host = new Host();

	@Before
	public void agent() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(6));
	}

	private Object[] oneDataSet() {
		return host.rows("ORIGINNODE=SYSA:KS3", "DSNAME=PAY.DATA");
	}

	private Object[] twoDataSets() {
		// The -- cell separates the two rows, and both are on SYSA.
		return host.rows("ORIGINNODE=SYSA:KS3", "DSNAME=PAY.DATA", "--", "ORIGINNODE=SYSA:KS3", "DSNAME=PAY.HIST");
	}

	/** Opens the dialog of the id for the rows, waiting for it. */
	private JDialog open(String dialogId, Object[] rows, String title) throws Exception {
		host.start(new GMenuHandler(), dialogId, rows);
		return host.dialog(title);
	}

	/** The command of the toolkit request the job sent (in parts when long), after its envelope (blanks
	 * collapsed); the data sets it expands %SUB01% to. */
	private String command(String... dataSets) throws Exception {
		// join comes first, so every part of the request is recorded before it is read.
		host.join();
		StringBuilder sent = new StringBuilder();
		for (String line : host.requests("KS3_TK_MODIFY")) {
			assertTrue(line, line.endsWith(" NODE=SYSA:KS3"));
			// Keeps the text between COMMAND= and the last NODE=. 9 is the length of ' COMMAND=',
			// so the copy starts just after the equals sign. A request split over several lines is
			// rebuilt by appending the parts in order.
			sent.append(line, line.indexOf(" COMMAND=") + 9, line.lastIndexOf(" NODE="));
		}
		String request = sent.toString();
		// When data sets are given, the request must hold an EXPAND block listing them as values
		// of %SUB01%; for PAY.DATA and PAY.HIST that is two VALUE elements in row order. With none
		// given, the block is not checked.
		if (dataSets.length > 0)
			assertTrue(request, request.contains("<EXPAND><SUBSTITUTE NAME=\"%SUB01%\"><VALUE>"
					+ String.join("</VALUE><VALUE>", dataSets) + "</VALUE></SUBSTITUTE></EXPAND>"));
		// 18 is the length of </STORAGE-TOOLKIT>, so only the command after the envelope remains,
		// trimmed and with runs of blanks reduced to one.
		return request.substring(request.indexOf("</STORAGE-TOOLKIT>") + 18).trim().replaceAll(" +", " ");
	}

	@Test
	public void allocateLikeSelected() throws Exception {
		JDialog d = open("TOOL_DSALLOCATE_ID", oneDataSet(), "Allocate Data Set");
		host.type(d, "DSAllocDsnNameVal", "pay.new");
		// ToolDSAlocLike puts the selected name literally into LIKE('PAY.DATA') instead of
		// %SUB01%, so no substitution is checked.
		host.click(d, "ToolDSAlocLike");
		host.press(d, "OK");
		assertEquals("IDCAMS ALLOCATE DATASET('PAY.NEW') NEW LIKE('PAY.DATA')", command());
	}

	@Test
	public void alterDataSet() throws Exception {
		JDialog d = open("TOOL_DSALTER_ID", oneDataSet(), "Alter Data Set");
		host.type(d, "NewDsn", "pay.data2");
		host.type(d, "NewCatlg", "cat.one");
		host.type(d, "NewStrCls", "fast");
		host.press(d, "OK");
		// Alter, rename and delete ask KS3U002I before sending, and the test answers Yes.
		assertEquals("KS3U002I Do you want to continue?", host.message("Yes"));
		assertEquals("IDCAMS ALTER %SUB01% NEWNAME(PAY.DATA2) CATALOG(CAT.ONE) STORAGECLASS(FAST)", command("PAY.DATA"));
	}

	@Test
	public void renameDataSet() throws Exception {
		JDialog d = open("TOOL_DSRENAME_ID", oneDataSet(), "Rename Data Set");
		host.type(d, "DSRenameNewDsn", "pay.new");
		host.press(d, "OK");
		assertEquals("KS3U002I Do you want to continue?", host.message("Yes"));
		assertEquals("IDCAMS ALTER %SUB01% NEWNAME(PAY.NEW)", command("PAY.DATA"));
	}

	@Test
	public void catalogNonVsam() throws Exception {
		JDialog d = open("TOOL_DSCATALOG_ID", twoDataSets(), "Catalog Data Set");
		// The device type and volume come from the two tables, upper-cased, and NAME(%SUB01%) is
		// expanded to both selected data sets.
		host.cell(d, "DvcsTable", 0, 0, "3390");
		host.cell(d, "VolsTable", 0, 0, "vol001");
		host.click(d, "DSCatlogReCtgl");
		host.press(d, "OK");
		assertEquals("IDCAMS DEFINE NONVSAM (NAME(%SUB01%) RECATALOG DEVICETYPES(3390) VOLUMES(VOL001))",
				command("PAY.DATA", "PAY.HIST"));
	}

	@Test
	public void uncatalogDataSets() throws Exception {
		host.press(open("TOOL_DSUNCATALOG_ID", twoDataSets(), "Uncatalog Data Sets"), "OK");
		assertEquals("IDCAMS DELETE %SUB01% NOSCRATCH", command("PAY.DATA", "PAY.HIST"));
	}

	@Test
	public void deleteDataSets() throws Exception {
		JDialog d = open("TOOL_DSDELETE_ID", twoDataSets(), "Delete Data Sets");
		// Choosing NONVSAM and clicking DSPurge add NONVSAM PURGE after %SUB01%.
		host.choose(d, "DSEntityType", "NONVSAM");
		host.click(d, "DSPurge");
		host.press(d, "OK");
		assertEquals("KS3U002I Do you want to continue?", host.message("Yes"));
		assertEquals("IDCAMS DELETE %SUB01% NONVSAM PURGE", command("PAY.DATA", "PAY.HIST"));
	}

	@Test
	public void defineCluster() throws Exception {
		JDialog d = open("TOOL_DSDEFINECLUSTER_ID", oneDataSet(), "Define VSAM Cluster");
		// All names are upper-cased. The cluster uses no selected data set, so command is called
		// without any.
		host.type(d, "ClusterName", "pay.ksds");
		host.type(d, "ClusterModel", "pay.model");
		host.type(d, "CluDataName", "pay.ksds.data");
		host.type(d, "CluIndexName", "pay.ksds.index");
		host.press(d, "OK");
		assertEquals("IDCAMS DEFINE CLUSTER(NAME(PAY.KSDS) MODEL(PAY.MODEL)) DATA(NAME(PAY.KSDS.DATA))"
				+ " INDEX(NAME(PAY.KSDS.INDEX))", command());
	}

	@Test
	public void listCatalogEntries() throws Exception {
		JDialog d = open("TOOL_DSLISTCAT_ID", twoDataSets(), "List Catalog Entries");
		host.choose(d, "DSListcatLType", "ALL");
		host.click(d, "DSListcatCl");
		host.press(d, "OK");
		assertEquals("IDCAMS LISTCAT ALL ENTRIES(%SUB01%) CLUSTER", command("PAY.DATA", "PAY.HIST"));
	}

	@Test
	public void copyRecords() throws Exception {
		JDialog d = open("TOOL_DSREPRO_ID", oneDataSet(), "Copy Records (REPRO)");
		host.type(d, "DSReproOutDSName", "pay.copy");
		host.click(d, "DSReproRpl");
		host.press(d, "OK");
		assertEquals("IDCAMS REPRO INDATASET(%SUB01%) OUTDATASET(PAY.COPY) REPLACE", command("PAY.DATA"));
	}

	@Test
	public void verifyDataSets() throws Exception {
		host.press(open("TOOL_DSVERIFY_ID", twoDataSets(), "Verify VSAM Data Sets"), "OK");
		assertEquals("IDCAMS VERIFY DATASET(%SUB01%)", command("PAY.DATA", "PAY.HIST"));
	}

	@Test
	public void adhocCommand() throws Exception {
		JDialog d = open("TOOL_ADHOC_ID", oneDataSet(), "Issue Command");
		// The typed command is sent after IDCAMS exactly as it was entered.
		host.type(d, "TACT_Command", "LISTCAT LEVEL(PAY)");
		host.press(d, "OK");
		assertEquals("IDCAMS LISTCAT LEVEL(PAY)", command());
	}

	@Test
	public void singleRowDialogRefusesTwoRows() throws Exception {
		// Rename needs exactly one row, so two rows give KS3U001E and no toolkit request is sent.
		host.start(new GMenuHandler(), "TOOL_DSRENAME_ID", twoDataSets());
		assertEquals("KS3U001E Select exactly one row for this action.", host.message("OK"));
		host.join();
		assertTrue(host.requests("KS3_TK_MODIFY").isEmpty());
	}

	@Test
	public void disabledBelowMinimumVersionWithoutPermissionOrForPlaceholderRow() throws Exception {
		Object[] verify = { "TOOL_DSVERIFY_ID" };
		Object[] rows = oneDataSet();
		// Verify is disabled at affinity 1 and enabled at 2, and denying MODIFY on KFW/ACTION
		// disables it again.
		host.systems("SYSA:KS3", Host.affinity(1));
		assertFalse(new GMenuHandler().isEnabled(host.context, rows, verify, 0));
		host.systems("SYSA:KS3", Host.affinity(2));
		assertTrue(new GMenuHandler().isEnabled(host.context, rows, verify, 0));
		System.setProperty("ks3.denied", "KFW/ACTION/*/MODIFY");
		assertFalse(new GMenuHandler().isEnabled(host.context, rows, verify, 0));
		System.clearProperty("ks3.denied");
		// With ks3.table set to DSNG_SUMM, a row whose group name is the CLICKTOADDGROUP
		// placeholder disables the ad hoc command.
		System.setProperty("ks3.table", "DSNG_SUMM");
		Object[] placeholder = host.rows("ORIGINNODE=SYSA:KS3", "DSNGRPNAME=CLICKTOADDGROUP");
		assertFalse(new GMenuHandler().isEnabled(host.context, placeholder, new Object[] { "TOOL_ADHOC_ID" }, 0));
	}
}
