/*
 * Turns mouse clicks on a DesignChart canvas into a chain of quadratic curve segments, and on
 * Enter hands them to the chart as one region. Clicks take the roles of start point, end point and
 * control point in turn. The third click completes a segment: it extends the on-screen
 * GeneralPath, stores a CurveSegment in chart coordinates, and makes that segment's end the next
 * start. Between clicks, mouseMoved shows a line or curve preview on the canvas. keyPressed,
 * reached directly or through the application-wide key listener, finishes the drawing and removes
 * this listener from the canvas and the toolkit, where DesignChart registered it.
 */
package quaronia.tool.chart;

import quaronia.environment.AsteroidRegion;
import quaronia.environment.CurveSegment;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.QuadCurve2D;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

public class CurveDrawListener extends MouseAdapter
  implements MouseMotionListener, KeyListener, AWTEventListener
{
  /**
   * the drawing has not started
   */
  public static final int STATE_IDLE = 0;
  /**
   * first point of the curve is set, the second is not
   */
  public static final int STATE_FIRST_POINT = 1;
  /**
   * the first both points are set, the control point is not
   */
  public static final int STATE_SECOND_POINT = 2;
  
  /**
   * current drawing state
   **/
  private int drawStep = STATE_IDLE; 
  /**
   * These three points are in canvas pixels. endPoint and controlPoint are null between segments,
   * and startPoint is null only before the first click.
   */
  private Coords startPoint;
  private Coords endPoint;
  private Coords controlPoint;
  /**
   * Registered with the canvas in the constructor, so every moveTo and quadTo shows up on the
   * canvas's next repaint.
   */
  private GeneralPath path;
  /**
   * Collects the segments in chart coordinates; it is given to the chart only once, on Enter.
   */
  private AsteroidRegion segments = new AsteroidRegion();

  /**
   * Creates a new CurveDrawListener object.
   **/
  public CurveDrawListener(DesignChart owner)
  {
    super();
    chart = owner;
    path = new GeneralPath();
    DesignChart.getCanvas(chart).addShape(path);
  }

  /**
   * Each click fills the first empty slot, startPoint and then endPoint. A click when both are set
   * becomes the control point and completes a segment. For example, clicks at (10,10), (100,10)
   * and (50,60) give one curve from (10,10) to (100,10) bending toward (50,60), and the next
   * segment starts at (100,10).
   */
  public void mousePressed(MouseEvent e)
  {
    boolean debugMode = DesignChart.debugMode;
    Coords pt = startPoint;
    if (!debugMode)
    {
      if (pt == null)
      {
        startPoint = new CoordsDouble(e.getX(), e.getY());
        path.moveTo(e.getX(), e.getY());
        drawStep = STATE_FIRST_POINT;
        
        if (!debugMode)
        {
          DesignChart.getCanvas(chart).repaint();
          return;
        }
      }
      pt = endPoint;
    }
    if (!debugMode)
    {
      if (pt == null)
      {
        endPoint = new CoordsDouble(e.getX(), e.getY());
        drawStep = STATE_SECOND_POINT;
    
        if (!debugMode)
        {
          DesignChart.getCanvas(chart).repaint();
          return;
        }
      }
      
      DesignChart.getCanvas(chart).setPreview(null);
      // The state returns to STATE_FIRST_POINT, not STATE_IDLE, so mouseMoved goes on previewing a
      // line from the new start point.
      drawStep = STATE_FIRST_POINT;
      controlPoint = new CoordsDouble(e.getX(), e.getY());
      // quadTo takes the control point first and then the end point, and continues from the path's
      // current point, which is the previous end, so the pixel path stays one connected stroke.
      path.quadTo(
            (float)controlPoint.getX(), (float)controlPoint.getY(),
             (float)endPoint.getX(), (float)endPoint.getY());
                // Add curve
      pt = DesignChart.convertToChart(chart,startPoint);
    }
    Coords start0 = pt;
    // The conversion uses the canvas size at the time of the click, so resizing the canvas between
    // clicks changes how later points map to chart units.
    Coords end0 = DesignChart.convertToChart(chart, endPoint);
    Coords cont0 = DesignChart.convertToChart(chart, controlPoint);
    CurveSegment curve = 
      new CurveSegment(start0, end0, cont0);
    segments.addCurve(curve);
    // Moving the end into startPoint chains the segments, and clearing the other two lets the next
    // two clicks fill them again.
    startPoint = endPoint;
    endPoint = null;
    controlPoint = null;
    DesignChart.getCanvas(chart).repaint();
  }

  public void mouseDragged(MouseEvent e) { }

  /**
   * changes the preview shape of DesignChart 
   * according to last input state and mouse position
   */
  public void mouseMoved(MouseEvent e) {
    boolean debugMode = DesignChart.debugMode;
    int step = drawStep;
    if (!debugMode)
    {
      if (step == STATE_IDLE)
      {
        return;
      }
      DesignChart.getCanvas(chart).repaint ();
      
      step = drawStep;
    }
    // In STATE_FIRST_POINT the preview is a straight line from the start point to the cursor.
    if (step == STATE_FIRST_POINT)
    {
      Line2D.Double line = 
          new Line2D.Double (startPoint.getX(), startPoint.getY(),
                             e.getX(), e.getY());
      DesignChart.getCanvas(chart).setPreview(line);

      if (!debugMode)
      {
        DesignChart.getCanvas(chart).repaint();
        return;
      }
    }
    // In STATE_SECOND_POINT the cursor is the control point, in the middle argument pair, while
    // the start and end points stay fixed.
    QuadCurve2D.Double curve = 
        new QuadCurve2D.Double (startPoint.getX(), startPoint.getY(),
          e.getX(), e.getY(), endPoint.getX(), endPoint.getY());
    DesignChart.getCanvas(chart).setPreview(curve);
    DesignChart.getCanvas(chart).repaint();
  }

  /**
   * forwards key events to {@link #keyPressed(KeyEvent)}
   **/
  public void eventDispatched(final AWTEvent event) {
    // DesignChart registers this listener with KEY_EVENT_MASK, so key events from any window of
    // the application arrive here, and Enter ends the drawing even when the canvas has no focus.
    if (event instanceof KeyEvent) {
      keyPressed ((KeyEvent) event);
    }
  }

  /**
   * on Enter closes the path, stops listening and
   * adds the drawn region to the chart
   **/
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode()==KeyEvent.VK_ENTER)
    {
      // closePath adds a straight edge back to the first point on screen only; segments receives
      // no matching segment.
      path.closePath();
      DesignChart.getCanvas(chart).setPreview(null);
      DesignChart.getCanvas(chart).repaint();
      DesignChart.getCanvas(chart).removeMouseMotionListener(this);
      DesignChart.getCanvas(chart).removeMouseListener(this);
      Toolkit.getDefaultToolkit().removeAWTEventListener(this);
      // Each draw command creates a new listener with its own AsteroidRegion, so each Enter adds a
      // separate region.
      DesignChart.getChart(chart).addRegion(segments);
    }
    
  }

  public void keyReleased(KeyEvent e)
  {
  }      

  public void keyTyped(KeyEvent e)
  {
  }     
  private final DesignChart chart;
}
