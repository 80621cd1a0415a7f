/*
 * Checks GValidator rules for data set names, numeric ranges and lengths by the message code each
 * refusal starts with, and checks what RegExDiscarder reports after dropping a matched part.
 */
package candle.ks3.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import candle.ks3.generic.GValidator;

import org.junit.Test;

/** The validation rules the dialogs name, through GValidator and the rule parser. */
public class RuleLanguageTest {

	/**
	 * Fails unless the rule refuses the text, then returns the message that same validator kept
	 * from that call.
	 */
	private static String refusal(String rule, String text) {
		GValidator v = new GValidator(rule);
		assertFalse(rule + " accepts '" + text + "'", v.validate(text));
		return v.getLastMessage();
	}

	@Test
	public void libraryDataSetNameRules() {
		assertTrue(new GValidator("P[REQ_DSN]").validate("SYS1.PROCLIB"));
		// An empty value passes the optional rule; the REQ_ form refuses it below with KS3V010E.
		assertTrue(new GValidator("P[DSN]").validate(""));
		assertTrue(refusal("P[REQ_DSN]", "SYS1..X").startsWith("KS3V007E"));
		assertTrue(refusal("P[DSN]", "ABCDEFGHI.X").startsWith("KS3V007E"));
		assertTrue(refusal("P[REQ_DSN]", "").startsWith("KS3V010E"));
	}

	@Test
	public void numericRangeRule() {
		assertTrue(new GValidator("R[5,360]").validate("15"));
		String message = refusal("R[5,360]", "2");
		assertTrue(message, message.startsWith("KS3V003E") && message.contains("5 to 360"));
		assertTrue(refusal("R[5,360]", "1a").startsWith("KS3V004E"));
	}

	@Test
	public void lengthRule() {
		assertTrue(new GValidator("L[1,8]").validate("ABCDEFGH"));
		assertEquals("KS3V001E The value is too long: it must be from 1 to 8 characters long.",
				refusal("L[1,8]", "ABCDEFGHI"));
	}

	@Test
	public void anIgnoredPartIsDroppedAndItsIndicesGiven() {
		RegExDiscarder discarder = new RegExDiscarder("-");
		discarder.setTarget("PAY-DATA");
		assertTrue(discarder.find());
		assertEquals("PAYDATA", discarder.group());
		// Start and end are the hyphen's indices in the target, while group holds the target
		// without it.
		assertEquals(3, discarder.start());
		assertEquals(4, discarder.end());
		assertFalse(discarder.find());
	}
}
