/*
 * Tests the volume actions of ToolVolHandler. The open helper starts an action on two volumes of
 * one agent. The command helper presses OK and checks that exactly one request lists both volumes
 * and ends with the node, then returns the command text. Each test sets the action's dialog fields
 * and compares the command it builds. Conversion also needs a Yes to KS3U002I, a typed command
 * replaces the built one, and a non-numeric age is refused.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;

import java.util.List;

import javax.swing.JDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The volume Storage Toolkit dialogs, opened from a volume table through ToolVolHandler. */
public class ToolVolHandlerTest {
	@Rule
	public Host host = new Host();

	@Before
	public void agent() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(6));
	}

	/** Opens the action's dialog on two volumes. */
	private JDialog open(String action, String title) throws Exception {
		host.start(new ToolVolHandler(), action,
				host.rows("ORIGINNODE=SYSA:KS3", "VOLSER=VOL001", "--", "ORIGINNODE=SYSA:KS3", "VOLSER=VOL002"));
		return host.dialog(title);
	}

	/** Presses OK; the one toolkit request sent: both volumes, then the command after the envelope. */
	private String command(JDialog d) throws Exception {
		host.press(d, "OK");
		host.join();
		List<String> sent = host.requests("KS3_TK_MODIFY");
		assertEquals(1, sent.size());
		String line = sent.get(0);
		assertTrue(line, line.contains("<VALUE>VOL001</VALUE><VALUE>VOL002</VALUE>") && line.endsWith(" NODE=SYSA:KS3"));
		return Toolkit.commands(host, "KS3_TK_MODIFY").get(0);
	}

	@Test
	public void migrateVolumes() throws Exception {
		JDialog d = open("TOOL_VOLMIGRATE_ID", "Migrate Volumes");
		host.type(d, "TFAge", "10");
		host.click(d, "CConvert");
		// DAYS comes from the typed age, and the CConvert box adds CONVERT.
		assertEquals("HSM MIGRATE VOLUME(%SUB01%) DAYS(10) CONVERT", command(d));
	}

	@Test
	public void backUpVolumes() throws Exception {
		JDialog d = open("TOOL_VOLBACKUP_ID", "Back Up Volumes");
		host.click(d, "RTape");
		host.click(d, "RFull");
		host.type(d, "TFDays", "7");
		assertEquals("HSM BACKVOL VOLUMES(%SUB01%) BACKUPDEVICECATEGORY(TAPE) TOTAL FREQUENCY(7)", command(d));
	}

	@Test
	public void convertVolumesAfterTheConfirmation() throws Exception {
		JDialog d = open("TOOL_VOLCONVERT_ID", "Convert Volumes");
		host.click(d, "RConvert");
		host.click(d, "CRedetermine");
		host.press(d, "OK");
		// Conversion is sent only after the KS3U002I question is answered Yes.
		assertTrue(host.message("Yes").startsWith("KS3U002I"));
		host.join();
		String line = host.requests("KS3_TK_MODIFY").get(0);
		// The double space before NODE is part of the expected text.
		assertTrue(line, line.endsWith("DFDSS CONVERTV DYNAM((%SUB01%)) REDETERMINE  NODE=SYSA:KS3"));
	}

	@Test
	public void releaseUnusedSpace() throws Exception {
		JDialog d = open("TOOL_VOLRELEASE_ID", "Release Unused Space on Volumes");
		host.type(d, "TFSecondary", "10");
		host.type(d, "TFWait", "5");
		// The exclude pattern is typed with quotes, which are stripped in the EXCLUDE clause that
		// is sent.
		host.cell(d, "TBExclude", 0, 0, "'SYS1.**'");
		// INCLUDE(**), the second figure of WAIT and the double space come from the dialog itself,
		// not from this test.
		assertEquals("DFDSS RELEASE INCLUDE(**)  DYNAM((%SUB01%)) MINSECQTY(10) WAIT(5,2) EXCLUDE(SYS1.**)", command(d));
	}

	@Test
	public void compressPartitionedDataSets() throws Exception {
		JDialog d = open("TOOL_VOLCOMPRESS_ID", "Compress Volumes");
		// The include pattern is typed in lowercase and sent upper-cased.
		host.cell(d, "TBInclude", 0, 0, "pay.**");
		host.click(d, "CDynAlloc");
		assertEquals("DFDSS COMPRESS %SUB01% INCLUDE(PAY.**)  DYNALLOC", command(d));
	}

	@Test
	public void defragmentVolumes() throws Exception {
		JDialog d = open("TOOL_VOLDEFRAG_ID", "Defragment Volumes");
		host.type(d, "TFFragIndex", "5");
		// The CBFastRep choice Required is sent as FASTREPLICATION(REQUIRED).
		host.choose(d, "CBFastRep", "Required");
		host.click(d, "CAdmin");
		assertEquals("DFDSS DEFRAG %SUB01% FRAGMENTATIONINDEX(5) FASTREPLICATION(REQUIRED) ADMIN", command(d));
	}

	@Test
	public void aTypedCommandIsSent() throws Exception {
		JDialog d = open("TOOL_VOLDEFRAG_ID", "Defragment Volumes");
		host.type(d, "TACT_Command", "DEFRAG DYNAM(%SUB01%) CONSOLIDATE");
		// The typed text replaces the whole built command; only the DFDSS prefix is added in front
		// of it.
		assertEquals("DFDSS DEFRAG DYNAM(%SUB01%) CONSOLIDATE", command(d));
	}

	@Test
	public void aBadNumberIsRefused() throws Exception {
		JDialog d = open("TOOL_VOLMIGRATE_ID", "Migrate Volumes");
		// The letter O in 1O makes the age non-numeric, so KS3V004E is shown, the dialog stays up
		// and nothing is sent.
		host.type(d, "TFAge", "1O");
		host.press(d, "OK");
		assertTrue(host.message("OK").startsWith("KS3V004E"));
		assertTrue(host.showing(d));
		assertTrue(host.requests("KS3_TK_MODIFY").isEmpty());
	}
}
