/*
 * Drives the user DASD group dialogs through GMenuHandler, and the delete and migrate handlers,
 * against one agent, checking the group definition requests they send. workspace registers the
 * agent, an attribute catalogue with free space and storage group, and an existing group PAYROLL;
 * the selected row names the group in UTF_GNAME. The tests then fill the tables of the dialog and
 * press OK. Each compares the recorded request, or checks the error message and that nothing was
 * sent.
 */
package candle.ks3.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;
import candle.ks3.generic.GMenuHandler;
import candle.ks3.handlers.DeleteGroupHandler;
import candle.ks3.handlers.MigrateGroupHandler;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;

/** User DASD groups of an agent, added, edited, deleted and migrated from the workspace. */
public class UserDasdGroupTest {
	@Rule
	public Host host = new Host();

	/** The workspace of the agent SYSA, whose attribute catalogue offers the free space of a volume. */
	private Object[] workspace(String... cells) throws Exception {
		host.systems("SYSA:KS3", Host.affinity(10));
		// Registers two attributes, FREESPACE and STGRP_NAME, and each is matched in the attribute
		// table by its label.
		host.file("ATTRIBUTES", "-16002\t-16003\t-16009\t-16005\t-16006\t-16016A",
				"DASDUGSP\tFREESPACE\tFree space\t2\t4\tKS3:DYN:FLTR1=(DISP=Y)",
				"DASDUGSP\tSTGRP_NAME\tStorage group\t4\t30\tKS3:DYN:FLTR1=(DISP=Y)");
		// PAYROLL holds a volume, a device range and FREESPACE,GT,100, with persistence 0 and a
		// description that the edit test reads back.
		host.file("KS3_GRP_DEF_QUERY", "GRPDATA\tGNAME\tPERSIST\tDESCRIPTION",
				"VOLSER,EQ,PRD001;DEVRANGE,EQ,0A80:0A8F;;FREESPACE,GT,100;;\tPAYROLL\t0\tPayroll volumes");
		return host.rows(cells);
	}

