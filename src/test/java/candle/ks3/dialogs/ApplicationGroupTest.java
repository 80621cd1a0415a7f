/*
 * Drives the application-group dialogs end to end through Host. Each test writes the files that
 * answer the queries, opens the list through GMenuHandler, answers dialogs and popups, and then
 * checks the request lines that were logged.
 */
package candle.ks3.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;
import candle.ks3.generic.GMenuHandler;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;

/** The application groups of an agent, listed, added, edited and deleted in the application list. */
public class ApplicationGroupTest {
	@Rule
	public Host host = new Host();

	/** Opens the application list of the agent SYSA, whose groups are the rows (GRPNAME, PERSIST, GRPDEFDAT). */
	private JDialog list(String... groups) throws Exception {
		// Version 10 is encoded into the affinity of the single managed system SYSA:KS3.
		host.systems("SYSA:KS3", Host.affinity(10));
		host.file("ATTRIBUTES", "-16002\t-16003\t-16009\t-16005\t-16006\t-16015",
				"APPL\tJOBNAME\tJob name\t4\t8\t", "APPL\tIOMONFLAG\tI/O monitoring\t4\t3\t'Y'=On|'N'=Off");
		String[] lines = new String[groups.length + 1];
		// The result columns of the group list query, with PERSIST typed as short.
		lines[0] = "GRPNAME\tPERSIST:short\tGRPDEFDAT\tORIGINNODE";
		for (int i = 0; i < groups.length; i++)
			lines[i + 1] = groups[i] + "\tSYSA:KS3";
		host.file("KS3_GRP_DEF_QUERY_V9", lines);
		// The detail query supplies the description "Payroll jobs", which the edit test expects
		// back unchanged in GDESCRIPT.
		host.file("KS3_GRP_DEF_QUERY", "GRPDATA\tGNAME\tPERSIST\tDESCRIPTION",
				"JOBNAME,EQ,PAYROLL;IOMONFLAG,EQ,'Y';\tPAYAPPL\t1\tPayroll jobs");
		// APPL_MGMTAPPL_ID selects the ApplManageDialog entry of Ks3Const.dialogInventory.
		host.start(new GMenuHandler(), "APPL_MGMTAPPL_ID", host.rows("ORIGINNODE=SYSA:KS3"));
		return host.dialog("Manage Applications");
	}

	/** Waits until the list was read again after a change. */
	private void refreshed() throws Exception {
		// Two requests means the initial read plus one read after the change.
		host.await(() -> host.requests("KS3_GRP_DEF_QUERY_V9").size() == 2);
	}

	@Test
	public void theListShowsJobNameMonitoringAndPersistence() throws Exception {
		JTable t = (JTable) host.field(list("PAYAPPL\t1\tJOBNAME,EQ,PAYROLL;IOMONFLAG,EQ,'Y';",
				"BATCH\t0\tJOBNAME,EQT,BAT?;IOMONFLAG,EQ,'N';"), "TBList");
		// The list is read once, for node SYSA:KS3 with GTYPE=2.
		assertEquals("[REQUEST KS3_GRP_DEF_QUERY_V9 NODE=SYSA:KS3 GTYPE=2]", host.requests("KS3_GRP_DEF_QUERY_V9").toString());
		String persist = ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 2), 0, 2)).getText();
		// BATCH is second in the file but expected at row 0. Its EQT,BAT? job definition shows as
		// BAT*, its PERSIST of 0 shows as No, and 'N' shows through its caption as Off.
		assertEquals("BATCH No BAT* Off", t.getValueAt(0, 1) + " " + persist + " " + t.getValueAt(0, 5) + " " + t.getValueAt(0, 6));
	}

	@Test
	public void withNoGroupsAddOpensAndAJobPrefixIsAdded() throws Exception {
		// A single RIGHTCLKTOADD row with an empty definition counts as no groups, so the Add
		// dialog opens without a popup.
		list("RIGHTCLKTOADD\t0\t");
		JDialog d = host.dialog("Add Application");
		host.type(d, "TFGroupName", "PAYAPPL2");
		host.type(d, "TFJobName", "pay*");
		host.choose(d, "cbIOMonStatus", "On");
		host.press(d, "OK");
		refreshed();
		// The typed pay* is sent uppercased as PAY? with the EQT operator, On is sent as 'Y', the
		// description is empty and GPERSIST is 1.
		assertEquals("[REQUEST KS3_GRP_DEF_UPDATE GDEF=JOBNAME,EQT,PAY?;IOMONFLAG,EQ,'Y'; GNAME=PAYAPPL2 GDESCRIPT= "
				+ "GPERSIST=1 GTYPE=2 NODE=SYSA:KS3]", host.requests("KS3_GRP_DEF_UPDATE").toString());
	}

	@Test
	public void editChangesTheJobName() throws Exception {
		JDialog l = list("PAYAPPL\t1\tJOBNAME,EQ,PAYROLL;IOMONFLAG,EQ,'Y';");
		host.popup(l, "TBList", 0, "Edit Application...");
		JDialog d = host.dialog("Edit Application");
		// The edit dialog is filled from the selected row's definition.
		assertEquals("PAYROLL", ((JTextComponent) host.field(d, "TFJobName")).getText());
		host.type(d, "TFJobName", "PAYROLL2");
		host.press(d, "OK");
		refreshed();
		// Only the job name changes; the name, description and monitoring flag are sent as they
		// were read.
		assertEquals("[REQUEST KS3_GRP_DEF_UPDATE GDEF=JOBNAME,EQ,PAYROLL2;IOMONFLAG,EQ,'Y'; GNAME=PAYAPPL "
				+ "GDESCRIPT=Payroll jobs GPERSIST=1 GTYPE=2 NODE=SYSA:KS3]", host.requests("KS3_GRP_DEF_UPDATE").toString());
	}

	@Test
	public void deleteApplication() throws Exception {
		JDialog l = list("PAYAPPL\t1\tJOBNAME,EQ,PAYROLL;IOMONFLAG,EQ,'Y';");
		host.popup(l, "TBList", 0, "Delete Application");
		// The delete is sent only after the confirmation is answered Yes.
		assertEquals("Do you want to delete the application PAYAPPL?", host.message("Yes"));
		refreshed();
		assertEquals("[REQUEST KS3_GRP_DEF_DELETE GNAME=PAYAPPL NODE=SYSA:KS3 GTYPE=2]",
				host.requests("KS3_GRP_DEF_DELETE").toString());
	}

	@Test
	public void aJobNameOverEightCharactersIsRefused() throws Exception {
		JDialog l = list("PAYAPPL\t1\tJOBNAME,EQ,PAYROLL;IOMONFLAG,EQ,'Y';");
		host.popup(l, "TBList", 0, "Add Application...");
		JDialog d = host.dialog("Add Application");
		host.type(d, "TFGroupName", "PAYAPPL2");
		host.type(d, "TFJobName", "PAYROLL12");
		host.press(d, "OK");
		// The nine-character job name is refused with a message before any request is sent.
		assertEquals("KS3V001E The value is too long: it must be from 1 to 8 characters long.", host.message("OK"));
		// After the error is dismissed, the Add dialog stays open and no update request is logged.
		assertTrue(host.showing(d));
		assertTrue(host.requests("KS3_GRP_DEF_UPDATE").isEmpty());
	}
}
