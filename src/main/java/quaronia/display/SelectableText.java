package quaronia.display;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * a selectable line of text
 */
public class SelectableText extends DisplayElement {
    
    public static final int TEXT_PADDING = 4;
    private String text; // the text to display.
    private BufferedImage image; // the text, rendered by update()
    private boolean selected = false; // whether or not word is selected
    
    //{{{ Constructor
    /**
     * @param text is the text this item will display.
     */
    public SelectableText(String text) {
        this.text = text;
    }//}}}
    
    //{{{ Get Text
    public String getText() {
        return text;
    }//}}}
    
    //{{{ Set Bounds
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        image = quaronia.gui.DisplayManager.getInstance().createBufferedImage(width, height);
    }//}}}
    
    //{{{ Get Image
    /**
     * returns a buffered image holding the rendered text. should not be changed!
     */
    public BufferedImage getImage() {
        return image;
    }//}}}
    
    //{{{ Is Selected
    /**
     * if this selectable text is currently selected, return true.
     */
    public boolean isSelected() {
        return selected;
    }//}}}
    
    //{{{ Update
    public void update() {
        
        Graphics2D bufferG = (Graphics2D) image.getGraphics();
        bufferG.setRenderingHints( BlipCanvas.qualityHints );
        
        if (selected) {
            bufferG.setColor(GRAY);
        } else {
            bufferG.setColor(Color.black);
        }
        bufferG.fillRect(0,0,width,height);
        
        if (selected) {
            bufferG.setColor(WHITE);
        } else {
            bufferG.setColor(MID);
        }
        FontMetrics metrics = bufferG.getFontMetrics();
        bufferG.drawString(text, TEXT_PADDING, metrics.getHeight());
    }//}}}
    
    //{{{ Draw
    public void draw(Graphics2D g) {
        g.drawImage(image, getX(), getY(), null);
    }//}}}
    
    //{{{ Contains
    /**
     * override of contains. checks whether the point lies in the display area.
     */
    public boolean contains(int x, int y) {
        return super.contains(x, y);
    }//}}}
    
    //{{{ Set Selected
    /** 
     * (un)sets the selected state for this display item.
     */
    public void setSelected(boolean val) {
        selected = val;
    }//}}}
    
    //{{{ Is Disabled
    /**
     * if this item is disabled, return true
     */
    public boolean isDisabled() {
        return false;
    }//}}}
}
