/*
 * An editor window for one Chart: a tool panel above a drawing canvas, a File menu with one item,
 * and a handler that either starts curve drawing or saves the chart as XML. The draw command
 * toggles drawMode, and when switching it on attaches a new CurveDrawListener to the canvas and
 * the toolkit. That listener reaches the canvas, the chart and the coordinate conversion through
 * the package-level static accessors. Saving asks for a file through one chooser, created lazily
 * and then reused, and writes the document built by ChartBuilder. The static debugMode flag, which
 * createToolPanel flips when ResourceBase.enabled is true, steers branches here, in the listener
 * and in the canvas.
 */
package quaronia.tool.chart;

import quaronia.environment.Chart;
import quaronia.environment.ChartBuilder;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.w3c.dom.Document;

import quaronia.tool.xml.XmlUtils;
import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.resource.ResourceBase;

/**
 * A tool to build level charts graphically
 */
public class DesignChart extends JFrame implements ActionListener
{
  /**
   * mode of doing nothing
   */
  public static final int MODE_IDLE = 0;
  /**
   * mode of user-drawing a line
   */
  public static final int MODE_DRAWING = 1;
  private Chart chart;
  public static final String DRAW_COMMAND = "";
  public static final String SAVE_COMMAND = "";
  public static final String EXPORT_COMMAND = "";

  /**
   * The pixel length of the window's longer side; the shorter side is scaled to keep the chart's
   * aspect ratio.
   */
  public static final int VIEW_SIZE = 600;
  private int drawMode = MODE_IDLE;

  private DesignChart$ChartPane canvas;
  private JFileChooser fileChooser;
  public static boolean debugMode = false;

  public DesignChart(Chart chart)
  {
    super();
    boolean debugMode = DesignChart.debugMode;
    this.chart = chart;
    // The canvas must exist before any CurveDrawListener is built, because that constructor
    // registers its path through getCanvas.
    canvas = new DesignChart$ChartPane (this);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(createToolPanel (), decodeString(""));
    getContentPane().add(canvas, decodeString(""));

    initMenu ();
    Coords size = chart.getSize();
    // For example, a chart of 200 by 100 gives max = 200, so the window is sized 600 by 300
    // pixels.
    double max = Math.max(size.getX (),
                          size.getY ());
    setSize((int)(size.getX () / max * VIEW_SIZE),
              (int)(size.getY () / max * VIEW_SIZE));
    if (debugMode)
    {
      ResourceBase.enabled = !ResourceBase.enabled;
    }
  }

  private void initMenu ()
  {
    JMenuBar menuBar = new JMenuBar ();
    JMenu fileMenu = new JMenu (decodeString(""));
    JMenuItem exportItem = new JMenuItem (decodeString(""));
    exportItem.setActionCommand(decodeString(""));
    exportItem.addActionListener(this);
    fileMenu.add(exportItem);
    menuBar.add(fileMenu);
    
    setJMenuBar(menuBar);
  }

  public JPanel createToolPanel()
  {
    JPanel toolPanel = new JPanel();
    JButton drawLine = new JButton(decodeString(""));
    drawLine.setActionCommand(decodeString(""));
    drawLine.addActionListener(this);
    toolPanel.add(drawLine);
    JButton saveButton = new JButton(decodeString(""));
    saveButton.setActionCommand(decodeString(""));
    saveButton.addActionListener(this);
    toolPanel.add (saveButton);
    boolean enabled = ResourceBase.enabled;
    boolean debugMode = DesignChart.debugMode;

    // Each construction while ResourceBase.enabled is true toggles the shared flag, which affects
    // every DesignChart and listener.
    if (enabled) {
      debugMode = !debugMode;
    }
    DesignChart.debugMode = debugMode;
    return toolPanel;
  }
  
  /**
   * Maps canvas pixels to chart units with the origin at the centre of the chart. For example, on
   * a 600 by 300 canvas with a 200 by 100 chart, pixel (300,150) maps to (0,0) and pixel (0,0)
   * maps to (-100,-50).
   */
  private Coords toChartCoords(Coords pt)
  {
    Coords cSize = chart.getSize();
    return new CoordsDouble(
      pt.getX() * cSize.getX() / canvas.getWidth() - cSize.getX() / 2,
      pt.getY() * cSize.getY() / canvas.getHeight() - cSize.getY() / 2);
  }

