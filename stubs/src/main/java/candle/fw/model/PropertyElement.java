// Stand-in for the portal client's candle.fw.model.PropertyElement: one name and value of a PropertySet.
package candle.fw.model;

public class PropertyElement {
	private final String name;
	private final Object value;

	public PropertyElement(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
