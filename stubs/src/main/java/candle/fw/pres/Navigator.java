// Stand-in for the portal client's navigator: the tree of managed systems, with the one the user selected.
package candle.fw.pres;

import candle.fw.model.PBasedModel;

public class Navigator {
	private static PBasedModel selected = new PBasedModel();

	public static void setSelectedModel(PBasedModel model) {
		selected = model;
	}

	public PBasedModel getSelectedModel() {
		return selected;
	}
}