  private Coords toScreenCoords(Coords pt)
  {
    Coords cSize = chart.getSize();
    return new CoordsDouble(
      pt.getX() / getWidth() * cSize.getX() + getWidth() / 2,
      pt.getY() / getHeight() * cSize.getY() + getHeight() / 2);
  }

  /**
   * When debugMode is false, the first command either starts drawing (from MODE_IDLE) or only
   * resets drawMode, and returns. Any other command is compared with the save command, which opens
   * the file chooser.
   */
  public void actionPerformed(ActionEvent event)
  {
    boolean debugMode = DesignChart.debugMode;
    try
    {
      boolean retBool = decodeString("").equals(event.getActionCommand());
      if (!debugMode)
      {
        if (retBool)
        {
          if (!debugMode)
          {
            if (this.drawMode == MODE_IDLE)
            {
              // Pressing the draw command again while in MODE_DRAWING only sets MODE_IDLE and
              // attaches nothing. An attached listener stays until Enter removes it, and Enter
              // does not change drawMode.
              drawMode = MODE_DRAWING;
              CurveDrawListener listener = 
                new CurveDrawListener (this);
              canvas.addMouseListener (listener);
              canvas.addMouseMotionListener (listener);
              // KEY_EVENT_MASK delivers key events from the whole application, so Enter reaches
              // the listener whatever component has focus.
              Toolkit.getDefaultToolkit().addAWTEventListener(
                listener, AWTEvent.KEY_EVENT_MASK);
              
              if (!debugMode)
              {
                return;
              }
            }
          }
          drawMode = MODE_IDLE;
          
          if (!debugMode)
          {
            return;
          }
        }
        retBool = decodeString("").equals(event.getActionCommand());
      }
      if (retBool)
      {
        chooseSaveFile();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void chooseSaveFile() throws Exception
  {
    boolean debugMode = DesignChart.debugMode;
    JFileChooser fc = this.fileChooser;
    if (!debugMode) {
      if (fc == null) {
        // Created only once and then reused, so a later save dialog opens in the directory the
        // chooser was last left in.
        fileChooser = new JFileChooser(new File(decodeString("")));
      }
      fc = fileChooser;
    }
    if (!debugMode) {
      // A cancelled or closed dialog returns without writing anything.
      if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
        return;
      fc = fileChooser;
    }
    
    File targetFile = fc.getSelectedFile();
    if (!debugMode) {
      if (targetFile == null)
        return;
      saveToFile(targetFile);
    }
  }

  private void saveToFile(File targetFile)
      throws Exception
  {
    // The document covers the whole chart, including every region added on Enter.
    Document document = new ChartBuilder().createDoc(chart);
    System.out.println();
    System.out.println(decodeString(""));
    System.out.println(XmlUtils.nodeToString(document));
    PrintWriter writer;
    // FileOutputStream overwrites an existing file without asking, and an exception on opening it
    // propagates up to actionPerformed.
    writer = new PrintWriter(
      new BufferedOutputStream(new FileOutputStream(targetFile)));
    writer.print(XmlUtils.documentToString(document));
    writer.flush();
    writer.close();
  }
  /**
   * These static accessors let CurveDrawListener reach the private canvas, chart and
   * toChartCoords.
   */
  static DesignChart$ChartPane getCanvas (
    DesignChart designChart)
  {
    return designChart.canvas;
  }
  static Coords convertToChart (
    DesignChart designChart,
    Coords pt)
  {
    return designChart.toChartCoords(pt);
  }
  static Chart getChart (
    DesignChart designChart)
  {
    return designChart.chart;
  }
  /**
   * Uses the same per-index XOR scheme as ChartInputFrame but with a different five-entry key, so
   * strings prepared for one class do not give the same result in the other.
   */
  private static String decodeString(String xString)
  {
    char[] chars = xString.toCharArray();
    int length = chars.length;
    for (int i=0; (i<length); ++i) {
      switch (i % 5) {
        case 0 :
          chars[i] = (char) (chars[i]^36);
          continue;
        case 1 :
          chars[i] = (char) (chars[i]^33);
          continue;
        case 2 :
          chars[i] = (char) (chars[i]^66);
          continue;
        case 3 :
          chars[i] = (char) (chars[i]^10);
          continue;
        default :
          chars[i] = (char) (chars[i]^5);
          continue;
      }
    }
    return new String(chars);
  }
}
