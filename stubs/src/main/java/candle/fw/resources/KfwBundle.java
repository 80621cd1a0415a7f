// Stand-in for the portal client's candle.fw.resources.KfwBundle: the few framework texts the project asks of it.
package candle.fw.resources;

import candle.kjr.resource.Bundle;

public class KfwBundle extends Bundle {
	private static final Bundle bundle = new KfwBundle();

	public static Bundle getBundle() {
		return bundle;
	}

	protected Object[][] getContents() {
		return new Object[][] {
			{"Dialog", "Dialog"},
			{"KFWc0130", "Action Selection"},
			{"KFWc0132", "System Command"},
		};
	}
}
