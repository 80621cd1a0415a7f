package candle.ks3.handlers;

import candle.ks3.Host;

import java.util.ArrayList;
import java.util.List;

/** Shared by the toolkit tests. */
class Toolkit {
	/** A migration to level 2 of PAY.DATA, as the dialog saved it with the request. */
	static final String SAVED_MIGRATION = "<DIALOG CLASS=\"candle.ks3.dialogs.ToolDSMigrationDialog\" ID=\"null\" GUIVER=\"1\">"
			+ "<FIELD NAME=\"CConvert\"><V>false</V></FIELD><FIELD NAME=\"RLevel2\"><V>true</V></FIELD>"
			+ "<FIELD NAME=\"RLevel1\"><V>false</V></FIELD>"
			+ "<SUBJECT VAR=\"%SUB01%\" NAME=\"*DSN\" PATTERN=\"DSNAME(%%)\"><V>PAY.DATA</V></SUBJECT></DIALOG>";

	/** The commands the job sent with the query, after their STORAGE-TOOLKIT envelope. */
	static List<String> commands(Host host, String query) throws Exception {
		List<String> found = new ArrayList<String>();
		// 18 is the length of "</STORAGE-TOOLKIT>". The command runs from there to the last "
		// NODE=", so a request line without " NODE=" throws StringIndexOutOfBoundsException.
		for (String line : host.requests(query))
			found.add(line.substring(line.indexOf("</STORAGE-TOOLKIT>") + 18, line.lastIndexOf(" NODE=")).trim());
		return found;
	}
}
