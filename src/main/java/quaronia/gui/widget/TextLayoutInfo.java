/*
 * Mutable holder pairing a TextLayout with its drawing position and optional color.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.font.TextLayout;

public class TextLayoutInfo {
  
  public TextLayout layout;
  
  public float x, y;
  
  public Color color;
  
  public TextLayoutInfo(TextLayout layout, float x, float y) {
    this.layout = layout;
    this.x = x;
    this.y = y;
  }
  
}
