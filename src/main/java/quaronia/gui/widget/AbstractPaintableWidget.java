/*
 * Abstract widget base whose paintOverlay hook draws nothing unless overridden.
 */
package quaronia.gui.widget;

import java.awt.Graphics;

public abstract class AbstractPaintableWidget implements EventPaintable {

  /**
   * Paints nothing by default.
   */
  public void paintOverlay(Graphics g) {
  }
}
