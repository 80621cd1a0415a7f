/*
 * Tests GMenuHandler for two toolkit menu actions. The first submits a stored command again: the
 * agent's stored commands are listed, the chosen one's saved dialog is fetched and reopened, and
 * on OK the command goes out with the selected rows' data sets as its values. The second edits a
 * JCL data set: the handler reads the named member into an editor and saves the edited text back.
 * A nonzero save code keeps the editor open, and a denied toolkit permission disables the
 * stored-command entry.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;
import candle.ks3.generic.GMenuHandler;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** Stored toolkit commands submitted again, and JCL data sets edited, through GMenuHandler. */
public class StoredCommandAndJclTest {
	@Rule
	public Host host = new Host();

	/**
	 * This is the common start of each stored CMDPROP; each row appends its data parameter, *DSN
	 * or *RMMVOL, and the closing tags.
	 */
	private static final String PROP = "<PROP><AGENTVER>6</AGENTVER><SITUATIONAL>N</SITUATIONAL><DATAPARMS>";

	@Before
	public void agent() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(6));
	}

	@Test
	public void submitAStoredCommandOnTheSelectedDataSets() throws Exception {
		host.file("KS3_TK_REQUEST2", "CREATOR\tNAME\tTYPE\tCOMMAND\tREQUESTID\tCMDPROP",
				"SYSADMIN\tMigrate\t0\tHSM MIGRATE DSNAME(%SUB01%) ML2\t12\t" + PROP + "*DSN</DATAPARMS></PROP>",
				"SYSADMIN\tScratch\t0\tRMM CHANGEVOLUME %SUB01% RELEASE\t13\t" + PROP + "*RMMVOL</DATAPARMS></PROP>");
		// This is the saved dialog that GET_GUI_OPTIONS returns for the chosen command.
		host.file("KS3_TK_MODIFY2", "RC\tRTNDATA", "0\t" + Toolkit.SAVED_MIGRATION);
		host.start(new GMenuHandler(), "TOOL_SUBMITCMD_ID", host.rows("ORIGINNODE=SYSA:KS3", "DSNAME=PAY.HIST"));
		JDialog d = host.dialog("Submit Command");
		JTable commands = (JTable) host.field(d, "TBSubmitCmd");
		// The selection is made on the event thread and completes before OK is pressed.
		SwingUtilities.invokeAndWait(() -> commands.setRowSelectionInterval(0, 0));
		// Of the two stored commands, only the *DSN one is listed for a data-set row; the *RMMVOL
		// one is left out.
		assertEquals(1, commands.getRowCount());
		host.press(d, "OK");
		host.press(host.dialog("Migrate Data Sets"), "OK");
		host.join();
		assertEquals("[TOOLKIT REQUEST 12 GET_GUI_OPTIONS]", Toolkit.commands(host, "KS3_TK_MODIFY2").toString());
		assertEquals("[HSM MIGRATE DSNAME(%SUB01%) ML2]", Toolkit.commands(host, "KS3_TK_MODIFY").toString());
		// The command keeps %SUB01%, and the selected row's PAY.HIST is sent as its value.
		assertTrue(host.requests("KS3_TK_MODIFY").get(0).contains("<VALUE>PAY.HIST</VALUE>"));
	}

	@Test
	public void aStoredCommandOfAnUncaptionedTypeShowsOther() throws Exception {
		host.file("KS3_TK_REQUEST2", "CREATOR\tNAME\tTYPE\tCOMMAND\tREQUESTID\tCMDPROP",
				"SYSADMIN\tList\t3\tIDCAMS LISTCAT\t14\t" + PROP + "*DSN</DATAPARMS></PROP>");
		host.start(new GMenuHandler(), "TOOL_SUBMITCMD_ID", host.rows("ORIGINNODE=SYSA:KS3", "DSNAME=PAY.HIST"));
		JTable commands = (JTable) host.field(host.dialog("Submit Command"), "TBSubmitCmd");
		// TYPE 3 has no caption of its own, so the type column, index 2, reads Other.
		assertEquals("Other", commands.getValueAt(0, 2));
	}

	@Test
	public void storedCommandsAreNotOfferedWithoutTheToolkitPermission() throws Exception {
		System.setProperty("ks3.denied", "KFW/ACTION/*/MODIFY");
		assertFalse(new GMenuHandler().isEnabled(host.context, host.rows("ORIGINNODE=SYSA:KS3", "DSNAME=PAY.HIST"),
				new Object[] { "TOOL_SUBMITCMD_ID" }, 0));
	}

	/** Names the JCL data set; the editor opens on its content, which the test changes and saves. */
	private JDialog editJcl(String rc) throws Exception {
		// The JCL read returns one LINE row per record, which the editor joins with newlines; the
		// save returns the given code in RC.
		host.file("KS3_TK_JCL", "LINE", "//PAYJOB JOB (ACCT)", "//S1 EXEC PGM=IEFBR14");
		host.file("KS3_TK_JCL_SAVE", "RC", rc);
		host.start(new GMenuHandler(), "TOOL_CREATEBATCH_ID", host.rows("ORIGINNODE=SYSA:KS3"));
		JDialog d = host.dialog("Edit JCL Data Set");
		host.type(d, "TFDatasetName", "PAY.JCL(JOB1)");
		host.press(d, "OK");
		JDialog editor = host.dialog("Edit JCL - PAY.JCL(JOB1)");
		// The editable text is the view of the e_scroll scroll pane.
		JTextComponent text = (JTextComponent) ((JScrollPane) host.field(editor, "e_scroll")).getViewport().getView();
		assertEquals("//PAYJOB JOB (ACCT)\n//S1 EXEC PGM=IEFBR14", text.getText());
		SwingUtilities.invokeAndWait(() -> text.setText("//PAYJOB JOB (ACCT)\n//S2 EXEC PGM=IEFBR14"));
		host.press(editor, "OK");
		return editor;
	}

	@Test
	public void editAJclDataSet() throws Exception {
		editJcl("0");
		host.join();
		// All requests are searched for one save request holding the name, the whole edited text
		// with its newline, and the node.
		assertTrue(String.join("\n", host.requests()).contains(
				"REQUEST KS3_TK_JCL_SAVE DSN=PAY.JCL(JOB1) JCL=//PAYJOB JOB (ACCT)\n//S2 EXEC PGM=IEFBR14 NODE=SYSA:KS3"));
	}

	@Test
	public void aFailedSaveKeepsTheEditorOpen() throws Exception {
		// A nonzero save code brings up KS3U023E and leaves the editor showing, so the edit is not
		// lost.
		JDialog editor = editJcl("904");
		assertTrue(host.message("OK").startsWith("KS3U023E"));
		assertTrue(host.showing(editor));
	}
}
