/*
 * Draws a button as a filled outline with centred text, where the outline is a rectangle or a
 * rectangle with one corner cut back by the style's border width. The shape is computed from the
 * current width and height, so it is rebuilt whenever the bounds or the style change. The text
 * lives in the config's publisher field, and the checked flag, which WButtonGroupPanel uses for
 * selection, changes the outline's stroke colour.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigOptions;

public class WAssembledButton extends WButton implements CheckableState {

	/**
	 * Style values for setStyle: 1 cuts the top-right corner and 2 cuts the bottom-left corner;
	 * any other value gives a plain rectangle.
	 */
	public static final int FIRST_POSITION = 1;
	public static final int LAST_POSITION = 2;
	public static final int FIRST_SHAPE = 1;
	private Font font = GuiStyle.getDefaultFont();
	private Shape outline;
	private int style = 0;
	private Color color;
	private boolean selected = false;

	/**
	 * Builds a fresh config that holds only the label; the no-argument constructor leaves the
	 * config unset, so setConfig is needed before getText or paint.
	 */
	public WAssembledButton(String label) {
		ConfigOptions o = new ConfigOptions();
		o.setPublisher(label);
		super.setConfig(o);
	}

	public WAssembledButton() {
	}

	public void applyConfig() {
		super.applyConfig();
		ConfigOptions o = this.getConfig();
		this.setBounds(o.getCount(), o.getSize(), o.getOffset(), o.getLimit());
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		this.updateShape();
	}

	public void setStyle(int style) {
		this.style = style;
		this.updateShape();
	}

	/**
	 * With guardFlag 0, style 2 picks the bottom-left cut, style 1 the top-right cut, and anything
	 * else the rectangle.
	 */
	public void updateShape() {
		int guard = WLayeredPane.guardFlag;
		int s = this.style;
		int marker = 2;
		WAssembledButton button;
		if (guard == 0) {
			if (s == marker) {
				this.outline = this.createBottomLeftCut();
				if (guard == 0) return;
			}
			button = this;
			if (guard != 0) {
				button.outline = this.createRectangle();
				return;
			}
			s = button.style;
			marker = 1;
		}
		if (s == marker) {
			this.outline = this.createTopRightCut();
			if (guard == 0) return;
		}
		button = this;
		button.outline = this.createRectangle();
	}

	/**
	 * For a 100x30 button with border width 5, the points run (0,0), (99,0), (99,29), (5,29),
	 * (0,24).
	 */
	protected Shape createBottomLeftCut() {
		GeneralPath path = new GeneralPath();
		float maxX = (float)(this.getWidth() - 1);
		float maxY = (float)(this.getHeight() - 1);
		float border = GuiStyle.getBorderWidth();
		float cutY = maxY - GuiStyle.getBorderWidth();
		path.moveTo(0.0f, 0.0f);
		path.lineTo(maxX, 0.0f);
		path.lineTo(maxX, maxY);
		path.lineTo(border, maxY);
		path.lineTo(0.0f, cutY);
		path.closePath();
		return path;
	}

	/**
	 * For a 100x30 button with border width 5, the points run (0,0), (94,0), (99,5), (99,29),
	 * (0,29).
	 */
	protected Shape createTopRightCut() {
		GeneralPath path = new GeneralPath();
		float maxX = (float)(this.getWidth() - 1);
		float maxY = (float)(this.getHeight() - 1);
		float cutX = maxX - GuiStyle.getBorderWidth();
		float cut = GuiStyle.getBorderWidth();
		path.moveTo(0.0f, 0.0f);
		path.lineTo(cutX, 0.0f);
		path.lineTo(maxX, cut);
		path.lineTo(maxX, maxY);
		path.lineTo(0.0f, maxY);
		path.closePath();
		return path;
	}

	protected Shape createRectangle() {
		GeneralPath path = new GeneralPath();
		path.moveTo(0.0f, 0.0f);
		float maxX = (float)(this.getWidth() - 1);
		float maxY = (float)(this.getHeight() - 1);
		path.lineTo(maxX, 0.0f);
		path.lineTo(maxX, maxY);
		path.lineTo(0.0f, maxY);
		path.closePath();
		return path;
	}

	public String getText() {
		return this.getConfig().getPublisher();
	}

	public void setText(String text) {
		this.getConfig().setPublisher(text);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		Color c = this.color;
		if (WLayeredPane.guardFlag == 0) {
			if (c == null) {
				return Color.black;
			}
			c = this.color;
		}
		return c;
	}

	public boolean isChecked() {
		return this.selected;
	}

	public void setChecked(boolean selected) {
		this.selected = selected;
	}

	public void paint(Graphics g) {
		int guard = WLayeredPane.guardFlag;
		Graphics2D g2 = (Graphics2D)g;
		ConfigOptions o = this.getConfig();
		block: {
			if (guard == 0) {
				// With guardFlag 0, a pressed button (state 2) is filled with the alternate
				// default colour, and any other state with getColor, which falls back to black.
				if (this.getState() != 2) {
					g2.setColor(this.getColor());
					break block;
				}
				g2.setColor(GuiStyle.getDefaultColorAlt());
			}
			if (guard != 0) {
				g2.setColor(this.getColor());
			}
		}
		if (guard == 0) {
			if (this.outline != null) {
				g2.fill(this.outline);
			}
		}
		// A checked button strokes its outline in the background colour, and an unchecked one in
		// the alternate default colour.
		if (this.isChecked()) {
			g2.setColor(GuiStyle.getBackgroundColor());
			if (guard != 0) {
				g2.setColor(GuiStyle.getDefaultColorAlt());
			}
		} else {
			g2.setColor(GuiStyle.getDefaultColorAlt());
		}
		g2.setFont(this.font);
		if (guard == 0) {
			g2.setRenderingHints(GuiStyle.getRenderingHints());
			if (this.outline != null) {
				g2.draw(this.outline);
			}
		}
		FontMetrics fm = g2.getFontMetrics();
		int textWidth = fm.stringWidth(o.getPublisher());
		// The text is centred by half its width, so a 100-wide button with 40-wide text starts it
		// at x 30; the baseline sits half a line height below the middle, less the leading.
		int textX = this.getWidth() / 2 - textWidth / 2;
		int textY = this.getHeight() / 2 + (fm.getHeight() / 2 - fm.getLeading());
		g2.setColor(GuiStyle.getPaletteColor(3));
		g2.drawString(o.getPublisher(), textX, textY);
	}

	public void refresh() {
		super.refresh();
		this.font = null;
		this.outline = null;
		this.color = null;
	}
}
