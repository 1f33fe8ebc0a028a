/*
 * Darkens a snapshot of another component. While the shade is hidden, paintOver renders that
 * component into a back buffer. renderShade then copies the back buffer to a front buffer under a
 * translucent black fill, and paint draws the front buffer. Both buffers are screen-sized
 * VolatileImages created on demand and discarded whenever the shade is hidden.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.VolatileImage;

import javax.swing.JComponent;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;

public class WShade extends JComponent {

	/**
	 * Alpha on the 0 to 255 scale of java.awt.Color; 153 is 60 percent opaque.
	 */
	public static final int defaultAlpha = 153;

	public VolatileImage frontImage, backImage;

	private int alpha = defaultAlpha;

	public void setVisible(boolean v) {
		super.setVisible(v);
		if (this.isVisible()) {
			return;
		}
		frontImage = null;
		
		backImage = null;
	}
	
	public void paintOver(Component comp) {
		if (this.isVisible()) {
			// Snapshots are only taken while the shade is hidden, so the order is
			// setVisible(false), paintOver, renderShade, then show the shade.
			throw new RuntimeException(decrypt(""));
		}

		Graphics g = getBackImage().getGraphics();
		fillBlack(g);
		
		if (comp != null)
			comp.paint(g);

	}

	public void renderShade() {
		
		this.clearFront();
		Graphics2D g2d  = this.getFrontImage().createGraphics();
		g2d.setRenderingHints( GuiStyle.SPEED_HINTS );
		g2d.drawImage(this.getBackImage(), 0, 0, null);

		g2d.setColor(new Color(0, 0, 0, alpha));
		// Fills only the component's own bounds, although the buffers are screen-sized.
		g2d.fillRect(0, 0, getWidth(), getHeight());
	}

	public void setAlpha(int value) {
		alpha = value;
	}

	public VolatileImage getFrontImage() {
		if (frontImage == null) {
			DisplayManager dm = DisplayManager.getInstance();
			// The cast requires createDisplayImage to return a VolatileImage, or it throws
			// ClassCastException.
			frontImage = (VolatileImage) dm.createDisplayImage(dm.getScreenWidth(),
					dm.getScreenHeight());
			Graphics g = frontImage.getGraphics();
			fillBlack(g);
		
		}

		return frontImage;
	}

	public VolatileImage getBackImage() {
		if (backImage == null) {
			DisplayManager dm = DisplayManager.getInstance();
			backImage = (VolatileImage) dm.createDisplayImage(dm.getScreenWidth(),
					dm.getScreenHeight());
			Graphics g = this.backImage.getGraphics();
			fillBlack(g);
			
		}

		return backImage;
	}

	public void clearFront() {
		VolatileImage img = getFrontImage();
		Graphics g = img.getGraphics();
		fillBlack(g);
	}

	public void fillBlack(Graphics g) {
		g.setColor(new Color(0, 0, 0));
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
	}

	public void paint(Graphics g) {
		g.drawImage(this.getFrontImage(), 0, 0, null);
	}

	/* XOR-decodes an obfuscated string literal. */
	private static String decrypt(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 82;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
