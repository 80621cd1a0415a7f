/*
 * Tests the RMM handlers for data sets, owners, volumes and vital record specifications. The open
 * helper prefixes every row with agent SYSA:KS3 and starts the action's dialog. The sent helper
 * presses OK and cuts the one request down to its EXPAND section and command. The expand and sub
 * helpers build the expected EXPAND section, so each assertion states the substitutions and the
 * command together. Add actions substitute nothing; change and delete actions on selected rows
 * refer to them through %SUB0n%. The last tests cover a specification type that cannot be changed
 * and a refused volume serial.
 */
package candle.ks3.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import candle.fw.HostExample;
import candle.fw.pres.ActionHandlerAdapter;
import candle.ks3.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The RMM Storage Toolkit dialogs, opened from the RMM workspaces through their handlers. */
public class ToolRmmHandlersTest {
	@Rule
	public Host host = new Host();

	@Before
	public void agent() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(6));
	}

	/** Opens the action's dialog for the rows (COLUMN=value cells, "--" between rows) of agent SYSA:KS3. */
	private JDialog open(ActionHandlerAdapter handler, String action, String title, String... cells) throws Exception {
		host.start(handler, action, rows(cells));
		return host.dialog(title);
	}

	private Object[] rows(String... cells) {
		// The node goes at the start of the first row and again after every "--". For example,
		// DSN=A, --, DSN=B becomes ORIGINNODE=SYSA:KS3, DSN=A, --, ORIGINNODE=SYSA:KS3, DSN=B.
		List<String> all = new ArrayList<String>(Arrays.asList("ORIGINNODE=SYSA:KS3"));
		for (String cell : cells)
			all.addAll(cell.equals("--") ? Arrays.asList(cell, "ORIGINNODE=SYSA:KS3") : Arrays.asList(cell));
		return host.rows(all.toArray(new String[0]));
	}

	/** Presses OK; the one toolkit request sent: its substitutions and its command. */
	private String sent(JDialog d) throws Exception {
		host.press(d, "OK");
		host.join();
		List<String> sent = host.requests("KS3_TK_MODIFY");
		assertEquals(1, sent.size());
		String line = sent.get(0);
		assertTrue(line, line.endsWith(" NODE=SYSA:KS3"));
		// This keeps the text between </GUI>, whose length is 6, and the trailing node: the EXPAND
		// section, the envelope's end and the command.
		return line.substring(line.indexOf("</GUI>") + 6, line.lastIndexOf(" NODE=")).trim();
	}

	/** The EXPAND section of the request: the substitutions, each a variable's values. */
	private static String expand(String... substitutions) {
		// With no substitutions this still gives an empty EXPAND pair, which is what the add
		// actions send.
		return "<EXPAND>" + String.join("", substitutions) + "</EXPAND></STORAGE-TOOLKIT>";
	}

	private static String sub(int n, String... values) {
		// The name uses a single digit, so n must be 1 to 9. For example, sub(2, "V1", "V2") gives
		// two VALUE elements under %SUB02%.
		return "<SUBSTITUTE NAME=\"%SUB0" + n + "%\"><VALUE>" + String.join("</VALUE><VALUE>", values) + "</VALUE></SUBSTITUTE>";
	}

	/**
	 * These are the name, volume and file sequence of the two data-set rows, as %SUB01% to %SUB03%
	 * in row order.
	 */
	private static final String DATA_SETS = expand(sub(1, "PAY.TAPE", "PAY.HIST"), sub(2, "V00001", "V00002"), sub(3, "1", "4"));
	private static final String VOLUMES = expand(sub(1, "V00001", "V00002"));

	@Test
	public void addDataSet() throws Exception {
		JDialog d = open(new ToolRmmDSHandler(), "TOOL_RMMDSADD_ID", "Add RMM Data Set", "DSN=PAY.TAPE", "VOLSER=V00001", "FILESEQ=1");
		host.type(d, "TFDSN", "pay.new");
		host.type(d, "TFPeriod", "30");
		// The typed name is upper-cased and quoted straight into the command, and the volume comes
		// from the selected row.
		assertEquals(expand() + "RMM ADDDATASET  'PAY.NEW' VOLUME('V00001') RETPD(30)", sent(d));
	}

	@Test
	public void changeDataSets() throws Exception {
		JDialog d = open(new ToolRmmDSHandler(), "TOOL_RMMDSCHG_ID", "Change RMM Data Set", "DSN=PAY.TAPE", "VOLSER=V00001",
				"FILESEQ=1", "--", "DSN=PAY.HIST", "VOLSER=V00002", "FILESEQ=4");
		host.click(d, "RExpire");
		host.type(d, "TFExpire", "2031/032");
		assertEquals(DATA_SETS + "RMM CHANGEDATASET '%SUB01%' VOLUME('%SUB02%') FILESEQ(%SUB03%) EXPDT(2031/032)", sent(d));
	}

	@Test
	public void deleteDataSets() throws Exception {
		JDialog d = open(new ToolRmmDSHandler(), "TOOL_RMMDSDEL_ID", "Delete RMM Data Set", "DSN=PAY.TAPE", "VOLSER=V00001",
				"FILESEQ=1", "--", "DSN=PAY.HIST", "VOLSER=V00002", "FILESEQ=4");
		host.click(d, "CForce");
		assertEquals(DATA_SETS + "RMM DELETEDATASET '%SUB01%' VOLUME('%SUB02%') FILESEQ(%SUB03%) FORCE", sent(d));
	}

	@Test
	public void addOwner() throws Exception {
		JDialog d = open(new ToolRmmOwnerHandler(), "TOOL_RMMOWNERADD_ID", "Add RMM Owner", "USRNAME=SMITH");
		host.type(d, "TFOwner", "jones");
		host.type(d, "TFDepartment", "tapes");
		assertEquals(expand() + "RMM ADDOWNER  JONES DEPARTMENT('TAPES')", sent(d));
	}

	@Test
	public void changeOwner() throws Exception {
		JDialog d = open(new ToolRmmOwnerHandler(), "TOOL_RMMOWNERCHG_ID", "Change RMM Owner", "USRNAME=SMITH");
		host.type(d, "TFUser", "smith@example.com");
		// The typed e-mail is sent upper-cased too.
		assertEquals(expand(sub(1, "SMITH")) + "RMM CHANGEOWNER %SUB01% EMAIL(SMITH@EXAMPLE.COM)", sent(d));
	}

	@Test
	public void deleteOwners() throws Exception {
		JDialog d = open(new ToolRmmOwnerHandler(), "TOOL_RMMOWNERDEL_ID", "Delete RMM Owner", "USRNAME=SMITH", "--", "USRNAME=BROWN");
		host.type(d, "TFNewOwner", "jones");
		assertEquals(expand(sub(1, "SMITH", "BROWN")) + "RMM DELETEOWNER %SUB01% NEWOWNER(JONES)", sent(d));
	}

	@Test
	public void addVolumes() throws Exception {
		JDialog d = open(new ToolRmmVolHandler(), "TOOL_RMMVOLADD_ID", "Add RMM Volumes", "VOLSER=V00001");
		host.type(d, "TFVolser", "t00001");
		host.type(d, "TFCount", "5");
		// Fields the test leaves alone still appear in the command, as STATUS(SCRATCH),
		// LOCATION(SHELF), LABEL(SL) and INITIALIZE(N).
		assertEquals(expand() + "RMM ADDVOLUME  'T00001' COUNT(5) STATUS(SCRATCH) LOCATION(SHELF) LABEL(SL) INITIALIZE(N)", sent(d));
	}

	@Test
	public void changeVolumes() throws Exception {
		JDialog d = open(new ToolRmmVolHandler(), "TOOL_RMMVOLCHG_ID", "Change RMM Volumes", "VOLSER=V00001", "--", "VOLSER=V00002");
		host.type(d, "TFOwner", "jones");
		host.click(d, "CConfirmMove");
		assertEquals(VOLUMES + "RMM CHANGEVOLUME '%SUB01%' OWNER(JONES) CONFIRMMOVE", sent(d));
	}

	@Test
	public void confirmReleases() throws Exception {
		JDialog d = open(new ToolRmmVolHandler(), "TOOL_RMMVOLCFM_ID", "Confirm RMM Volume Moves and Releases", "VOLSER=V00001");
		host.click(d, "CConfirmRelease");
		host.click(d, "CReturn");
		// The confirmation applies to every volume (*), so the selected row gives no substitution.
		assertEquals(expand() + "RMM CHANGEVOLUME *  CONFIRMRELEASE(RETURN)", sent(d));
	}

	@Test
	public void deleteVolumes() throws Exception {
		JDialog d = open(new ToolRmmVolHandler(), "TOOL_RMMVOLDEL_ID", "Delete RMM Volumes", "VOLSER=V00001", "--", "VOLSER=V00002");
		host.click(d, "RRemove");
		assertEquals(VOLUMES + "RMM DELETEVOLUME '%SUB01%' REMOVE", sent(d));
	}

	@Test
	public void addVitalRecordSpecification() throws Exception {
		JDialog d = open(new ToolRmmVRSHandler(), "TOOL_RMMVRSADD_ID", "Add RMM Vital Record Specification", "VRSDSNAME=PAY.**", "TYPE=1");
		host.type(d, "TFDSName", "pay.tape.**");
		host.type(d, "TFStoreNum", "3");
		assertEquals(expand() + "RMM ADDVRS  DSNAME('PAY.TAPE.**') STORENUMBER(3)", sent(d));
	}

	@Test
	public void changeVitalRecordSpecification() throws Exception {
		JDialog d = open(new ToolRmmVRSHandler(), "TOOL_RMMVRSCHG_ID", "Change RMM Vital Record Specification", "VRSDSNAME=KEEP7", "TYPE=4");
		host.type(d, "TFCount", "2");
		assertEquals(expand(sub(1, "KEEP7")) + "RMM CHANGEVRS NAME(%SUB01%) COUNT(2)", sent(d));
	}

	@Test
	public void deleteVitalRecordSpecifications() throws Exception {
		JDialog d = open(new ToolRmmVRSHandler(), "TOOL_RMMVRSDEL_ID", "Delete RMM Vital Record Specification", "VRSDSNAME=PAY.**",
				"TYPE=1", "--", "VRSDSNAME=TAX.**", "TYPE=1");
		assertEquals(expand(sub(1, "PAY.**", "TAX.**")) + "RMM DELETEVRS DSNAME('%SUB01%')", sent(d));
	}

	@Test
	public void noChangeOfAVolumeSpecification() throws Exception {
		// For a specification of TYPE 2 the change action does not start, so start returns false.
		assertFalse(HostExample.start(new ToolRmmVRSHandler(), host.context, rows("VRSDSNAME=V00001", "TYPE=2"), "TOOL_RMMVRSCHG_ID"));
	}

	@Test
	public void badVolumeSerialRefused() throws Exception {
		JDialog d = open(new ToolRmmVolHandler(), "TOOL_RMMVOLADD_ID", "Add RMM Volumes", "VOLSER=V00001");
		host.type(d, "TFVolser", "T0001!");
		host.press(d, "OK");
		// T0001! is refused with KS3V018E; the dialog stays up and nothing is sent.
		assertTrue(host.message("OK").startsWith("KS3V018E"));
		assertTrue(host.showing(d));
		assertTrue(host.requests("KS3_TK_MODIFY").isEmpty());
	}
}
