/*
 * Draws a single string with its font and color, left-aligned at x by default or right-aligned
 * inside width.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import quaronia.gui.GuiStyle;

public class TextStyle {
  public String text = "";
  public int width = 75;
  public Font font = GuiStyle.getDefaultFont();
  public Color color = GuiStyle.getAccentColor();
  public int alignment = 1;
  
  public void draw(Graphics2D g, int x) {
    g.setFont(font);
    g.setColor(color);
    FontMetrics fontMetrics = g.getFontMetrics();
    // The font height is used as the baseline y, so the text sits just below the top edge.
    int height = fontMetrics.getHeight();
    // alignment 3 right-aligns the text within width
    if (alignment == 3) {
      int strWidth = fontMetrics.stringWidth(text);
      // With width 75 and a 40-pixel string, x moves right by 35; any other alignment leaves x
      // unchanged.
      x += (width - strWidth);
    }
    g.drawString(text, x, height);
  }
}
