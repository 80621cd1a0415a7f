/*
 * Tests the stored-request actions of ToolRequestHandler. Delete and purge each send one command
 * naming every selected request ID, and the handler then asks for a refresh. Resubmit first
 * fetches the request's saved dialog options with GET_GUI_OPTIONS, then reopens that dialog with
 * its saved choices and data set. On OK it sends a SUBMIT for the same request, with the saved
 * data set as %SUB01%.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The stored toolkit requests of an agent: delete, purge their results and resubmit, through ToolRequestHandler. */
public class ToolRequestHandlerTest {
	@Rule
	public Host host = new Host();

	@Before
	public void agent() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(6));
	}

	@Test
	public void deleteRequestsThenPurgeResults() throws Exception {
		// Each row carries only a request ID besides its node.
		Object[] rows = host.rows("ORIGINNODE=SYSA:KS3", "REQUESTID=12", "--", "ORIGINNODE=SYSA:KS3", "REQUESTID=13");
		host.start(new ToolRequestHandler(), "TOOL_RDELETE", rows);
		host.join();
		host.start(new ToolRequestHandler(), "TOOL_RPURGE", rows);
		host.join();
		// The selected IDs are joined with a comma, 12,13, into one command for each action.
		assertEquals("[TOOLKIT REQUEST 12,13 DELETE, TOOLKIT REQUEST 12,13 PURGERESULTS]", Toolkit.commands(host, "KS3_TK_MODIFY").toString());
		// A REFRESH 1 request is also expected among all the requests sent.
		assertTrue(host.requests().contains("REFRESH 1"));
	}

	@Test
	public void resubmitReopensTheStoredDialog() throws Exception {
		host.file("KS3_TK_MODIFY2", "RC\tRTNDATA", "0\t" + Toolkit.SAVED_MIGRATION);
		host.start(new ToolRequestHandler(), "TOOL_RSUBMIT", host.rows("ORIGINNODE=SYSA:KS3", "REQUESTID=12"));
		JDialog d = host.dialog("Migrate Data Sets");
		assertEquals("[TOOLKIT REQUEST 12 GET_GUI_OPTIONS]", Toolkit.commands(host, "KS3_TK_MODIFY2").toString());
		assertTrue(((AbstractButton) host.field(d, "RLevel2")).isSelected());
		// the saved data set is resubmitted, and listed as the command's variable
		assertEquals("%SUB01%", ((JTable) host.field(d, "TCT_Variables")).getValueAt(0, 0));
		host.press(d, "OK");
		host.join();
		assertEquals("[TOOLKIT REQUEST 12 SUBMIT]", Toolkit.commands(host, "KS3_TK_MODIFY").toString());
		String line = host.requests("KS3_TK_MODIFY").get(0);
		// PAY.DATA cannot come from the row, which holds no data set, so it comes from the saved
		// options.
		assertTrue(line, line.contains("<EXPAND><SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.DATA</VALUE></SUBSTITUTE></EXPAND>"));
	}
}
