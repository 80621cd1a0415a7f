/*
 * Tests the data-set actions of ToolDSHandler. Each test starts an action on the shared data-set
 * rows, sets options in the action's dialog and expects one KS3_TK_MODIFY request. The command
 * helper checks that request's node and data-set substitution and returns its command text. Most
 * commands name the data sets only as %SUB01%; copy/move adds each data set's volume as %SUB02%.
 * The remaining tests cover recovery confirmation, the one-row rule for recovery, the Show Data
 * list and a refused empty table cell.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The data-set Storage Toolkit dialogs, opened from a data-set table through ToolDSHandler. */
public class ToolDSHandlerTest {
	@Rule
	public Host host = new Host();

	/**
	 * These are two rows of one agent, set before each test; their DSNAME values become %SUB01%'s
	 * values in row order.
	 */
	private Object[] twoDataSets;

	@Before
	public void agentAndRows() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(6));
		twoDataSets = host.rows("ORIGINNODE=SYSA:KS3", "DSNAME=PAY.DATA", "--", "ORIGINNODE=SYSA:KS3", "DSNAME=PAY.HIST");
	}

	/** The one toolkit request the job sent: its command after the STORAGE-TOOLKIT envelope. */
	private String command() throws Exception {
		List<String> sent = host.requests("KS3_TK_MODIFY");
		assertEquals(1, sent.size());
		String line = sent.get(0);
		assertTrue(line, line.endsWith(" NODE=SYSA:KS3"));
		// Both data sets must be listed, PAY.DATA first, as the values of %SUB01%.
		assertTrue(line, line.contains("<EXPAND><SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.DATA</VALUE><VALUE>PAY.HIST</VALUE></SUBSTITUTE>"));
		return Toolkit.commands(host, "KS3_TK_MODIFY").get(0);
	}

	@Test
	public void migrateDataSets() throws Exception {
		host.start(new ToolDSHandler(), "TOOL_DSMIGRATE_ID", twoDataSets);
		JDialog d = host.dialog("Migrate Data Sets");
		host.click(d, "RLevel2");
		host.press(d, "OK");
		host.join();
		assertEquals("HSM MIGRATE DSNAME(%SUB01%) ML2", command());
	}

	@Test
	public void backUpDataSets() throws Exception {
		host.start(new ToolDSHandler(), "TOOL_DSBACKUP_ID", twoDataSets);
		JDialog d = host.dialog("Back Up Data Sets");
		host.click(d, "RTape");
		host.click(d, "RRequired");
		host.press(d, "OK");
		host.join();
		assertEquals("HSM BACKDS %SUB01% TARGET(TAPE) CC(REQUIRED)", command());
	}

	@Test
	public void recallDataSetsToAVolume() throws Exception {
		host.file("KS3_TK_VOLUNIT", "UNITTYPE:long\tVOLSER", "15\tWRK001");
		host.start(new ToolDSHandler(), "TOOL_DSRECALL_ID", twoDataSets);
		JDialog d = host.dialog("Recall Data Sets");
		host.click(d, "RRelTrk");
		host.type(d, "TFVolume", "wrk001");
		host.press(d, "OK");
		host.join();
		// The typed lowercase volume is sent upper-cased, and the unit comes before it in the
		// command.
		assertEquals("HSM RECALL %SUB01% DAOPTION(RELTRK) UNIT(3390) VOLUME(WRK001)", command());
	}

	@Test
	public void recoverABackupVersion() throws Exception {
		host.file("KS3_TK_BACKVERSION", "VERSION:int\tGENERATION:int\tBACKUPTIME", "3\t0\t1260301120000000", "2\t1\t1260201120000000");
		host.start(new ToolDSHandler(), "TOOL_DSRECOVER_ID", host.rows("ORIGINNODE=SYSA:KS3", "DSNAME=PAY.DATA"));
		JDialog d = host.dialog("Recover Data Set");
		JTable versions = (JTable) host.field(d, "TBVersion");
		// Selecting table row 1 is expected to recover VERSION(2), the second seeded backup.
		SwingUtilities.invokeAndWait(() -> versions.setRowSelectionInterval(1, 1));
		host.click(d, "CReplace");
		host.press(d, "OK");
		// Recovery asks KS3U002I first, answered Yes, and only then sends the request.
		assertEquals("KS3U002I Do you want to continue?", host.message("Yes"));
		host.join();
		// The double space before NODE is part of the expected text.
		assertTrue(host.requests("KS3_TK_MODIFY").get(0).endsWith("HSM RECOVER %SUB01% VERSION(2) REPLACE  NODE=SYSA:KS3"));
	}

	@Test
	public void recoverRefusesTwoRows() throws Exception {
		host.start(new ToolDSHandler(), "TOOL_DSRECOVER_ID", twoDataSets);
		// Recover takes exactly one data set, so two rows bring KS3U001E instead of a dialog, and
		// no request at all follows.
		assertEquals("KS3U001E Select exactly one row for this action.", host.message("OK"));
		host.join();
		assertEquals(0, host.requests().size());
	}

	@Test
	public void moveDataSetsThatSpanVolumes() throws Exception {
		// Each data set's volume comes from the KS3_TK_DSNVOLSER row whose DSN matches.
		host.file("KS3_TK_DSNVOLSER", "VOLSER\tDSN", "VOL001\tPAY.DATA", "VOL002\tPAY.HIST");
		host.start(new ToolDSHandler(), "TOOL_DSMOVECOPY_ID", twoDataSets);
		JDialog d = host.dialog("Copy or Move Data Sets");
		host.click(d, "RDelete");
		host.click(d, "CMultiVolume");
		host.type(d, "TFVolser", "wrk002");
		host.press(d, "OK");
		host.join();
		// RDelete makes the copy a move; CMultiVolume adds LOGINDYNAM over the %SUB02% volumes and
		// SELECTMULTI(ANY); the typed target is upper-cased.
		assertEquals("DFDSS COPY DATASET(INCLUDE(%SUB01%)) DELETE LOGINDYNAM(%SUB02%) SELECTMULTI(ANY) OUTDYNAM((WRK002))", command());
		assertTrue(host.requests("KS3_TK_MODIFY").get(0).contains("<SUBSTITUTE NAME=\"%SUB02%\"><VALUE>VOL001</VALUE><VALUE>VOL002</VALUE></SUBSTITUTE></EXPAND>"));
	}

	@Test
	public void aDataSetWithoutAVolumeIsNotPairedWithTheNextOnesVolume() throws Exception {
		// PAY.DATA has no volume row here.
		host.file("KS3_TK_DSNVOLSER", "VOLSER\tDSN", "VOL002\tPAY.HIST");
		host.start(new ToolDSHandler(), "TOOL_DSMOVECOPY_ID", twoDataSets);
		JDialog d = host.dialog("Copy or Move Data Sets");
		host.click(d, "CMultiVolume");
		host.type(d, "TFVolser", "wrk002");
		host.press(d, "OK");
		host.join();
		// PAY.DATA is left out of %SUB01% as well, so the two lists stay paired entry by entry:
		// PAY.HIST with VOL002.
		assertTrue(host.requests("KS3_TK_MODIFY").get(0).contains("<EXPAND><SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.HIST</VALUE>"
				+ "</SUBSTITUTE><SUBSTITUTE NAME=\"%SUB02%\"><VALUE>VOL002</VALUE></SUBSTITUTE></EXPAND>"));
	}

	@Test
	public void releaseUnusedSpace() throws Exception {
		host.start(new ToolDSHandler(), "TOOL_DSRELEASE_ID", twoDataSets);
		// Releasing space takes no options, so OK alone sends the request.
		host.press(host.dialog("Release Unused Space of Data Sets"), "OK");
		host.join();
		assertEquals("DFDSS RELEASE INCLUDE(%SUB01%)", command());
	}

	@Test
	public void printPartOfADataSet() throws Exception {
		host.start(new ToolDSHandler(), "TOOL_DSPRINT_ID", twoDataSets);
		JDialog d = host.dialog("Print Data Set");
		host.click(d, "RChar");
		host.click(d, "RStartEnd");
		host.type(d, "TFStart", "10");
		host.type(d, "TFRecsToPrint", "5");
		host.press(d, "OK");
		host.join();
		// RChar gives CHARACTER, and the start/end choice turns the two fields into SKIP(10) and
		// COUNT(5).
		assertEquals("IDCAMS PRINT %SUB01% CHARACTER SKIP(10) COUNT(5)", command());
	}

	@Test
	public void compressPartitionedDataSets() throws Exception {
		host.start(new ToolDSHandler(), "TOOL_DSCOMPRESS_ID", twoDataSets);
		JDialog d = host.dialog("Compress Data Sets");
		host.click(d, "CDynAlloc");
		host.press(d, "OK");
		host.join();
		assertEquals("DFDSS COMPRESS %SUB01% DYNALLOC", command());
	}

	@Test
	public void showDataListsTheSubjects() throws Exception {
		host.start(new ToolDSHandler(), "TOOL_DSRELEASE_ID", twoDataSets);
		host.click(host.dialog("Release Unused Space of Data Sets"), "BCT_ShowData");
		JTable values = (JTable) host.field(host.dialog("Show Data"), "TTable");
		// Show Data lists one row per substituted value; column 2 holds the data set names in row
		// order.
		assertEquals(2, values.getRowCount());
		assertEquals("PAY.DATA", values.getValueAt(0, 2));
		assertEquals("PAY.HIST", values.getValueAt(1, 2));
	}

	@Test
	public void emptyRequiredCellIsRefused() throws Exception {
		host.start(new ToolDSHandler(), "TOOL_DSPRINT_ID", twoDataSets);
		JDialog d = host.dialog("Print Data Set");
		host.click(d, "CDBCS");
		JTable ranges = (JTable) host.field(d, "TBSkipDBCS");
		// Only the first cell of the first DBCS range is filled, which leaves a required cell
		// empty.
		SwingUtilities.invokeAndWait(() -> ranges.setValueAt("4", 0, 0));
		host.press(d, "OK");
		assertEquals("KS3V010E A value is required.", host.message("OK"));
		// After KS3V010E the print dialog stays open and no request is sent.
		assertTrue(host.showing(d));
		assertEquals(0, host.requests("KS3_TK_MODIFY").size());
	}
}
