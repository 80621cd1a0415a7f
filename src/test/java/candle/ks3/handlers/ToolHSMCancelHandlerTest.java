/*
 * Tests the cancelling of DFSMShsm requests. ToolHSMCancelHandler takes the request rows of one
 * agent and sends one cancel command for all of them. Each column becomes one of %SUB01% to
 * %SUB05%, with one value per row. ToolHSMCRQPlexHandler takes sysplex rows and sends each row as
 * its own KS3_TK_MODIFY3 request, with that row's node and TEMS node. Both paths go through the
 * same dialog and KS3U009W confirmation.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;

import java.util.List;

import javax.swing.JDialog;

import org.junit.Rule;
import org.junit.Test;

/** Cancelling DFSMShsm requests from the request rows of an agent, or of a sysplex. */
public class ToolHSMCancelHandlerTest {
	@Rule
	public Host host = new Host();

	/**
	 * This is the shared ending: OK on the cancel dialog raises KS3U009W, answered Yes, then the
	 * job is joined before anything is checked.
	 */
	private void confirmCancel() throws Exception {
		JDialog d = host.dialog("Cancel HSM Requests");
		host.press(d, "OK");
		assertTrue(host.message("Yes").startsWith("KS3U009W"));
		host.join();
	}

	@Test
	public void cancelRequests() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(6));
		host.start(new ToolHSMCancelHandler(), "TOOL_HSM_CANCEL", host.rows(
				"ORIGINNODE=SYSA:KS3", "REQ_STATUS=0", "REQ_NUM=101", "REQ_JOBN=JOB1", "REQ_TYPE=3", "REQ_DSNAME=PAY.DATA", "REQ_VOLSER=",
				"--", "ORIGINNODE=SYSA:KS3", "REQ_STATUS=1", "REQ_NUM=102", "REQ_JOBN=JOB2", "REQ_TYPE=7", "REQ_DSNAME=", "REQ_VOLSER=VOL001"));
		confirmCancel();
		assertEquals("[HSM_EXT CANCEL_REQUEST REQUEST_ID(%SUB01%) JOBNAME(%SUB02%) REQUEST_TYPE(%SUB03%) DATASET_NAME(%SUB04%) REQUEST_VOLUME(%SUB05%)]",
				Toolkit.commands(host, "KS3_TK_MODIFY").toString());
		String line = host.requests("KS3_TK_MODIFY").get(0);
		// The numeric type codes 3 and 7 of the rows are expected as the names RECALL and BACKVOL.
		assertTrue(line, line.contains("<SUBSTITUTE NAME=\"%SUB03%\"><VALUE>RECALL</VALUE><VALUE>BACKVOL</VALUE></SUBSTITUTE>"));
		// The empty volume of the first row is sent as ---, so every list keeps one value per row.
		assertTrue(line, line.contains("<SUBSTITUTE NAME=\"%SUB05%\"><VALUE>---</VALUE><VALUE>VOL001</VALUE></SUBSTITUTE>"));
	}

	@Test
	public void cancelRequestsAcrossTheSysplex() throws Exception {
		// Plex rows give status and type as text, and each row carries its own TEMS node, SMF ID
		// and origin node, under different column names in the two rows.
		host.start(new ToolHSMCRQPlexHandler(), "TOOL_HSM_CANCEL", host.rows(
				"ORIGINNODE=SYSA:KS3", "REQ_STATUS=A", "REQ_NUM=101", "REQ_JOBN=JOB1", "REQ_TYPE=RECALL", "DATASETNAM=PAY.DATA", "REQ_VOLSER=",
				"PRTEMSNODE=TEMSA", "PROCSMFID=SYSA", "PROORGNODE=SYSA:KS3",
				"--", "ORIGINNODE=SYSA:KS3", "REQ_STATUS=Q", "REQ_NUM=102", "REQ_JOBN=JOB2", "REQ_TYPE=BACKVOL", "DATASETNAM=", "REQ_VOLSER=VOL001",
				"RQTEMSNODE=TEMSB", "ORIGSMFID=SYSB", "RQORGNODE=SYSB:KS3"));
		confirmCancel();
		List<String> sent = host.requests("KS3_TK_MODIFY3");
		assertEquals(2, sent.size());
		for (String line : sent) {
			// Each request is matched to its row by the node and TEMS node it ends with; any other
			// line is used as the expected ID itself, so the next assertion fails and shows it.
			String id = line.endsWith("NODE=SYSA:KS3 TEMSNODE=TEMSA") ? "101" : line.endsWith("NODE=SYSB:KS3 TEMSNODE=TEMSB") ? "102" : line;
			assertTrue(line, line.contains("<EXPAND><SUBSTITUTE NAME=\"%SUB01%\"><VALUE>" + id + "</VALUE></SUBSTITUTE>"));
			assertTrue(line, line.contains("</STORAGE-TOOLKIT>HSM_EXT CANCEL_REQUEST REQUEST_ID(%SUB01%) JOBNAME(%SUB02%)"));
		}
	}
}
