/*
 * Decorated frame holding a single paragraph. setText applies the small font and palette colour 3
 * before setting the text. setBounds places the paragraph inside the frame's content area.
 */
package quaronia.gui.widget;

import java.awt.Rectangle;

import quaronia.gui.GuiStyle;

public class WTextFrame extends WDecoratedFrame {

    private WParagraph paragraph = new WParagraph();

    public WTextFrame() {
        add(paragraph);
    }

	public void setText(String input) {
        paragraph.setFont(GuiStyle.getSmallFont());
        paragraph.setTextColor(GuiStyle.getPaletteColor(3));
        paragraph.setText(input);
	}

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);

        // Example: with border width 3, content bounds 10,10,100,50 become 16,16,94,44.
        Rectangle rec = getContentBounds();
        rec.x += 2*GuiStyle.getBorderWidth();
        rec.y += 2*GuiStyle.getBorderWidth();
        rec.width -= 2*GuiStyle.getBorderWidth();
        rec.height -= 2*GuiStyle.getBorderWidth();

        paragraph.setBounds(rec.x, rec.y, rec.width, rec.height);
    }

    public void refresh() {
        super.refresh();
        paragraph = null;
    }
}
