package quaronia.display;

import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * displays a simple image.
 */
public class ImageDisplay extends DisplayBase {
    
    private Image image; // loaded once in the constructor
    
    //{{{ Constructor
    public ImageDisplay(String fileName) {
        
        this.image = new ImageIcon(fileName).getImage();
        setWidth(image.getWidth(null));
        setHeight(image.getHeight(null));
    }//}}}
    
    //{{{ Update...
    public void update() { }
    //}}}
    
    //{{{ Draw
    public void draw(Graphics2D g) {
        g.drawImage(image, x, y, null);
    }//}}}
}
