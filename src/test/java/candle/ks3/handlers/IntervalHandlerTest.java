/*
 * Tests IntervalHandler through the Host rule. Each test seeds the interval query with the current
 * setting, starts the handler on an action ID with rows of one agent, works the dialog by
 * component name and checks the update request that results. The header row of a seeded file names
 * the columns, and :int types MINS. A valid change sends one request holding the minutes,
 * CTYPE=MIN and the row's node. A value of 2 and a denied permission each stop the handler before
 * anything is sent.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import candle.fw.HostExample;
import candle.ks3.Host;

import javax.swing.JDialog;

import org.junit.Rule;
import org.junit.Test;

/** The collection intervals of an agent, set from the workspace through IntervalHandler. */
public class IntervalHandlerTest {
	@Rule
	public Host host = new Host();

	@Test
	public void dataSetGroupIntervalInMinutes() throws Exception {
		// The data set group interval starts at 30 minutes, so typing 15 is a real change.
		host.file("KS3_DSG_INTV_QUERY", "CTYPE\tMINS:int", "MIN\t30");
		host.start(new IntervalHandler(), "DSNG_INTERVAL_ID", host.rows("ORIGINNODE=SYSA:KS3"));
		JDialog d = host.dialog("Data Set Group Collection Interval");
		host.type(d, "JTmins", "15");
		host.press(d, "OK");
		// The requests are read only after join; the refused case below skips join because it
		// expects no request at all.
		host.join();
		assertEquals("[REQUEST KS3_DSG_INTV_UPDATE #MINS=15 CTYPE=MIN NODE=SYSA:KS3]",
				host.requests("KS3_DSG_INTV_UPDATE").toString());
	}

	@Test
	public void rlsIntervalChangedToMinutes() throws Exception {
		host.file("KS3_RLS_INTV_QUERY", "CTYPE\tMINS:int", "RMF\t0");
		host.start(new IntervalHandler(), "RLS_INTERVAL_ID", host.rows("ORIGINNODE=SYSB:KS3"));
		JDialog d = host.dialog("RLS Collection Interval");
		// The RLS setting starts as RMF with 0 minutes, so the minutes choice is clicked before
		// typing; the request still reports CTYPE=MIN.
		host.click(d, "JRmins");
		host.type(d, "JTmins", "20");
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_RLS_INTV_UPDATE #MINS=20 CTYPE=MIN NODE=SYSB:KS3]",
				host.requests("KS3_RLS_INTV_UPDATE").toString());
	}

	@Test
	public void outOfRangeMinutesAreRefused() throws Exception {
		host.file("KS3_DSG_INTV_QUERY", "CTYPE\tMINS:int", "MIN\t30");
		host.start(new IntervalHandler(), "DSNG_INTERVAL_ID", host.rows("ORIGINNODE=SYSA:KS3"));
		JDialog d = host.dialog("Data Set Group Collection Interval");
		host.type(d, "JTmins", "2");
		host.press(d, "OK");
		// The refusal message begins with KS3V003E; the dialog stays up so the value can be
		// corrected, and no update is sent.
		assertTrue(host.message("OK").startsWith("KS3V003E"));
		assertTrue(host.showing(d));
		assertTrue(host.requests("KS3_DSG_INTV_UPDATE").isEmpty());
	}

	@Test
	public void disabledWithoutTheIntervalPermission() throws Exception {
		// The ks3.denied property names the permission refused for this run, and it is set before
		// the handler is asked to start.
		System.setProperty("ks3.denied", "KS3/DS_COL/*/VIEW");
		Object[] rows = host.rows("ORIGINNODE=SYSA:KS3");
		assertFalse(HostExample.start(new IntervalHandler(), host.context, rows, "DSNG_INTERVAL_ID"));
	}
}
