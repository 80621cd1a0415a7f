package candle.ks3.util;

import static org.junit.Assert.assertEquals;

import candle.ks3.event.ThresholdEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Test;

/** The JCL editor's document: its row and column limits. */
public class DocumentTest {

	@Test
	public void limitsFireThresholdEvents() throws Exception {
		JTextArea area = new JTextArea();
		Document doc = new Document(area, 2, 5);
		final List<Integer> ids = new ArrayList<Integer>();
		doc.addThresholdListener((ThresholdEvent e) -> ids.add(e.getID()));
		// columns 0 to 5 are allowed (the JCL editor allows 0 to 79)
		doc.insertString(0, "123456", null);
		// This character would fall in column 6, past the allowed 0 to 5, so it is refused and the
		// text stays "123456".
		doc.insertString(6, "7", null);
		assertEquals("123456", doc.getText(0, doc.getLength()));
		// The newlines push the row count past the limit. Only the first and last event IDs are
		// checked, not how many events fire.
		for (int i = 0; i < 4; i++)
			doc.insertString(doc.getLength(), "\n", null);
		assertEquals(2, (int) ids.get(0));
		assertEquals(1, (int) ids.get(ids.size() - 1));
	}
}
