/*
 * Shows one image, loaded from a file path with ImageIcon, in a JLabel on a black panel. Its size
 * is reported from the image itself rather than from the component.
 */
package quaronia.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImagePanel extends JPanel {

    private ImageIcon imageIcon;

    private JLabel imageLabel;

    /**
     * Mirrors the last setVisible value. It starts false, and until setVisible(true) is called,
     * repaint() and paint() do nothing.
     */
    private boolean visible;

    public ImagePanel(String string) throws Exception {
        this.setBackground(Color.black);
        this.imageIcon = new ImageIcon(string);
        this.imageLabel = new JLabel(this.imageIcon);
        this.add(this.imageLabel);
    }

    public void repaint() {
        if (this.visible) {
            super.repaint();
        }
    }

    public void paint(Graphics graphics) {
        if (this.visible) {
            super.paint(graphics);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        super.setVisible(visible);
    }

    /**
     * Width and height come from the image. Image.getWidth(null) and getHeight(null) return -1
     * while the size is not yet known.
     */
    public int getWidth() {
        return this.imageIcon.getImage().getWidth(null);
    }

    public int getHeight() {
        return this.imageIcon.getImage().getHeight(null);
    }

    public Dimension getPreferredSize() {
        return this.imageLabel.getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return this.imageLabel.getMaximumSize();
    }

    public Dimension getMinimumSize() {
        return this.imageLabel.getMinimumSize();
    }

}
