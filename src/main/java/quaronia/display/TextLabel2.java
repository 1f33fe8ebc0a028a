/*
 * Renders a bordered, centered text label into an off-screen image on update and copies that image
 * on draw. setBounds must run before update, because it creates the image sized to the bounds.
 */
package quaronia.display;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * a centered text label drawn with a border.
 */
public class TextLabel2 extends DisplayBase {
    
    private String text;
    private BufferedImage image;
    
    //{{{ Constructor
    public TextLabel2(String text) {
        this.text = text;
    }//}}}
    
    //{{{ Set Bounds
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        image = quaronia.gui.DisplayManager.getInstance().createBufferedImage(width, height);
    }//}}}
    
    //{{{...Update
    /**
     * render the label into its buffered image, so drawing only copies the image.
     */
    public void update() {
                
        Graphics2D bufferG = (Graphics2D) image.getGraphics();
        bufferG.setRenderingHints( BlipCanvas.qualityHints );
        
        bufferG.setColor(getDarkColor());
        bufferG.fillRect(0,0,getWidth(),getHeight());
        
        bufferG.setColor(getMidColor());
        FontMetrics metrics = bufferG.getFontMetrics();
        // Centers horizontally: with width 100 and text width 40, x is 50 - 20 = 30; the baseline
        // sits a quarter font height below the middle.
        bufferG.drawString(text, getWidth()/2 - metrics.stringWidth(text)/2, getHeight()/2+metrics.getHeight()/4);
        
        bufferG.setColor(getLightColor());
        // Subtracting one keeps the right and bottom border inside the image, for example columns
        // 0 to 99 when the width is 100.
        bufferG.drawRect(0, 0, getWidth()-1, getHeight()-1);
    }//}}}
    
    //{{{ Draw
    public void draw(Graphics2D g) {
        g.drawImage(image, x, y, null);
    }//}}}
}
