/*
 * Shows the active blip's heading as a background image, an overlay rotated by the azimuth, and
 * the heading in degrees as text, all drawn into a volatile back buffer. drawHeading repaints the
 * buffer only when the integer heading changes, which it tracks in lastHeading. paint copies the
 * buffer and forces a full redraw if the buffer was lost. setBounds sizes the component from the
 * heading image and replaces the buffer.
 */
package quaronia.display.controlpanel;

import quaronia.blip.ActiveBlip;
import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.ImageCache;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;

import javax.swing.JComponent;

import obrolia.coords.Coords;

public class YawIndicator extends JComponent {

  /**
   * Start of the heading text's baseline within the buffer, in pixels.
   */
  public final static int TEXT_X = 38;
  public final static int TEXT_Y = 74;

  /**
   * Offset at which the rotated overlay is drawn.
   */
  public final static int ICON_X = 20;
  public final static int ICON_Y = 17;

  private VolatileImage backBuffer;

  /**
   * -1 marks the buffer as not yet showing any heading, so the next drawHeading repaints.
   */
  private int lastHeading;

  private Font font;

  /**
   * Constructor.
   *
   */
  public YawIndicator() {
    lastHeading = -1;
    font = GuiStyle.getSmallFont();
  }

  private void createBackBuffer() {
    backBuffer = (VolatileImage) DisplayManager.getInstance().createDisplayImage(getWidth(), getHeight());

    // A new buffer is blank, so the cached heading is reset to force a repaint.
    lastHeading = -1;
  }

  public VolatileImage getBackBuffer() {
    if (backBuffer == null) {
      createBackBuffer();
    }
    return backBuffer;
  }

  public Image loadHeadingImage() throws Exception {
    return ImageCache.loadImage(decode(""));
  }
  
  public BufferedImage loadOverlayImage() throws Exception {
    BufferedImage image = ImageCache.loadScaledImage(decode(""), 3);
    
    return image;
  }

  private int getHeading() {
    return Coords.radiansToDeg(ActiveBlip.getCurrent().getPrimaryPosition().getAzimuth());
  }

  public void paint(Graphics g) {
    if (!DisplayManager.isCompatible(getBackBuffer())) {
      DisplayManager manager = DisplayManager.getInstance();
      while (!DisplayManager.isCompatible(getBackBuffer())) {
        manager.releaseImage(getBackBuffer());
      }
      try {
        lastHeading = -1;

        drawHeading();
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
    }

    g.drawImage(getBackBuffer(), 0, 0, null);
  }

  /**
   * Draws the heading.
   */
  public void drawHeading() {

    // Skips the redraw when getHeading yields the same integer degree value as last time; azimuth
    // changes that map to the same value leave the buffer as it is.
    if (lastHeading == getHeading()) return;

    Graphics2D g = (Graphics2D) getBackBuffer().getGraphics();

    // Draw background
    try {
      Image loadImage = loadHeadingImage();
      
      g.drawImage(loadImage, 0, 0 , null);
      
      // Draw top of overlay
      BufferedImage heavyOverLay = loadOverlayImage();
      
      AffineTransform transform = new AffineTransform();
      // Rotates about the overlay's centre, rounded up: a 31-pixel-wide image turns around x = (31
      // + 1) / 2 = 16. The angle is the raw azimuth in radians.
      transform.rotate(ActiveBlip.getCurrent().getPrimaryPosition().getAzimuth(), (heavyOverLay.getWidth() + 1) / 2f, (heavyOverLay.getHeight() + 1) / 2f);
      
      AffineTransformOp op = new AffineTransformOp(transform, GuiStyle.getRenderingHints());
      
      g.drawImage(heavyOverLay, op, ICON_X, ICON_Y);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Draw text
    g.setRenderingHints(GuiStyle.getRenderingHints());
    g.setColor(GuiStyle.getBackgroundColor());
    g.setFont(font);

    StringBuffer text = new StringBuffer(Integer.toString(getHeading()));

    // Left-pads with spaces to three characters: 7 becomes "  7" and 45 becomes " 45"; longer
    // values are left as they are.
    while (text.length() < 3) {
      text.insert(0, ' ');
    }

    g.drawString(text.toString(), TEXT_X, TEXT_Y);
    lastHeading = getHeading();
  }

  /**
   * Sets the location; the size follows the heading image.
   */
  public void setBounds(int x, int y, int width, int height) {

    // Set size based on loaded image.
    try {
      // Width and height arguments are ignored and the size is the heading image's. If loading
      // fails, the old bounds stay, yet a new buffer is still created.
      Image loadImage = loadHeadingImage();
      super.setBounds(x, y, loadImage.getWidth(null), loadImage.getHeight(null));
    } catch (Exception e) {
      e.printStackTrace();
    }

    createBackBuffer();
  }

  /** XOR-decodes an obfuscated string literal. */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    int index = 0;
    int check;
    if (length == 1) {
      check = 0;
    } else {
      check = 1;
    }
    while (true) {
      if (check != 0) {
        if (index >= length) {
          return new String(chars);
        }
        check = 0;
        continue;
      }
      char[] target = chars;
      int position = index;
      while (true) {
        char ch = target[position];
        int key;
        switch (index % 5) {
          case 0:
            key = 100;
            break;
          case 1:
            key = 123;
            break;
          case 2:
            key = 74;
            break;
          case 3:
            key = 101;
            break;
          default:
            key = 63;
            break;
        }
        target[position] = (char) (ch ^ key);
        index++;
        if (length != 0) {
          check = 1;
          break;
        }
        target = chars;
        position = length;
      }
    }
  }
}
