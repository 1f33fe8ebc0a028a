/*
 * A draggable list entry for one module archetype, found through ResourceManager from the text of
 * its ValueElement. It paints the archetype image centred in a 29-pixel square inset by PADDING,
 * the upper-cased type key beside it, and top and bottom lines, with colours that follow the
 * checked state. The public constructor attaches a ModuleIconDragListener. The protected
 * constructor makes an icon that is already positioned and selected, and copy builds a fresh,
 * unpositioned icon from the same config at the same bounds.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiStyle;
import quaronia.gui.shipyard.config.ValueElement;
import quaronia.gui.widget.CheckableState;
import quaronia.vehicle.module.ModuleArchetype;
import obrolia.resource.ResourceManager;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class SModuleIcon extends JComponent
  implements CheckableState
{
  public static final int SIZE = 35;
  public static final int PADDING = 3;
  public static final int ICON_SIZE = 29;
  private ValueElement config;
  private ModuleArchetype archetype;
  private boolean selected = false;
  private boolean positioned = false;
  private Point position;
  private ModuleIconDragListener mouseListener;

  public SModuleIcon(ValueElement data)
    throws Exception
  {
    config = data;
    archetype = ((ModuleArchetype)ResourceManager.getResource(data.getText()));

    setBounds(0, 0, 35, 35);

    mouseListener = new ModuleIconDragListener(this);
    addMouseListener(mouseListener);
  }

  protected SModuleIcon(ValueElement data, Point position)
    throws Exception
  {
    this(data);

    // positioned and position are tracked apart. clearPosition drops the point but leaves
    // positioned set, and setPositioned changes the flag without touching the point.
    positioned = true;
    this.position = position;
    selected = true;
  }

  public void clearPosition() {
    position = null;
  }

  public void setPosition(Point point) {
    position = point;
    positioned = true;
  }

  public boolean isPositioned()
  {
    return positioned;
  }

  public void setPositioned(boolean b) {
    positioned = b;
  }

  public Point getPosition() {
    return position;
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, 35);
  }

  public ModuleArchetype getArchetype()
  {
    return archetype;
  }

  public BufferedImage renderImage()
    throws Exception
  {
    return archetype.getImage();
  }

  public void paint(Graphics g)
  {
    int guard = DesignPanel.flowGuard;
    Graphics2D g2 = (Graphics2D)g;
    try {
      BufferedImage topImage = renderImage();
      int imageWidth = Math.min(topImage.getWidth(), 29);
      int imageHeight = Math.min(topImage.getHeight(), 29);
      // Centring in the 29-pixel square plus PADDING: a 20x10 image lands at (7, 12). Images
      // larger than 29 are squeezed to 29 on that side.
      int sourceX = 14 - imageWidth / 2 + 3;
      int sourceY = 14 - imageHeight / 2 + 3;
      g2.drawImage(renderImage(), sourceX, sourceY, imageWidth, imageHeight, null);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    int border = GuiStyle.getBorderWidth();

    // With flowGuard at zero, the text colour follows the checked state and is the background
    // colour when checked. When flowGuard is nonzero, no name is drawn and the lines use the
    // accent colour.
    if (guard == 0) {
      g2.setFont(GuiStyle.loadFontSized(8.0F));
      if (isChecked()) {
        g2.setColor(GuiStyle.getBackgroundColor());
      }
      else {
        g2.setColor(GuiStyle.getPaletteColor(3));
      }
    }
    else g2.setColor(GuiStyle.getPaletteColor(3));
    g2.setRenderingHints(GuiStyle.getRenderingHints());
    FontMetrics metrics = g2.getFontMetrics();
    String name = archetype.getTypeKey().toUpperCase();
    if (guard == 0) {
      // The name starts just right of the image square, on a baseline one font height down.
      g2.drawString(name, 29 + border, metrics.getHeight());

      // When checked the edge lines use palette colour 3, and otherwise the accent colour.
      if (isChecked()) g2.setColor(GuiStyle.getPaletteColor(3));
      else
        g2.setColor(GuiStyle.getAccentColor());
    }
    else
    {
      g2.setColor(GuiStyle.getAccentColor());
    }

    g2.drawLine(0, 0, getWidth(), 0);
    g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
  }

  public boolean isChecked() {
    return selected;
  }

  public void setChecked(boolean selected) {
    this.selected = selected;
  }

  public SModuleIcon copy()
  {
    try
    {
      // The copy keeps only the config and bounds, so position, positioned and selection start
      // fresh, and its constructor attaches a new drag listener. On failure the stack trace is
      // printed and null is returned.
      SModuleIcon out = new SModuleIcon(config);
      out.setBounds(getX(), getY(), getWidth(), getHeight());
      return out;
    }
    catch (Exception e) {
      e.printStackTrace();
    }return null;
  }
}
