// Stand-in for the portal client's candle.fw.util.CNPGlobalAppContext: the global application properties.
package candle.fw.util;

import java.util.Hashtable;

public class CNPGlobalAppContext {
	private static final Hashtable<String, Object> properties = new Hashtable<String, Object>();

	public static void make(boolean applet, Object parms) {
	}

	public static void putProperty(String name, Object value) {
		properties.put(name, value);
	}
}
