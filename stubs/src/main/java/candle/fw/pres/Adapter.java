// Stand-in for the portal client's candle.fw.pres.Adapter: the base of the presentation adapters.
package candle.fw.pres;

public abstract class Adapter {
	public abstract Object getComponent();
}
