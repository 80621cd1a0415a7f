// Stand-in for the portal client's candle.fw.pres.EditAdapter: the editor hook a dialog forwards help to.
package candle.fw.pres;

public interface EditAdapter {
	void editHelp(EditEvent e);
}
