/*
 * Exercises the add, edit and delete handlers of data set (DSN mask) groups and the GDEF string
 * they send. DEF is the definition returned for PAYROLL: a DTLHISCL term, the ;; separator, then
 * each mask with three flags. The tests start a handler on rows from the group summary, answer the
 * name prompt or message boxes, edit the mask table and compare the recorded requests. Agent
 * affinity decides whether the history and RLS options are offered.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import candle.fw.HostExample;
import candle.fw.pres.ActionAdapter;
import candle.ks3.Host;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;

/** Data-set (DSN mask) groups added, edited and deleted from the group summary workspace. */
public class DataSetGroupHandlersTest {
	@Rule
	public Host host = new Host();

	/**
	 * After DTLHISCL,EQ,0 come two masks: PROD.** with flags 1,0,0 and TEST.*.DATA with flags
	 * 0,1,0.
	 */
	private static final String DEF = "DTLHISCL,EQ,0;;PROD.**,1,0,0;TEST.*.DATA,0,1,0;";

	@Test
	public void addGroupWithTwoMasks() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(18));
		host.start(new AddGroupHandler(), "DSNG_ADDGROUP_ID",
				host.rows("ORIGINNODE=SYSA:KS3", "DSNGRPNAME=CLICKTOADDGROUP"));
		// The typed name is upper-cased into GNAME=PAYROLL; no group query answer is registered in
		// this test, so the name is accepted.
		host.input("payroll");
		JDialog d = host.dialog("Data Set Group Definition");
		host.cell(d, "JTable", 0, 0, "PROD.**");
		// Row 0 comes out with flags 1,0,0 and the row added by New Mask with 0,1,0, and the new
		// group is sent with DTLHISCL,EQ,1.
		host.cell(d, "JTable", 0, 2, null);
		host.click(d, "New Mask");
		host.cell(d, "JTable", 1, 0, "TEST.*");
		host.cell(d, "JTable", 1, 1, null);
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_DSG_DEF_UPDATE GNAME=PAYROLL GDEF=DTLHISCL,EQ,1;;PROD.**,1,0,0;TEST.*,0,1,0;"
				+ " NODE=SYSA:KS3]", host.requests("KS3_DSG_DEF_UPDATE").toString());
	}

	@Test
	public void invalidOrExistingGroupNameIsAskedAgain() throws Exception {
		host.file("KS3_DSG_DEF_QUERY", "GDEF\tGNAME\tNODE", DEF + "\tPAYROLL\tSYSA:KS3");
		host.start(new AddGroupHandler(), "DSNG_ADDGROUP_ID", host.rows("ORIGINNODE=SYSA:KS3"));
		// The name is queried on the node; PAYROLL exists, so the prompt is shown again.
		host.input("payroll");
		assertEquals("PAYROLL already exists. Enter a different group name.", host.message("OK"));
		// 1BAD is refused by its form without a query. NEWGRP is queried twice before the
		// definition dialog opens, as the three recorded requests show.
		host.input("1bad");
		assertTrue(host.message("OK").startsWith("1BAD is not a valid group name."));
		host.input("newgrp");
		host.dialog("Data Set Group Definition");
		assertEquals("[REQUEST KS3_DSG_DEF_QUERY GNAME=PAYROLL NODE=SYSA:KS3,"
				+ " REQUEST KS3_DSG_DEF_QUERY GNAME=NEWGRP NODE=SYSA:KS3,"
				+ " REQUEST KS3_DSG_DEF_QUERY GNAME=NEWGRP NODE=SYSA:KS3]", host.requests().toString());
	}

	@Test
	public void editGroupChangesAMask() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(18));
		host.file("KS3_DSG_DEF_QUERY", "GDEF\tGNAME\tNODE", DEF + "\tPAYROLL\tSYSA:KS3");
		host.start(new EditGroupHandler(), "DSNG_EDITGROUP_ID",
				host.rows("ORIGINNODE=SYSA:KS3", "DSNGRPNAME=PAYROLL"));
		JDialog d = host.dialog("Data Set Group Definition");
		// Only row 1 changes, upper-cased to TEST.*.NEW. DTLHISCL,EQ,0 and the flags of both masks
		// are sent as they were read.
		host.cell(d, "JTable", 1, 0, "test.*.new");
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_DSG_DEF_UPDATE GNAME=PAYROLL GDEF=DTLHISCL,EQ,0;;PROD.**,1,0,0;TEST.*.NEW,0,1,0;"
				+ " NODE=SYSA:KS3]", host.requests("KS3_DSG_DEF_UPDATE").toString());
	}

	@Test
	public void editDisabledOnThePlaceholderAndViewOnlyWithoutModify() throws Exception {
		Object[] rows = host.rows("ORIGINNODE=SYSA:KS3", "DSNGRPNAME=CLICKTOADDGROUP");
		// The placeholder row cannot be edited. Once MODIFY on KS3/DS_DEF is denied, adjustAction
		// relabels the action to View Data Set Group....
		assertFalse(HostExample.start(new EditGroupHandler(), host.context, rows, "DSNG_EDITGROUP_ID"));
		System.setProperty("ks3.denied", "KS3/DS_DEF/*/MODIFY");
		ActionAdapter act = new ActionAdapter(null, 0, "Edit Data Set Group...", null);
		new EditGroupHandler().adjustAction(host.context, rows, new Object[] {"DSNG_EDITGROUP_ID"}, act);
		assertEquals("View Data Set Group...", act.getValue(javax.swing.Action.NAME));
	}

	@Test
	public void deleteGroupAfterYesRefreshesTheWorkspace() throws Exception {
		host.start(new DeleteGroupHandler(), "DSNG_DELETEGROUP_ID",
				host.rows("ORIGINNODE=SYSA:KS3", "DSNGRPNAME=PAYROLL"));
		// Yes sends the delete and then REFRESH 1 for the workspace, while answering No in the
		// next test records nothing.
		assertEquals("Do you want to delete the data set group PAYROLL?", host.message("Yes"));
		host.join();
		assertEquals("[REQUEST KS3_DSG_DEF_DELETE GNAME=PAYROLL NODE=SYSA:KS3, REFRESH 1]",
				host.requests().toString());
	}

	@Test
	public void deleteGroupAnsweredNoSendsNothing() throws Exception {
		host.start(new DeleteGroupHandler(), "DSNG_DELETEGROUP_ID",
				host.rows("ORIGINNODE=SYSA:KS3", "DSNGRPNAME=PAYROLL"));
		host.message("No");
		host.join();
		assertTrue(host.requests().isEmpty());
	}

	@Test
	public void maskWithInvalidCharacterOrQualifierIsRefused() throws Exception {
		host.start(new EditGroupHandler(), "DSNG_EDITGROUP_ID",
				host.rows("ORIGINNODE=SYSA:KS3", "DSNGRPNAME=PAYROLL"));
		JDialog d = host.dialog("Data Set Group Definition");
		// Each bad mask is reported as soon as the cell is set: ! is an invalid character, and the
		// nine-character qualifier ABCDEFGHI makes the mask invalid. OK then shows a message and
		// keeps the dialog open.
		host.cell(d, "JTable", 0, 0, "PROD.A!B");
		assertTrue(host.message("OK").startsWith("The data set name mask contains a character that is not valid."));
		host.cell(d, "JTable", 0, 0, "PROD.ABCDEFGHI");
		assertTrue(host.message("OK").startsWith("The data set name mask is not valid."));
		host.press(d, "OK");
		host.message("OK");
		assertTrue(host.showing(d));
		assertTrue(host.requests("KS3_DSG_DEF_UPDATE").isEmpty());
	}

	@Test
	public void olderAgentShowsNeitherHistoryNorRlsOptions() throws Exception {
		// At affinity 9 the history and RLS check boxes are hidden and the table has three
		// columns. GDEF therefore has no DTLHISCL term, and each mask carries two flags, as in
		// PROD.**,1,1.
		host.systems("SYSA:KS3", Host.affinity(9));
		host.start(new EditGroupHandler(), "DSNG_EDITGROUP_ID",
				host.rows("ORIGINNODE=SYSA:KS3", "DSNGRPNAME=PAYROLL"));
		JDialog d = host.dialog("Data Set Group Definition");
		assertFalse(host.field(d, "JCBDtlHisCol").isVisible());
		assertFalse(host.field(d, "JCBRLSGroup").isVisible());
		assertEquals(3, ((JTable) host.field(d, "JTable")).getColumnCount());
		host.cell(d, "JTable", 0, 0, "PROD.**");
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_DSG_DEF_UPDATE GNAME=PAYROLL GDEF=PROD.**,1,1; NODE=SYSA:KS3]",
				host.requests("KS3_DSG_DEF_UPDATE").toString());
	}
}
