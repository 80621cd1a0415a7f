/*
 * Tests the result actions of ToolResultHandler. Delete, remove-detail and cancel each send one
 * command naming every selected result. Resubmit fetches the options of the result's request,
 * reopens that request's dialog and submits the result itself, without an EXPAND section.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import candle.ks3.Host;

import javax.swing.JDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The results of toolkit requests: delete, remove their detail, cancel and resubmit, through ToolResultHandler. */
public class ToolResultHandlerTest {
	@Rule
	public Host host = new Host();

	@Before
	public void agent() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(6));
	}

	@Test
	public void deleteRemoveDetailAndCancelResults() throws Exception {
		Object[] rows = host.rows("ORIGINNODE=SYSA:KS3", "REQUESTID=12", "RESULTID=1", "--", "ORIGINNODE=SYSA:KS3", "REQUESTID=13", "RESULTID=2");
		// Each action runs and is joined before the next one starts, so the three commands are
		// sent in this order.
		for (String action : new String[] { "TOOL_SDELETE", "TOOL_SREMOVE", "TOOL_SCANCEL" }) {
			host.start(new ToolResultHandler(), action, rows);
			host.join();
		}
		// A result is named REQUESTID.RESULTID, so rows 12/1 and 13/2 give 12.1,13.2.
		assertEquals("[TOOLKIT RESULT 12.1,13.2 DELETE, TOOLKIT RESULT 12.1,13.2 REMOVEDETAIL, TOOLKIT RESULT 12.1,13.2 CANCEL]",
				Toolkit.commands(host, "KS3_TK_MODIFY").toString());
	}

	@Test
	public void resubmitTheRequestOfAResult() throws Exception {
		host.file("KS3_TK_MODIFY2", "RC\tRTNDATA", "0\t" + Toolkit.SAVED_MIGRATION);
		host.start(new ToolResultHandler(), "TOOL_SSUBMIT", host.rows("ORIGINNODE=SYSA:KS3", "REQUESTID=12", "RESULTID=3"));
		JDialog d = host.dialog("Migrate Data Sets");
		host.press(d, "OK");
		host.join();
		assertEquals("[TOOLKIT REQUEST 12 GET_GUI_OPTIONS]", Toolkit.commands(host, "KS3_TK_MODIFY2").toString());
		// Options come from request 12, but the submit names result 12.3.
		assertEquals("[TOOLKIT RESULT 12.3 SUBMIT]", Toolkit.commands(host, "KS3_TK_MODIFY").toString());
		assertFalse(host.requests("KS3_TK_MODIFY").get(0).contains("<EXPAND>"));
	}
}
