// Stand-in for the portal client's candle.fw.model.PBasedModel: a model of the portal's data, a property bag.
package candle.fw.model;

public class PBasedModel extends PBased {
	public Object getProperty(String name, Boolean inherit) {
		return getProperty(name);
	}
}
