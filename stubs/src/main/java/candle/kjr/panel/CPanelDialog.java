// Stand-in for the portal client's candle.kjr.panel.CPanelDialog: only a parameter type here.
package candle.kjr.panel;

public class CPanelDialog {
}
