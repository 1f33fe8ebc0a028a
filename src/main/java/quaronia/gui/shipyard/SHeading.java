/*
 * Paints a fixed-height heading strip for a named item group: a highlight background, the group
 * name upper-cased in a 16-point font and inset by the border width, and accent lines along the
 * top and bottom edges. setBounds forces the height to SIZE whatever is asked, so layouts can
 * change only width and position. The checked flag is stored for CheckableState, but paint does
 * not read it.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiStyle;
import quaronia.gui.widget.CheckableState;
import quaronia.gui.shipyard.config.NamedItemGroup;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class SHeading extends JComponent
  implements CheckableState
{
  public static final int SIZE = 25;
  private NamedItemGroup config;
  private boolean highlighted = false;

  public SHeading(NamedItemGroup data)
    throws Exception
  {
    config = data;

    setBounds(0, 0, 25, 25);
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, 25);
  }

  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;
    g2.setColor(GuiStyle.getHighlightColor());
    g2.fillRect(0, 0, getWidth(), getHeight());

    int border = GuiStyle.getBorderWidth();

    g2.setFont(GuiStyle.loadFontSized(16.0F));
    g2.setColor(GuiStyle.getPaletteColor(3));
    g2.setRenderingHints(GuiStyle.getRenderingHints());
    FontMetrics metrics = g2.getFontMetrics();
    // Drawing at the ascent puts the top of the text at y 0 inside the 25-pixel strip.
    g2.drawString(config.getName().toUpperCase(), border, metrics.getAscent());

    g2.setColor(GuiStyle.getAccentColor());
    g2.drawLine(0, 0, getWidth(), 0);
    g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
  }

  public boolean isChecked() {
    return highlighted;
  }

  public void setChecked(boolean highlighted) {
    this.highlighted = highlighted;
  }
}
