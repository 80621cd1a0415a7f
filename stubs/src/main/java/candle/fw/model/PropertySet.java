// Stand-in for the portal client's candle.fw.model.PropertySet: an ordered bag of named properties.
package candle.fw.model;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class PropertySet {
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void putProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Enumeration propertyNames() {
		return new Vector<String>(properties.keySet()).elements();
	}

	public Enumeration propertyElements() {
		Vector<PropertyElement> elements = new Vector<PropertyElement>();
		for (Map.Entry<String, Object> e : properties.entrySet())
			elements.add(new PropertyElement(e.getKey(), e.getValue()));
		return elements.elements();
	}

	public int propertyCount() {
		return properties.size();
	}

	public int size() {
		return properties.size();
	}

	public String toString() {
		return properties.toString();
	}
}
