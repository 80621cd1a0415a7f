/*
 * Opens the CA-1, RMM and copy services collection control dialogs through GMenuHandler and checks
 * the requests they send. Each test first calls open, which registers one agent and a canned query
 * answer of status and controls, starts the handler on a one-row workspace and waits for the
 * dialog by its title. The test then types, clicks and presses in the dialog. Finally it reads the
 * recorded requests, either after join or by polling through sent.
 */
package candle.ks3.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import candle.fw.HostExample;
import candle.ks3.Host;
import candle.ks3.generic.GMenuHandler;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;

/** The CA-1, RMM and copy services collection controls, opened through GMenuHandler with their dialog ids. */
public class CollectionControlDialogTest {
	@Rule
	public Host host = new Host();

	/**
	 * The query answer schedules collection at 1430 on days 1,3,5 with data class DC1, and the
	 * expected controls in the tests below are derived from these values.
	 */
	private JDialog open(String dialogId, String title, String query, String status) throws Exception {
		host.systems("SYSA:KS3", Host.affinity(2));
		host.file(query, "STATUS\tCONTROLS",
				status + "\tCOLSTIME=1430;COLDTIME=FFFF;COLDAYS=1,3,5;SUMMARIZ=ALL;DATACLASS=DC1;REPORTERFLAG=Y;");
		host.start(new GMenuHandler(), dialogId, host.rows("ORIGINNODE=SYSA:KS3"));
		return host.dialog(title);
	}

	/** The requests of the query, waiting until the action confirmed in a message box has sent one. */
	private String sent(String query) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, and then returns whatever was
		// recorded by then, which is an empty list if nothing came.
		for (int i = 0; i < 100 && host.requests(query).isEmpty(); i++)
			Thread.sleep(50);
		return host.requests(query).toString();
	}

	@Test
	public void ca1ScheduleChangedOnOk() throws Exception {
		JDialog d = open("CA1CTRL_ID", "CA-1 Collection Control", "KS3_CA1CTRL_QUERY", "COLLECTION_ENDED");
		// The 1430 from the query is shown as 02:30, a 12-hour display; typing 03:15 is sent back
		// as 1515, so the afternoon half is kept.
		assertEquals("02:30", ((JTextField) host.field(d, "TFCollectAt")).getText());
		host.type(d, "TFCollectAt", "03:15");
		// The day boxes toggle: CTue adds 2 and CFri removes 5 from 1,3,5, giving COLDAYS=1,2,3.
		// The value dc01 is sent upper-cased, and the update writes the controls in its own order,
		// with COLDAYS before COLDTIME.
		host.click(d, "CTue");
		host.click(d, "CFri");
		host.type(d, "CA1DataClass", "dc01");
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_CA1CTRL_UPDATE CONTROLS=COLSTIME=1515;COLDAYS=1,2,3;COLDTIME=FFFF;SUMMARIZ=ALL;"
				+ "DATACLASS=DC01;REPORTERFLAG=Y;  NODE=SYSA:KS3]", host.requests("KS3_CA1CTRL_UPDATE").toString());
	}

	@Test
	public void ca1BadDataClassIsRefused() throws Exception {
		JDialog d = open("CA1CTRL_ID", "CA-1 Collection Control", "KS3_CA1CTRL_QUERY", "COLLECTION_ENDED");
		host.type(d, "CA1DataClass", "toolong#class");
		host.press(d, "OK");
		// The thirteen-character class is refused before any request is sent, and the dialog stays
		// open.
		assertEquals("KS3V001E The value is too long: it must be from 1 to 8 characters long.", host.message("OK"));
		assertTrue(host.showing(d));
		assertTrue(host.requests("KS3_CA1CTRL_UPDATE").isEmpty());
	}

	@Test
	public void rmmCollectionInProgressIsStopped() throws Exception {
		JDialog d = open("RMMCTRL_ID", "RMM Collection Control", "KS3_RMMCTRL_QUERY", "RMM_COLLECTION_INPROGRESS");
		AbstractButton action = (AbstractButton) host.field(d, "BAction");
		assertEquals("Stop Collection Now", action.getText());
		// Registers the ended status before the stop, so the status read after the command is
		// ended, which the final check expects as the Start label.
		host.file("KS3_RMMCTRL_QUERY", "STATUS\tCONTROLS", "RMM_COLLECTION_ENDED\tCOLSTIME=1430;");
		host.click(d, "BAction");
		assertTrue(host.message("Yes").startsWith("KS3U002I"));
		assertEquals("[REQUEST KS3_RMMCTRL_COMMAND COMMAND=STOP   NODE=SYSA:KS3]", sent("KS3_RMMCTRL_COMMAND"));
		assertTrue(host.showing(d));
		assertEquals("Start Collection Now", action.getText());
	}

	@Test
	public void changedScheduleIsSavedBeforeCopyServicesStart() throws Exception {
		JDialog d = open("CSCTRL_ID", "Copy Services Collection Control", "KS3_CSCTRL_QUERY", "COLLECTION_ENDED");
		host.click(d, "CMon");
		// Clicking CMon removes day 1 and leaves 3,5. Two message boxes are answered Yes and the
		// second must be KS3U006I; then both the start command and the schedule update are
		// recorded, the update without DATACLASS or REPORTERFLAG.
		host.click(d, "BAction");
		host.message("Yes");
		assertTrue(host.message("Yes").startsWith("KS3U006I"));
		assertEquals("[REQUEST KS3_CSCTRL_COMMAND COMMAND=START  NODE=SYSA:KS3]", sent("KS3_CSCTRL_COMMAND"));
		assertEquals("[REQUEST KS3_CSCTRL_UPDATE CONTROLS=COLSTIME=1430;COLDAYS=3,5;COLDTIME=FFFF;SUMMARIZ=ALL;  "
				+ "NODE=SYSA:KS3]", host.requests("KS3_CSCTRL_UPDATE").toString());
	}

	@Test
	public void badTimeIsRefused() throws Exception {
		JDialog d = open("CSCTRL_ID", "Copy Services Collection Control", "KS3_CSCTRL_QUERY", "COLLECTION_ENDED");
		// 2599 lies outside 01:00 to 12:59, so it is refused with KS3V003E and no update is sent.
		host.type(d, "TFCollectAt", "2599");
		host.press(d, "OK");
		assertEquals("KS3V003E The value must be in the range 01:00 to 12:59.", host.message("OK"));
		assertTrue(host.showing(d));
		assertTrue(host.requests("KS3_CSCTRL_UPDATE").isEmpty());
	}

	@Test
	public void disabledBelowVersion2OrWithoutViewPermission() throws Exception {
		// SYSA at affinity 1 fails the version check. SYSB at affinity 2 passes it, but is refused
		// once VIEW on KS3/DS_ATR is denied through the ks3.denied property.
		host.systems("SYSA:KS3", Host.affinity(1), "SYSB:KS3", Host.affinity(2));
		assertFalse(HostExample.start(new GMenuHandler(), host.context, host.rows("ORIGINNODE=SYSA:KS3"), "RMMCTRL_ID"));
		System.setProperty("ks3.denied", "KS3/DS_ATR/*/VIEW");
		assertFalse(HostExample.start(new GMenuHandler(), host.context, host.rows("ORIGINNODE=SYSB:KS3"), "CA1CTRL_ID"));
	}
}
