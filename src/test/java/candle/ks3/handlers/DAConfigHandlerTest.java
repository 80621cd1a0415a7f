/*
 * Opens the data set attribute collection schedule through DAConfigHandler and checks the update
 * it sends once exclusions are added. open registers one agent at affinity 2 with a daily 2300
 * schedule that excludes the volume mask WORK* and the storage group SGTEMP. exclude types into
 * the last table row on the event thread and stops the edit, so the dialog holds the new value
 * before OK is pressed.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import candle.fw.HostExample;
import candle.ks3.Host;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;

/** The collection schedule and exclusions of the data-set attribute database, set through DAConfigHandler. */
public class DAConfigHandlerTest {
	@Rule
	public Host host = new Host();

	private JDialog open() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(2));
		host.file("KS3_DADBCTRL_QUERY", "STATUS\tCONTROLS", "COLLECTION_ENDED\tCOLSTIME=2300;COLDTIME=FFFF;"
				+ "COLDAYS=1,2,3,4,5,6,7;SUMMARIZ=NODATASET;EXCLVOL=WORK*;EXCLSGRP=SGTEMP;");
		host.start(new DAConfigHandler(), "DADB_CONFIG", host.rows("ORIGINNODE=SYSA:KS3"));
		return host.dialog("Data Set Attribute Collection Schedule");
	}

	/** Types the text into the blank last row of the exclusion table, as the user edits a cell. */
	private void exclude(JDialog d, String table, String text) throws Exception {
		JTable t = (JTable) host.field(d, table);
		SwingUtilities.invokeAndWait(() -> {
			// getRowCount() - 1 targets the blank last row, and stopCellEditing commits the text
			// to the table model.
			t.editCellAt(t.getRowCount() - 1, 0);
			((JTextComponent) t.getEditorComponent()).setText(text);
			t.getCellEditor().stopCellEditing();
		});
	}

	@Test
	public void addedExclusionsAreUpdated() throws Exception {
		JDialog d = open();
		exclude(d, "TBGroups", "sgbkup");
		// a filled last row is followed by a blank one
		exclude(d, "TBVolumes", "WRK0*");
		// The new entries are appended after the existing ones and upper-cased, so EXCLVOL becomes
		// WORK*,WRK0*,WRK1* and EXCLSGRP becomes SGTEMP,SGBKUP.
		exclude(d, "TBVolumes", "WRK1*");
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_DADBCTRL_UPDATE CONTROLS=COLSTIME=2300;COLDAYS=1,2,3,4,5,6,7;COLDTIME=FFFF;"
				+ "SUMMARIZ=NODATASET;EXCLVOL=WORK*,WRK0*,WRK1*;EXCLSGRP=SGTEMP,SGBKUP;  NODE=SYSA:KS3]",
				host.requests("KS3_DADBCTRL_UPDATE").toString());
	}

	@Test
	public void badVolumeMaskIsRefused() throws Exception {
		JDialog d = open();
		// An asterisk inside the mask, as in SY*S, is refused with KS3V002E and no update is sent.
		exclude(d, "TBVolumes", "SY*S");
		host.press(d, "OK");
		assertEquals("KS3V002E The character * is not valid here.", host.message("OK"));
		assertTrue(host.showing(d));
		assertTrue(host.requests("KS3_DADBCTRL_UPDATE").isEmpty());
	}

	@Test
	public void disabledBelowVersion2OrWithoutViewPermission() throws Exception {
		// Affinity 1 fails the version check, and SYSB at affinity 2 is refused once VIEW on
		// KS3/DS_ATR is denied.
		host.systems("SYSA:KS3", Host.affinity(1), "SYSB:KS3", Host.affinity(2));
		assertFalse(HostExample.start(new DAConfigHandler(), host.context, host.rows("ORIGINNODE=SYSA:KS3"), "DADB"));
		System.setProperty("ks3.denied", "KS3/DS_ATR/*/VIEW");
		assertFalse(HostExample.start(new DAConfigHandler(), host.context, host.rows("ORIGINNODE=SYSB:KS3"), "DADB"));
	}
}
