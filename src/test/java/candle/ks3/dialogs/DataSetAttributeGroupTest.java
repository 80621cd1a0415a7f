/*
 * Drives the data set attribute group dialogs of GroupEditHandler, and the delete of
 * DeleteGroupHandler, against one agent, checking the group definition string they send. workspace
 * registers the agent, an attribute catalogue and an existing group PAYDS, then builds the
 * selected rows. Each test starts a handler with a dialog id, fills the dialog or answers its
 * message, and reads the recorded update or delete request.
 */
package candle.ks3.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;
import candle.ks3.handlers.DeleteGroupHandler;
import candle.ks3.handlers.GroupEditHandler;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;

/** Data set attribute groups of an agent, added, edited and deleted from the workspace. */
public class DataSetAttributeGroupTest {
	@Rule
	public Host host = new Host();

	/** The workspace of the agent SYSA, whose attribute catalogue offers the used space of a data set. */
	private Object[] workspace(String... cells) throws Exception {
		host.systems("SYSA:KS3", Host.affinity(10));
		// The catalogue row offers USEDPCT, labelled Percent used, which the attribute table picks
		// by its label.
		host.file("ATTRIBUTES", "-16002\t-16003\t-16009\t-16005\t-16006\t-16016A",
				"DA_DSNDTL\tUSEDPCT\tPercent used\t2\t4\tKS3:DYN:FLTR1=(DISP=Y)");
		// PAYDS holds terms for data set name, catalog and volume, then, after the ;; separator,
		// the attribute term USEDPCT,GT,80, with persistence 1.
		host.file("KS3_GRP_DEF_QUERY", "GRPDATA\tGNAME\tPERSIST\tDESCRIPTION",
				"DSNMASK,EQ,'PROD.PAY*';CATNAME,EQ,'CATALOG.MASTER';VOLSER,EQ,'VOL001';;USEDPCT,GT,80;;\tPAYDS\t1\t");
		return host.rows(cells);
	}

	@Test
	public void addGroupOfMasksCatalogClassAndAttribute() throws Exception {
		host.start(new GroupEditHandler(), "DSATTR_ADDGROUP_ID", workspace("ORIGINNODE=SYSA:KS3", "GROUPNAME=CLICKTOADDGROUP"));
		JDialog d = host.dialog("New Data Set Attribute Group");
		host.type(d, "TFGroupName", "BATCHDS");
		// Entries are upper-cased and quoted in GDEF. The mask terms end with ;; and the attribute
		// rows follow, with Greater than becoming GT. A new group is sent with GPERSIST=1 and
		// GTYPE=1.
		host.cell(d, "DSN_Table", 0, 0, "prod.batch*");
		host.cell(d, "CAT_Table", 0, 0, "catalog.user");
		host.cell(d, "DATCLS_Table", 0, 0, "dc1");
		host.cell(d, "SPAttributes", 0, 0, "Percent used");
		host.cell(d, "SPAttributes", 0, 1, "Greater than");
		host.cell(d, "SPAttributes", 0, 2, "90");
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_GRP_DEF_UPDATE GDEF=DSNMASK,EQ,'PROD.BATCH*';CATNAME,EQ,'CATALOG.USER';DATACLASS,EQ,'DC1';;"
				+ "USEDPCT,GT,90;; GNAME=BATCHDS GDESCRIPT= GPERSIST=1 GTYPE=1 NODE=SYSA:KS3]",
				host.requests("KS3_GRP_DEF_UPDATE").toString());
	}

	@Test
	public void editShowsAndChangesTheDefinition() throws Exception {
		host.start(new GroupEditHandler(), "DSATTR_EDITGROUP_ID", workspace("ORIGINNODE=SYSA:KS3", "GROUPNAME=PAYDS"));
		JDialog d = host.dialog("Edit Data Set Attribute Group");
		assertEquals("CATALOG.MASTER", ((JTable) host.field(d, "CAT_Table")).getValueAt(0, 0));
		// The VOL_Table entry replaces the VOLSER term of the query with VOLMASK, and DATACLASS is
		// placed before it. The untouched name, catalog and attribute terms are sent back as they
		// were read.
		host.cell(d, "VOL_Table", 0, 0, "VOL*");
		host.cell(d, "DATCLS_Table", 0, 0, "dc2");
		host.press(d, "OK");
		host.join();
		assertEquals("[REQUEST KS3_GRP_DEF_UPDATE GDEF=DSNMASK,EQ,'PROD.PAY*';CATNAME,EQ,'CATALOG.MASTER';DATACLASS,EQ,'DC2';"
				+ "VOLMASK,EQ,'VOL*';;USEDPCT,GT,80;; GNAME=PAYDS GDESCRIPT= GPERSIST=1 GTYPE=1 NODE=SYSA:KS3]",
				host.requests("KS3_GRP_DEF_UPDATE").toString());
	}

	@Test
	public void anExistingNameIsRefused() throws Exception {
		host.start(new GroupEditHandler(), "DSATTR_ADDGROUP_ID", workspace("ORIGINNODE=SYSA:KS3", "GROUPNAME=PAYDS"));
		JDialog d = host.dialog("New Data Set Attribute Group");
		// PAYDS is already in the group query, so OK is refused with KS3V036E and the dialog stays
		// open.
		host.type(d, "TFGroupName", "PAYDS");
		host.cell(d, "CAT_Table", 0, 0, "CATALOG.USER");
		host.press(d, "OK");
		assertTrue(host.message("OK").startsWith("KS3V036E"));
		assertTrue(host.showing(d));
		assertTrue(host.requests("KS3_GRP_DEF_UPDATE").isEmpty());
	}

	@Test
	public void deleteGroup() throws Exception {
		host.start(new DeleteGroupHandler(), "DSATTR_DELETEGROUP_ID", workspace("ORIGINNODE=SYSA:KS3", "GROUPNAME=PAYDS"));
		// Answering Yes sends the delete with GTYPE=1, the same type the add and edit requests
		// carry.
		assertEquals("Do you want to delete the data set attribute group PAYDS?", host.message("Yes"));
		host.join();
		assertEquals("[REQUEST KS3_GRP_DEF_DELETE GNAME=PAYDS NODE=SYSA:KS3 GTYPE=1]",
				host.requests("KS3_GRP_DEF_DELETE").toString());
	}
}
