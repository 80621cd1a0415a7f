// Stand-in for the portal client's candle.fw.pres.ResString: the framework's presentation texts.
package candle.fw.pres;

import java.util.HashMap;
import java.util.Map;

public class ResString {
	private static final Map<String, String> texts = new HashMap<String, String>();

	static {
		texts.put("ACTBYAGENT", "Take action on each Managed System");
		texts.put("ACTBYSERVER", "Take action on the Management Server");
	}

	public static String getString(String key) {
		String text = texts.get(key);
		return text != null ? text : key;
	}
}
