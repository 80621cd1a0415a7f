// Stand-in for the portal client's candle.kjr.util.FixMessageFormat: formats a message with its arguments.
package candle.kjr.util;

import java.text.MessageFormat;

public class FixMessageFormat {
	public static String format(String pattern, String[] args) {
		return MessageFormat.format(pattern, (Object[]) args);
	}
}
