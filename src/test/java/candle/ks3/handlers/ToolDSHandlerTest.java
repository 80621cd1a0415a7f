package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;

import java.util.List;

import javax.swing.JDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The data-set Storage Toolkit dialogs, opened from a data-set table through ToolDSHandler. */
public class ToolDSHandlerTest {
	@Rule
	public Host host = new Host();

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
		assertTrue(line, line.contains("<EXPAND><SUBSTITUTE NAME=\"%SUB01%\"><VALUE>PAY.DATA</VALUE><VALUE>PAY.HIST</VALUE></SUBSTITUTE></EXPAND>"));
		return line.substring(line.indexOf("</STORAGE-TOOLKIT>") + 18, line.lastIndexOf(" NODE=")).trim();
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
}
