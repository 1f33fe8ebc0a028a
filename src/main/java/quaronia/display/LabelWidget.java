/*
 * Gives a display element a label and an off-screen image sized to its bounds. Subclasses
 * implement paint() to draw into that image, update() repaints it, and draw() copies it to the
 * screen at the element's position. The image stays null until setBounds has run once.
 */
package quaronia.display;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * a labelled element painted into its own buffer.
 */
public abstract class LabelWidget extends DisplayElement {

    protected Color highlightBackground = GRAY;
    protected Color highlightForeground = WHITE;
    protected Color textColor = MID;
    private String label;
    private BufferedImage buffer;

    public LabelWidget(String id) {
        this.label = id;
    }

    public String getLabel() {
        return label;
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // A new image is made on every bounds change so its size always matches the current width
        // and height; paint() has to run again to fill it.
        buffer = quaronia.gui.DisplayManager.getInstance().createBufferedImage(width, height);
    }

    public BufferedImage getBuffer() {
        return buffer;
    }

    public boolean isHighlighted() {
        return false;
    }

    public abstract void paint();

    public void update() {
        paint();
    }

    public void draw(java.awt.Graphics2D g) {
        g.drawImage(buffer, x, y, null);
    }
}
