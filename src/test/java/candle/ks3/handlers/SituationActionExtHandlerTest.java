/*
 * Tests SituationActionExtHandler inside a situation editor opened by HostExample.situation on a
 * situation, table, node and an optional stored command. The catalogue gives the KS3 table TK_DSN
 * a query-type attribute, which the kds CPU row leaves empty, and lists stored request 42.
 * Choosing a Storage Toolkit action, a command and a node, then confirming the migrate dialog,
 * sends a situational request. Saving then writes the command property and associates request 42.
 * An existing command brings its saved options back, and the CPU table gets no toolkit choice and
 * saves an empty command.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import candle.fw.HostExample;
import candle.fw.model.PBasedModel;
import candle.ks3.Host;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The Storage Toolkit action of a situation, through the situation editor's extension point. */
public class SituationActionExtHandlerTest {
	@Rule
	public Host host = new Host();

	@Before
	public void catalogue() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(10));
		host.file("ATTRIBUTES", "-16030\t-16002\t-16000\t-16003\t-16016A",
				"ks3\tTK_DSN\tTK_DSN\tORIGINNODE\tKS3:SIT:QUERYTYPE=ks3.TK_Dataset",
				"ks3\tTK_DSN\tTK_DSN\tDSNAME\t",
				"kds\tCPU\tCPU\tBUSY\t");
		host.file("KS3_TK_REQUEST3", "REQID\tNAME", "42\tMigrate payroll");
	}

	private static String command(JFrame editor) {
		// The command is read from the editor's edit model, which the root pane holds under the
		// editmodel client property, at key -17009.
		return (String) ((PBasedModel) editor.getRootPane().getClientProperty("editmodel")).getProperty("-17009");
	}

	/** Opens the Storage Toolkit action of the situation on TK_DSN, as it is or with a command. */
	private JDialog toolkitAction(JFrame editor) throws Exception {
		host.press(editor, "Storage Toolkit command");
		host.press(editor, "Storage Toolkit...");
		return host.dialog("Storage Toolkit Action");
	}

	@Test
	public void migrateDataSetsAsTheSituationsAction() throws Exception {
		host.file("KS3_TK_MODIFY", "RC\tDATA", "0\t42");
		// A null stored command opens the editor as though the situation had no toolkit action
		// yet.
		JFrame editor = HostExample.situation(new SituationActionExtHandler(), "PAYROLL_FULL", "TK_DSN", "SYSA:KS3", null);
		JDialog action = toolkitAction(editor);
		host.select(action, "TBSituationActionExt", 0);
		host.select(action, "TBSituationActionNode", 0);
		host.press(action, "OK");
		JDialog migrate = host.dialog("Migrate Data Sets");
		host.press(migrate, "OK");
		// The request is flagged SITUATIONAL Y before the editor is even saved.
		assertTrue(host.requests("KS3_TK_MODIFY").get(0).contains("<SITUATIONAL>Y</SITUATIONAL>"));
		host.press(editor, "Save");
		// The expected property is KS3:, then the node, the request number and the DSMIGRATE
		// keyword.
		assertEquals("KS3:SYSA:KS3 42 DSMIGRATE", command(editor));
		// Saving also ties request 42 to the situation with ASSOC Y, sent through KS3_TK_MODIFY2.
		assertTrue(host.requests("KS3_TK_MODIFY2").get(0).endsWith("TOOLKIT REQUEST 42 ASSOC Y NODE=SYSA:KS3"));
	}

	@Test
	public void theExistingRequestIsShownAgain() throws Exception {
		host.file("KS3_TK_MODIFY2", "RC\tRTNDATA", "0\t<DIALOG CLASS=\"candle.ks3.dialogs.ToolDSMigrationDialog\" "
				+ "ID=\"TOOL_DSMIGRATE_ID\" GUIVER=\"1\"><FIELD NAME=\"RLevel2\"><V>true</V></FIELD></DIALOG>");
		JFrame editor = HostExample.situation(new SituationActionExtHandler(), "PAYROLL_FULL", "TK_DSN", "SYSA:KS3",
				"KS3:SYSA:KS3 42 DSMIGRATE");
		// Opening on a stored command looks request 42 up exactly once.
		assertEquals(1, host.requests("KS3_TK_REQUEST3 REQID=42").size());
		JDialog action = toolkitAction(editor);
		// RReuse keeps the stored request, so its options are fetched with GET_GUI_OPTIONS and
		// RLevel2 comes back selected from the seeded dialog XML.
		host.click(action, "RReuse");
		host.press(action, "OK");
		JDialog migrate = host.dialog("Migrate Data Sets");
		assertTrue(host.requests("KS3_TK_MODIFY2").get(0).contains("TOOLKIT REQUEST 42 GET_GUI_OPTIONS"));
		assertTrue(((AbstractButton) host.field(migrate, "RLevel2")).isSelected());
	}

	@Test
	public void nothingIsAddedForATableOfAnotherProduct() throws Exception {
		JFrame editor = HostExample.situation(new SituationActionExtHandler(), "CPU_BUSY", "CPU", "SYSA:KS3", null);
		// No toolkit button is added for a table of another product, so Host.button finds nothing.
		assertNull(Host.button(editor, "Storage Toolkit command"));
		host.press(editor, "Save");
		assertEquals("", command(editor));
	}
}
