// Stand-in for the portal client's candle.kjr.swing.AugmentedImageIcon: an icon with an overlay glyph.
package candle.kjr.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

public class AugmentedImageIcon extends ImageIcon {
	public static class Glyph {
		final Image image;
		final int x;
		final int y;

		Glyph(Image image, int x, int y) {
			this.image = image;
			this.x = x;
			this.y = y;
		}
	}

	private Glyph glyph;

	public AugmentedImageIcon(Image image) {
		super(image);
	}

	public static Glyph createGlyph(Image image, int x, int y) {
		return new Glyph(image, x, y);
	}

	public void setGlyph(Glyph glyph) {
		this.glyph = glyph;
	}

	public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintIcon(c, g, x, y);
		if (glyph != null)
			g.drawImage(glyph.image, x + glyph.x, y + glyph.y, c);
	}
}
