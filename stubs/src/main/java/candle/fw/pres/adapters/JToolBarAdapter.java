// Stand-in for the portal client's candle.fw.pres.adapters.JToolBarAdapter: the Swing tool bar of a ToolBarAdapter.
package candle.fw.pres.adapters;

import javax.swing.JToolBar;

public class JToolBarAdapter extends JToolBar {
}
