/*
 * A black, opaque layered pane that draws every registered shape in blue and then one preview
 * shape on top. CurveDrawListener adds its path once and replaces the preview as the mouse moves.
 * Changes appear only after a repaint, which callers request themselves.
 */
package quaronia.tool.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLayeredPane;

public class DesignChart$ChartPane extends JLayeredPane {
  /**
   * Shapes are drawn in the order they were added and are never removed.
   */
  private List /* <Shape> */ shapes;
  private Shape preview = null;

  public DesignChart$ChartPane(DesignChart owner) { 
    super(); 
    chart = owner; 
    shapes = new ArrayList(); 
    setBackground(Color.black); 
    setOpaque(true); 
  } 
  public void addShape (Shape shape)
  {
    shapes.add (shape);
  }
  /**
   * Passing null clears the preview; paint skips a null preview.
   */
  public void setPreview (Shape shape)
  {
    preview = shape;
  }
  public void paint (
    Graphics g) {
    boolean debugMode = DesignChart.debugMode;
    // super.paint fills the opaque black background and paints any child components first, so the
    // shapes are drawn over them.
    super.paint (g);
    Graphics2D g2d = (Graphics2D) g;
    g2d.setColor (Color.blue);

    for (Iterator /* <Shape> */ it = shapes.iterator(); it.hasNext();) {
      Shape shape = (Shape) it.next();
      g2d.draw (shape);
      if (debugMode)
      {
        return;
      }
      if (debugMode)
      {
        break;
      }
    }
    if (preview != null)
    {
      g2d.draw (preview);
    }
  }

  public Dimension viewSize() {
    return new Dimension (800, 600);
  }

  public Dimension minimumViewSize() {
    return viewSize();
  }

  public Dimension maximumViewSize() {
    return viewSize();
  }
  private final DesignChart chart;
}
