/*
 * Label widget that paints its label and an optional value text into its buffer, on a black or
 * highlight background.
 */
package quaronia.display;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class TextLabel extends LabelWidget {

	/**
	 * Default x offset of the value text, and also the label width beyond which the value shifts
	 * to the right.
	 */
	public static final int LABEL_WIDTH = 105;
	public static final Color ERROR_COLOR = new Color(0xCC0000);

	private String text;
	private boolean selected;

	public TextLabel(String id, String text, boolean selected) {
		super(id);
		this.text = text;
		this.selected = selected;
	}

	public String getText() {
		return text;
	}

	@Override
	public void paint() {
		Graphics2D bufferGraphics = (Graphics2D) this.getBuffer().getGraphics();
		bufferGraphics.setRenderingHints(BlipCanvas.qualityHints);

		if (this.isHighlighted()) {
			bufferGraphics.setColor(this.highlightBackground);
		} else {
			bufferGraphics.setColor(Color.black);
		}
		bufferGraphics.fillRect(0, 0, width, height);
		if (this.isHighlighted()) {
			bufferGraphics.setColor(this.highlightForeground);
		} else {
			bufferGraphics.setColor(textColor);
		}
		FontMetrics metrics = bufferGraphics.getFontMetrics();

		// The label starts at x 4 with its baseline one font height from the top.
		bufferGraphics.drawString(this.getLabel(), 4, metrics.getHeight());

		if (text != null) {
			// A selected label shows its value in the error color even when highlighted.
			if (selected) {
				bufferGraphics.setColor(ERROR_COLOR);
			} else if (this.isHighlighted()) {
				bufferGraphics.setColor(this.highlightForeground);
			} else {
				bufferGraphics.setColor(textColor);
			}
			// Example: a label 120 wide puts the value at x 130, while one 80 wide leaves it at x
			// 105.
			if (metrics.stringWidth(this.getLabel()) > LABEL_WIDTH) {
				bufferGraphics.drawString(this.getText(), (10 + metrics.stringWidth(this.getLabel())), metrics.getHeight());
			} else {
				bufferGraphics.drawString(this.getText(), LABEL_WIDTH, metrics.getHeight());
			}
		}

	}

	public boolean isSelected() {
		return selected;
	}

}
