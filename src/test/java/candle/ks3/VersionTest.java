/*
 * Checks that Version.main prints a single version line, by capturing System.out during the call.
 */
package candle.ks3;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest {

	@Test
	public void printsTheVersionLineFromBuildTxt() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Auto-flush makes the printed text reach the buffer without an explicit flush.
		System.setOut(new PrintStream(out, true));
		try {
			Version.main(new String[0]);
		} finally {
			// Restores the real stream even when main throws, so later tests still print normally.
			System.setOut(old);
		}
		String line = out.toString().trim();
		// Only the start of the build stamp is fixed: the text after "built " must begin with 2.
		assertTrue(line, line.startsWith("candle.ks3 version 1.0.0 (built 2"));
	}
}
