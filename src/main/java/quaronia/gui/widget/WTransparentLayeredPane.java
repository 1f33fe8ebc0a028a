/*
 * Layered pane whose back buffer is a transparent image from DisplayManager. The image is sized to
 * the pane and uses the alpha set here. The pane reports that it always clears its background.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Image;

import quaronia.gui.DisplayManager;

public class WTransparentLayeredPane extends WLayeredPane {

    private int  alpha = 2;


    public WTransparentLayeredPane() {
        // This colour has alpha 0, so its RGB values have no visible effect.
        setBackgroundColor(new Color(0, 255,0, 0));
        setOpaque(false);
        setEnabled(true);
    }


    public boolean alwaysClearsBackground() {
        return true;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    protected Image createBackBuffer() {
        try {
            Image image = DisplayManager.getInstance().createTransparentImage(getWidth(), getHeight(), alpha);
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            // When image creation fails, the error is printed and null is returned as the back
            // buffer.
            return null;
        }
    }

}
