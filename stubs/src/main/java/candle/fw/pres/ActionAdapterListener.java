// Stand-in for the portal client's candle.fw.pres.ActionAdapterListener: receives the triggers of an ActionAdapter.
package candle.fw.pres;

public interface ActionAdapterListener {
	void actionPerformed(ActionAdapterEvent e);
}
