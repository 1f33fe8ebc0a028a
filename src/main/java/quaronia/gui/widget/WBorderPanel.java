/*
 * Panel whose background is a polygon with its top-right and bottom-left corners cut back by the
 * style's border width, filled with the pane background and stroked when bordered is true. Both
 * paths are rebuilt from the new size each time the bounds are set. clearBackground also clips
 * later painting to the inner path, one pixel in, so children stay inside the stroke. Until the
 * bounds are first set, the paths are null and the parent's clearing is used instead.
 */
package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import quaronia.gui.GuiStyle;

public class WBorderPanel extends WLayeredPane {

	private GeneralPath outerBorder;
	private GeneralPath innerBorder;
	private boolean bordered = true;

	public WBorderPanel() {
		this.setOpaque(true);
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		this.buildOuterBorder();
		this.buildInnerBorder();
	}

	private void buildOuterBorder() {
		int border = GuiStyle.getBorderWidth();
		int maxX = this.getWidth() - 1;
		int maxY = this.getHeight() - 1;
		// Outer border path with chamfered top-right and bottom-left corners
		this.outerBorder = new GeneralPath();
		// For a 100x50 panel with border 5, the outer points are (0,0), (95,0), (99,5), (99,49),
		// (5,49), (0,45).
		int rightX = this.getWidth() - border;
		int topY = border;
		this.outerBorder.moveTo(0.0f, 0.0f);
		this.outerBorder.lineTo(rightX, 0.0f);
		this.outerBorder.lineTo(maxX, topY);
		this.outerBorder.lineTo(maxX, maxY);
		int leftX = border;
		int leftY = this.getHeight() - border;
		this.outerBorder.lineTo(leftX, maxY);
		this.outerBorder.lineTo(0.0f, leftY);
		this.outerBorder.closePath();
	}

	private void buildInnerBorder() {
		int border = GuiStyle.getBorderWidth();
		int maxX = this.getWidth() - 1;
		int maxY = this.getHeight() - 1;
		// Inner border path offset by 1px, used as the clip area
		this.innerBorder = new GeneralPath();
		int rightX = this.getWidth() - border;
		int topY = border;
		this.innerBorder.moveTo(1.0f, 1.0f);
		this.innerBorder.lineTo(rightX + 1, 1.0f);
		this.innerBorder.lineTo(maxX - 1, topY + 1);
		this.innerBorder.lineTo(maxX - 1, maxY - 1);
		int leftX = border;
		int leftY = this.getHeight() - border;
		this.innerBorder.lineTo(leftX + 1, maxY - 1);
		this.innerBorder.lineTo(1.0f, leftY + 1);
		this.innerBorder.closePath();
	}

	public void clearBackground(Graphics graphics) {
		if (WLayeredPane.guardFlag == 0) {
			if (this.outerBorder != null) {
				Graphics2D g2d = (Graphics2D)graphics;
				g2d.setRenderingHints(GuiStyle.getRenderingHints());
				g2d.setColor(this.getPaneBackground());
				g2d.fill(this.outerBorder);
				g2d.setColor(GuiStyle.getDefaultColorAlt());
				if (bordered) g2d.draw(this.outerBorder);
				// setClip replaces any clip the Graphics already had, rather than intersecting
				// with it.
				g2d.setClip(this.innerBorder);
				return;
			}
		}
		super.clearBackground(graphics);
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	public void refresh() {
		super.refresh();
		this.outerBorder = null;
		this.innerBorder = null;
	}
}
