// Stand-in for the portal client's candle.fw.model.Attribute: the description of a table column (-16002 table,
// -16003 column, -16009 caption, -16005 type, -16006 length, -16015 enumeration values...). The attribute
// catalogue of the stand-in portal server (PortalServer) serves them.
package candle.fw.model;

import com.objectspace.jgl.Array;

import java.util.Enumeration;

public class Attribute extends PropertySet {
	/** An enumeration value: the raw value and its translated text. */
	public static class EnumPair {
		private final Object translated;

		public EnumPair(Object raw, Object translated) {
			this.translated = translated;
		}

		public Object getTranslated() {
			return translated;
		}

		public String toString() {
			return String.valueOf(translated);
		}
	}

	public Object getProperty(String name, String defaultValue) {
		Object value = getProperty(name);
		return value != null ? value : defaultValue;
	}

	/** The translated text of an enumeration value, or null when the value is not one of this column's enumeration. */
	public String getEnumText(Object value) {
		Object enums = getProperty("-16015");
		if (value != null && enums instanceof PropertySet) {
			for (Enumeration e = ((PropertySet) enums).propertyElements(); e.hasMoreElements();) {
				PropertyElement element = (PropertyElement) e.nextElement();
				if (element.getName().equals(value.toString()))
					return String.valueOf(((EnumPair) element.getValue()).getTranslated());
			}
		}
		return null;
	}

	public String format(Object value, boolean forDisplay) {
		return value == null ? "" : value.toString();
	}

	public String toString() {
		Object caption = getProperty("-16009");
		return caption != null ? caption.toString() : String.valueOf(getProperty("-16003"));
	}

	public static Array getAttributesInGroup(String applicationId, String affinity, String table, boolean informational) {
		return PortalServer.attributes(table);
	}

	public static Attribute getAttribute(String applicationId, String table, String column) {
		Array attributes = PortalServer.attributes(table);
		for (int i = 0; i < attributes.size(); i++) {
			Attribute a = (Attribute) attributes.at(i);
			if (column.equals(a.getProperty("-16003")))
				return a;
		}
		return null;
	}
}
