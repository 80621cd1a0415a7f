// Stand-in for the portal client's candle.kjr.resource.Bundle: a list resource bundle of strings, images and panels.
package candle.kjr.resource;

import candle.kjr.panel.CPanel;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class Bundle extends ListResourceBundle {
	/** The last resort of every bundle: a key it does not hold reads as an empty text. */
	private static final ResourceBundle EMPTY_TEXT = new ResourceBundle() {
		protected Object handleGetObject(String key) {
			return "";
		}

		public Enumeration<String> getKeys() {
			return Collections.emptyEnumeration();
		}
	};

	public Bundle() {
		setParent(EMPTY_TEXT);
	}

	protected Object[][] getContents() {
		return new Object[0][];
	}

	/**
	 * Builds the panel whose definition is the resource that this bundle's value for the key names
	 * (a path relative to the bundle's package, see CPanel for the format).
	 */
	public CPanel getPanel(String key, boolean cached) {
		String path = getString(key);
		InputStream in = getClass().getResourceAsStream(path);
		if (in == null)
			throw new IllegalArgumentException("No panel definition " + path + " for " + key);
		return new CPanel(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	public Image getImage(String key) {
		return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	}
}
