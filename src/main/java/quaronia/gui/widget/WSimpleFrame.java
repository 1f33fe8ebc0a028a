/*
 * Internal frame with an optional title label. Its background is a highlight-filled rectangle
 * outlined in the default color, and that rectangle is rebuilt on every resize.
 */
package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import quaronia.gui.GuiStyle;

public class WSimpleFrame extends WInternalFrame {

	private Shape outline;

	private WLabel titleLabel;

	public WSimpleFrame() {
		super();
	}

	public WSimpleFrame(String labelText) {
		super();
		createLabel(labelText);
	}

	private void createLabel(String labelText) {
		titleLabel = new WLabel(labelText);
		titleLabel.setForeground(GuiStyle.getBackgroundColor());
		titleLabel.setFont(GuiStyle.getDefaultFont());
		this.add(titleLabel);
	}

	public WLabel getTitleLabel() {
		return titleLabel;
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		int border = GuiStyle.getBorderWidth();
		
		if (titleLabel != null) {
			// The label spans the inner width at a border offset and starts 20 pixels tall before
			// fitToFont adjusts it.
			titleLabel.setBounds(border, border, width - 2 * border, 20);
			titleLabel.fitToFont();
		}
		
			updateOutline();
		
	}

	private void updateOutline() {

		int inset = GuiStyle.getBorderWidth();
		// Width and height minus 1 keep the one-pixel stroke of draw inside the component.
		outline = new Rectangle2D.Double(0, 0,
				getWidth() - 1, getHeight() - 1);
	}

	public void clearBackground(Graphics g) {
		// No outline exists before the first setBounds or after refresh, so the inherited
		// background is used.
		if (outline == null) {
			super.clearBackground(g);
			return;
		}
		
		
			Graphics2D g2d = (Graphics2D) g;

			g2d.setColor(GuiStyle.getHighlightColor());
			g2d.fill(outline);
			g2d.setColor(GuiStyle.getDefaultColor());
			g2d.draw(outline);
		
	}

	public void refresh() {
		super.refresh();
		outline = null;
		titleLabel = null;
	}
}
