/*
 * Keeps a list of text lines and draws them inside a filled, outlined box. update() recomputes the
 * per-line spacing from the box height and the line count, and draw() uses that spacing, so update
 * has to run after lines or the height change.
 */
package quaronia.display;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * a box of text lines drawn on the display.
 */
public class TextPanel extends DisplayElement {

    public static final int TEXT_PADDING = 4;
    private List lines = new ArrayList();
    private int lineHeight;

    public void setVisible(boolean visible) {
    }

    public void addLine(String line) {
        lines.add(line);
    }

    public void clear() {
        lines.clear();
    }

    /**
     * fits the line height to the number of lines.
     */
    public void layout() {
        // Splits the inner height (box height minus padding at top and bottom) evenly over the
        // lines; for example, height 100 with 4 lines gives (100 - 8) / 4 = 23. An empty list
        // gives 0, so nothing divides by zero.
        lineHeight = lines.isEmpty() ? 0 : (height - 2 * TEXT_PADDING) / lines.size();
    }

    public void update() {
        layout();
    }

    public void draw(Graphics2D g) {
        g.setColor(getDarkColor());
        g.fillRect(x, y, width, height);
        g.setColor(getLightColor());
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(getMidColor());
        FontMetrics metrics = g.getFontMetrics();
        // Lines step by the smaller of the computed spacing and the font height, so a short box
        // packs its lines closer while a tall box never spreads them wider than one font line.
        int step = Math.min(lineHeight, metrics.getHeight());
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.get(i), x + TEXT_PADDING, y + TEXT_PADDING + metrics.getAscent() + i * step);
        }
    }
}
