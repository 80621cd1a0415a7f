package candle.ks3.generic;

import static org.junit.Assert.assertEquals;

import candle.ks3.Host;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

/** A query whose parameter is too long for one request runs once a part, through GQuery. */
public class GQueryTest {
	@Rule
	public Host host = new Host();

	@Test
	public void theRowsOfEveryPartOfALongParameterAreKept() throws Exception {
		char[] first = new char[3000];
		Arrays.fill(first, 'A');
		host.file("KS3_TK_DSNVOLSER", "VOLSER\tDSN", "VOL001\t" + new String(first), "VOL002\tPAY.DATA");
		GDialog dialog = new GDialog();
		dialog.setDialogVar("dsn", new String(first) + "PAY.DATA");
		GQuery query = new GQuery("KS3_TK_DSNVOLSER", new String[][] { { "DSN", "dsn", "D" } }, dialog);
		query.runQuery();
		assertEquals(2, query.getRowCount());
		assertEquals("VOL001", query.getItem(0, 0));
	}
}
