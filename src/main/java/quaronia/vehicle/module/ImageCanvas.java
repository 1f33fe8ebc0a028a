/*
 * Stores an image and draws it at the canvas origin with a null observer on each paint; setImage
 * does not itself request a repaint.
 */
package quaronia.vehicle.module;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

//Draws a single image to a canvas.
class ImageCanvas extends Canvas {

    private Image image = null;
    
    private final ValueHolder owner;
    
    public ImageCanvas(ValueHolder owner) { this.owner = owner; }

    public void setImage(Image image) { this.image = image; }

    public void paint(Graphics g) {
        if(image != null) {
           g.drawImage(image, 0, 0, null);
        }
    }
}
