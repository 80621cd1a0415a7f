// Stand-in for the portal client's candle.kjr.JR_AppContext: the run-time context; stand-alone here.
package candle.kjr;

public class JR_AppContext {
	public static void setApplet(Object applet) {
	}
}
