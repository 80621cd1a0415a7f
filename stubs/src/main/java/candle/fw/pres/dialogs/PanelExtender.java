// Stand-in for the portal client's candle.fw.pres.dialogs.PanelExtender: marks an extension that adds its own
// components to a framework panel.
package candle.fw.pres.dialogs;

public interface PanelExtender {
}