	@Test
	public void addGroupOfVolumesDevicesStorageGroupAndAttribute() throws Exception {
		host.start(new GMenuHandler(), "USERDASD_ADDGROUP_ID", workspace("ORIGINNODE=SYSA:KS3", "UTF_GNAME=CLICKTOADDGROUP"));
		JDialog d = host.dialog("New User DASD Group");
		host.type(d, "TFGroupName", "BATCH");
		// The mask prd* is sent as VOLSER,EQT,PRD?, with the asterisk becoming ? under EQT. The
		// two device cells join as 0A80:0A8F, and sg1 becomes SMSSTGRP,EQ,SG1, unquoted, unlike in
		// the data set attribute groups. The group is sent with GTYPE=0.
		host.cell(d, "TVolumes", 0, 0, "prd*");
		host.cell(d, "TDeviceAddresses", 0, 0, "0a80");
		host.cell(d, "TDeviceAddresses", 0, 1, "0a8f");
		host.cell(d, "TSMSStorageGroups", 0, 0, "sg1");
		host.cell(d, "SPAttributes", 0, 0, "Free space");
		host.cell(d, "SPAttributes", 0, 1, "Greater than");
		host.cell(d, "SPAttributes", 0, 2, "100");
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_GRP_DEF_UPDATE GDEF=VOLSER,EQT,PRD?;DEVRANGE,EQ,0A80:0A8F;SMSSTGRP,EQ,SG1;;"
				+ "FREESPACE,GT,100;; GNAME=BATCH GDESCRIPT= GPERSIST=1 GTYPE=0 NODE=SYSA:KS3]",
				host.requests("KS3_GRP_DEF_UPDATE").toString());
	}

	@Test
	public void editShowsAndChangesTheDefinition() throws Exception {
		host.start(new GMenuHandler(), "USERDASD_EDITGROUP_ID", workspace("ORIGINNODE=SYSA:KS3", "UTF_GNAME=PAYROLL"));
		JDialog d = host.dialog("Edit User DASD Group");
		// The edit dialog is filled from the query, including the description and the upper end
		// 0A8F of the device range in column 1.
		assertEquals("Payroll volumes", ((JTextComponent) host.field(d, "TFDescription")).getText());
		assertEquals("0A8F", ((JTable) host.field(d, "TDeviceAddresses")).getValueAt(0, 1));
		// PRD002 has no wildcard, so it stays VOLSER,EQ. GPERSIST=0 from the query is kept, rather
		// than the 1 that a new group gets.
		host.cell(d, "TVolumes", 0, 0, "PRD002");
		host.type(d, "TFDescription", "Payroll");
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_GRP_DEF_UPDATE GDEF=VOLSER,EQ,PRD002;DEVRANGE,EQ,0A80:0A8F;;FREESPACE,GT,100;; "
				+ "GNAME=PAYROLL GDESCRIPT=Payroll GPERSIST=0 GTYPE=0 NODE=SYSA:KS3]",
				host.requests("KS3_GRP_DEF_UPDATE").toString());
	}

	@Test
	public void anExistingNameIsRefused() throws Exception {
		host.start(new GMenuHandler(), "USERDASD_ADDGROUP_ID", workspace("ORIGINNODE=SYSA:KS3", "UTF_GNAME=PAYROLL"));
		JDialog d = host.dialog("New User DASD Group");
		// PAYROLL already exists, so OK is refused with KS3V036E and no update is sent.
		host.type(d, "TFGroupName", "PAYROLL");
		host.cell(d, "TVolumes", 0, 0, "PRD003");
		host.press(d, "OK");
		assertTrue(host.message("OK").startsWith("KS3V036E"));
		assertTrue(host.showing(d));
		assertTrue(host.requests("KS3_GRP_DEF_UPDATE").isEmpty());
	}

	@Test
	public void aStorageGroupAttributeIsCheckedAsAStorageGroupName() throws Exception {
		host.start(new GMenuHandler(), "USERDASD_ADDGROUP_ID", workspace("ORIGINNODE=SYSA:KS3", "UTF_GNAME=PAYROLL"));
		JDialog d = host.dialog("New User DASD Group");
		host.type(d, "TFGroupName", "BATCH");
		host.cell(d, "SPAttributes", 0, 0, "Storage group");
		host.cell(d, "SPAttributes", 0, 1, "Equal to");
		// Two storage group names joined by ; are refused with KS3V250E as soon as the cell is
		// set, before OK is pressed.
		host.cell(d, "SPAttributes", 0, 2, "SG1;SG2");
		assertTrue(host.message("OK").startsWith("KS3V250E"));
	}

	@Test
	public void anEnumeratedValueStillBeingTypedIsTakenOnOk() throws Exception {
		Object[] rows = workspace("ORIGINNODE=SYSA:KS3", "UTF_GNAME=CLICKTOADDGROUP");
		// Registers the catalogue again with SMSMNGD, whose extra column lists the values Yes and
		// No, so the value cell is edited through a combo box.
		host.file("ATTRIBUTES", "-16002\t-16003\t-16009\t-16005\t-16006\t-16015\t-16016A",
				"DASDUGSP\tSMSMNGD\tSMS managed\t4\t3\tY=Yes|N=No\tKS3:DYN:FLTR1=(DISP=Y)");
		host.start(new GMenuHandler(), "USERDASD_ADDGROUP_ID", rows);
		JDialog d = host.dialog("New User DASD Group");
		host.type(d, "TFGroupName", "BATCH");
		host.cell(d, "SPAttributes", 0, 0, "SMS managed");
		host.cell(d, "SPAttributes", 0, 1, "Equal to");
		JTable t = (JTable) ((JScrollPane) host.field(d, "SPAttributes")).getViewport().getView();
		// The text is typed into the combo box editor without finishing the edit, so OK must take
		// the pending text. It is sent quoted as 'No', and GDEF starts with ;; because no volume,
		// device or storage group was given.
		SwingUtilities.invokeAndWait(() -> {
			t.editCellAt(0, 2);
			((JTextComponent) ((JComboBox) t.getEditorComponent()).getEditor().getEditorComponent()).setText("No");
		});
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_GRP_DEF_UPDATE GDEF=;;SMSMNGD,EQ,'No';; GNAME=BATCH GDESCRIPT= GPERSIST=1 GTYPE=0 NODE=SYSA:KS3]",
				host.requests("KS3_GRP_DEF_UPDATE").toString());
	}

	@Test
	public void deleteGroup() throws Exception {
		host.start(new DeleteGroupHandler(), "USERDASD_DELETEGROUP_ID", workspace("ORIGINNODE=SYSA:KS3", "UTF_GNAME=PAYROLL"));
		// Answering Yes sends the delete with GTYPE=0, the type of a user DASD group.
		assertEquals("Do you want to delete the user DASD group PAYROLL?", host.message("Yes"));
		host.join();
		assertEquals("[REQUEST KS3_GRP_DEF_DELETE GNAME=PAYROLL NODE=SYSA:KS3 GTYPE=0]",
				host.requests("KS3_GRP_DEF_DELETE").toString());
	}

	@Test
	public void migrateTheGroupsOfAnAgent() throws Exception {
		host.start(new MigrateGroupHandler(), "USERDASD_MIGRATEGROUP_ID", workspace("ORIGINNODE=SYSA:KS3"));
		// One Yes confirms the migration, and the request names only the node.
		host.message("Yes");
		host.join();
		assertEquals("[REQUEST KS3_GRP_DEF_MIGRATE NODE=SYSA:KS3]", host.requests("KS3_GRP_DEF_MIGRATE").toString());
	}
}
