// Stand-in for the portal client's candle.kjr.help.HelpManager: there is no help system; the topic is printed.
package candle.kjr.help;

public class HelpManager {
	public static void loadTopic(String topic, Object parms) {
		System.out.println("HELP " + topic);
	}
}
