/*
 * Test frame that shows one image. The frame is placed at 100,100 and sized to the image, and each
 * paint draws the image over green in an off-screen buffer, then copies that buffer to the frame.
 */
package obrolia.test.image;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import obrolia.image.RenderLayer;

public class ImageWindow extends JFrame
{
   private Image image;
   
   public ImageWindow(Image anImage)
   {
      super();
      image = anImage;
      // For an image that is not yet loaded, getWidth and getHeight return -1.
      setBounds(100, 100, image.getWidth(null), image.getHeight(null));
      setVisible(true);
   }

   public void paint(Graphics graphics)
   {
      // The buffer comes from RenderLayer.createImage with fixed arguments, not from the image's
      // size.
      BufferedImage dest = RenderLayer.createImage(100, 100, 2);
      Graphics g = dest.getGraphics();
      g.setColor(Color.green);
      g.fillRect(0, 0, dest.getWidth(), dest.getHeight());
      g.drawImage(image, 0, 0, null);
      graphics.drawImage(dest, 0, 0, null);
   }
   
}
