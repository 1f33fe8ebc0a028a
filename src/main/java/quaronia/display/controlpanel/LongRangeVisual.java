/*
 * A draggable control panel showing a small map around the active blip, a two-row coordinate table
 * and a heading indicator. refreshTitle builds the children and must run before setBounds
 * positions them. The nested LongRangePanel renders into an off-screen volatile image through a
 * BlipCanvas that is centred on the active blip and zoomed by the owner's scale. onUpdate redraws
 * the map, the heading and the table, while paint only copies finished buffers to the screen.
 */
package quaronia.display.controlpanel;

import quaronia.blip.ActiveBlip;
import quaronia.blip.Blip;
import quaronia.display.BlipCanvas;
import quaronia.display.ControlPanel;
import quaronia.environment.GameSource;
import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigElement;
import quaronia.gui.config.ArchetypeData;
import quaronia.gui.config.EntryList;
import quaronia.gui.widget.WTable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.Iterator;

import javax.swing.JComponent;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.image.RenderLayer;

public class LongRangeVisual extends ControlPanel {

  /**
   * Height passed by onResize; setBounds ignores its height argument and computes its own, so this
   * value does not reach the layout.
   */
  public final static int DEFAULT_HEIGHT = 175;

  public final static int TICK_SIZE = 25;

  public final static int PANEL_WIDTH = 125;
  public final static int PANEL_HEIGHT = 125;

  /**
   * Distance in world units between the grid lines drawn by drawGrid.
   */
  public final static int GRID_SPACING = 2500;

  /**
   * Pixels per world unit for the map zoom; refreshTitle replaces it with width divided by
   * getRange, keeping this fallback if the result is not positive.
   */
  private float scale = 0.01f;
  
  private LongRangePanel rangePanel;

  public static class LongRangePanel extends JComponent {
	
	private final LongRangeVisual owner;
	  
	private BlipCanvas renderer;	
	
	private VolatileImage backBuffer;
    
    /**
     * Map outline with the top-right and bottom-left corners cut off diagonally by the border
     * width; used as the renderer's clip and as the fill and outline shape.
     */
    private GeneralPath clipPath;
    
    /**
     * Constructor
     * 
     * @param owner
     */
    public LongRangePanel(LongRangeVisual owner) {
      super();
      this.owner = owner;
    }
    
    /**
     * Retrieves backbuffer, building it if necessary.
     * @return
     */
    public VolatileImage getBackBuffer() {
      // Lazily creates the buffer through buildClipPath, which builds the image and the path
      // together.
      if(backBuffer == null) buildClipPath();
      return backBuffer;
    }
    
    private void buildClipPath() {
      
      int xSize = getWidth();
      int ySize = getHeight();
      int x, y;
      int topX, topY;
      int rightX, rightY;
      
      x = y = 0;
      
      backBuffer = (VolatileImage)DisplayManager.getInstance().createDisplayImage(getWidth(), getHeight());
      
      xSize -= 1;
      ySize -= 1;

      clipPath = new GeneralPath();

      // Top
      clipPath.moveTo((float) x, (float) y);

      // Top Right
      rightX = xSize - GuiStyle.getBorderWidth();
      rightY = y;
      clipPath.lineTo((float) rightX, (float) rightY);
      topX = xSize;
      topY = (int) (y + GuiStyle.getBorderWidth());
      clipPath.lineTo((float) topX, (float) topY);

      // Right
      clipPath.lineTo((float) topX, (float) ySize);
      
      // Bottom right to bottom left
      topX = (int) (x + GuiStyle.getBorderWidth());
      topY = ySize - GuiStyle.getBorderWidth();
      clipPath.lineTo((float) topX, (float) ySize);

      // Bottom left
      clipPath.lineTo((float) x, (float) topY);

      clipPath.closePath();

    }
    
    /**
     * Set the boundaries
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x,y,width,height);
      prepareRenderer();
    }
    
    /**
     * Recreates the back buffer and clip path on each call, then binds a new BlipCanvas to the
     * buffer's clipped graphics, centred on the active blip or on default coordinates when none is
     * active. The zoom comes from owner.getScale(), so scale must already be set.
     */
    public boolean prepareRenderer() {

      buildClipPath();
      
      Graphics2D g = (Graphics2D) getBackBuffer().getGraphics();
      g.setClip(clipPath);
      
      if(ActiveBlip.getCurrent() != null) {
        renderer = new BlipCanvas(
            g,
            ActiveBlip.getCurrent().getCoords(), 
            getWidth(),
            getWidth());
      } else {
        renderer = new BlipCanvas(
            g,
            new CoordsDouble(), 
            getWidth(),
            getWidth());
      }

      renderer.setZoom(owner.getScale());
      renderer.setTickSize(TICK_SIZE);
      
      return true;
    }


    /**
     * Render the long range scale.
     */
    public void renderMap() throws Exception {
      if(renderer == null) {
        if(!prepareRenderer()) return;
      }
      
      // This graphics object is a fresh, unclipped one, so the highlight fill covers the whole
      // rectangle and stays visible only in the two cut corners once the black shape is filled
      // over it.
      Graphics2D g = (Graphics2D) getBackBuffer().getGraphics();
      renderer.setHints(GuiStyle.getRenderingHints());
      renderer.setHints(owner.getDragHandler().getRangeScale());

      g.setColor(GuiStyle.getHighlightColor());
      
      g.fillRect(0,0, getWidth(), getHeight());

      g.setColor(Color.black);
      g.fill(clipPath);

      // Draw grid
      drawGrid();

      Iterator iter;

      // Draw real blips
      for (iter = GameSource.getCurrent().getArchetypes().iterator(); iter.hasNext();) {
        Blip blip = (Blip) iter.next();
        renderer.drawBlip(blip, RenderLayer.NO_VALUE);
      }

      // Draw
      // addtional
      // blips
      for (iter = quaronia.display.DisplayManager.getInstance().getOverlay().blipIterator(); iter.hasNext();) {
        Blip blip = (Blip) iter.next();
        renderer.drawBlip(blip, RenderLayer.NO_VALUE);
      }

      g.setColor(GuiStyle.getDefaultColorAlt());
      g.draw(clipPath);
    }

    /**
     * Draws lines at multiples of GRID_SPACING across the view. Example: a view from x=1200 to
     * x=6700 spans 5500, so xTicks = 5500/2500 + 1 = 3. The lines fall at 1200 + i*2500 - 1200,
     * that is 0, 2500 and 5000; the first of these lies left of the view.
     */
    private void drawGrid() {
      renderer.setColor(GuiStyle.getPaletteColor(1));
      renderer.setHints(GuiStyle.getRenderingHints());

      // Plot columns
      Coords range = renderer.getViewEnd().copy();
      range.subtract(renderer.getViewStart());

      int xTicks = (int) (range.getX() / GRID_SPACING) + 1;
      int yTicks = (int) (range.getY() / GRID_SPACING) + 1;

      Coords viewStart = renderer.getViewStart();
      double xStart = viewStart.getX();
      Coords viewEnd = renderer.getViewEnd();
      double xEnd = viewEnd.getX();
      double yStart = viewStart.getY();
      double yEnd = viewEnd.getY();

      for (int i = 0; i < xTicks; i++) {
        double xPoint = viewStart.getX() + i * GRID_SPACING - (viewStart.getX() % GRID_SPACING);
        Line2D line = new Line2D.Double(xPoint, yStart, xPoint, yEnd);
        renderer.drawShape(line);
      }

      for (int i = 0; i < yTicks; i++) {
        double yPoint = viewStart.getY() + i * GRID_SPACING - (viewStart.getY() % GRID_SPACING);
        Line2D line = new Line2D.Double(xStart, yPoint, xEnd, yPoint);
        renderer.drawShape(line);
      }
    }

    /**
     * Paints the back buffer, re-rendering it when it has been lost.
     */
    public void paint(Graphics g) {
      if (!DisplayManager.isCompatible(getBackBuffer())) {
        DisplayManager manager = DisplayManager.getInstance();
        while (!DisplayManager.isCompatible(getBackBuffer())) {
          manager.releaseImage(getBackBuffer());
        }
        try {
          renderMap();
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }

      }
      g.drawImage(getBackBuffer(), 0, 0, null);
    }
  }

  private WTable table;

  private YawIndicator yawIndicator;

  private BufferedImage image;

  public LongRangeVisual() {
    this(decode(""));
  }

  /**
   * Initializes the long range visual.
   * 
   * @param title
   */
  public LongRangeVisual(String title) {
    super(title);
    setDraggable(true);
  }

  /**
   * @see quaronia.display.ControlPanel#refreshTitle()
   */
  public void refreshTitle() {
    super.refreshTitle();

    // A new map panel is built on every call. setBounds dereferences rangePanel, table and
    // yawIndicator, so it needs this method to have run first.
    rangePanel = new LongRangePanel(this);
    rangePanel.setVisible(true);
    
    buildTable();

    addYawIndicator();
    add(rangePanel);
    
    // Example: a width of 275 gives 275 / 5500 = 0.05 pixels per unit. Before layout the width is
    // 0, so the result is 0 and the fallback 0.01 is used.
    scale = (float)getWidth()/(float)getRange();
    
    if (scale <= 0) scale = 0.01f;
    
    rangePanel.prepareRenderer();

    getDragHandler().attach(this);
  }

  /**
   * Builds the status table.
   *  
   */
  public void buildTable() {
    // Describes a two-row table: each EntryList holds one ArchetypeData whose value starts as the
    // text "0". onUpdate later overwrites these values with the truncated X and Y coordinates.
    table = new WTable();

    // Build the config element describing the table layout
    ConfigElement configElement = new ConfigElement();
    configElement.setFirst(0);

    configElement.setSecond(0);
    configElement.setThird(100);
    configElement.setFourth(100);
    configElement.setFifth(10);
    configElement.setSixth(0);
    configElement.setSeventh(5);

    EntryList entryList = new EntryList();
    ArchetypeData entry = new ArchetypeData();
    entry.setName("");
    entry.setKind("");
    entry.setValue("" + 0);
    entryList.getEntries().add(entry);
    configElement.getItems().add(entryList);

    entryList = new EntryList();
    entry = new ArchetypeData();
    entry.setName("");
    entry.setKind("");
    entry.setValue("" + 0);
    entryList.getEntries().add(entry);
    configElement.getItems().add(entryList);

    table.setModel(configElement);
    table.updateFromModel();
    table.setVisible(true);

    // Add to parent panel
    add(table);
  }
  
  private void addYawIndicator() {
    yawIndicator = new YawIndicator();
    // Zero bounds are placeholders: YawIndicator.setBounds takes its size from the heading image.
    yawIndicator.setBounds(0,0,0,0);
    yawIndicator.setVisible(true);
    
    add(yawIndicator);
  }

  /** Figure out how big a range we want to show. */
  public double getRange() {
    // Fixed world-unit span shown across the map; refreshTitle divides the width by it to get the
    // scale.
    return 5500;
  }
  
  public float getScale() {
    return scale;
  }

  /**
   * Set the boundaries for the viewport.
   */
  public void setBounds(int x, int y, int width, int height) {
    
    // Height argument is ignored. Example with a border of 4 and a title at y=0 of height 16: the
    // map sits at (4, 20) and the panel is 20 + 125 + 4 = 149 high. The table starts at x = 133, y
    // = 24, and the yaw indicator is pinned 4 pixels from the bottom-right corner.
    int space = GuiStyle.getBorderWidth();
    int yPos = getTitle().getY() + getTitle().getHeight() + space;
    
    int viewHeight = PANEL_HEIGHT;
    
    int viewYPos = yPos;
    int viewXPos = space;
    
    int totalHeight = viewYPos + viewHeight + space;

    super.setBounds(x, y, width, totalHeight);

    viewYPos = getTitle().getY() + getTitle().getHeight() + space;
    
    // View
    rangePanel.setBounds(viewXPos, viewYPos, PANEL_WIDTH, PANEL_HEIGHT);
    
    viewXPos = rangePanel.getX() + rangePanel.getWidth() + space;
    viewYPos = rangePanel.getY() + space;
    
    // Table
    table.setBounds(viewXPos, viewYPos, width - viewXPos - space, 30);
    
    // Yaw
    int yYaw = totalHeight - (yawIndicator.getHeight() + space);
    int xYaw = width - (yawIndicator.getWidth() + space);
    
    yawIndicator.setLocation(xYaw, yYaw);
  }

  public void onResize(int width, int height) {
    setBounds(getX(), getY(), width, DEFAULT_HEIGHT);
    DisplayManager.getInstance();
    rangePanel.prepareRenderer();
  }

  /**
   * Requires an active blip: unlike prepareRenderer, this code dereferences the current blip
   * without a null check. The int cast truncates the coordinates toward zero, so 1234.9 shows as
   * 1234.
   */
  public void onUpdate() throws Exception {
    clearPanel();
    rangePanel.renderMap();
    
    yawIndicator.drawHeading();

    Coords coords = ActiveBlip.getCurrent().getCoords();
    table.putValue("", Integer.toString((int)coords.getX()));
    table.putValue("", Integer.toString((int)coords.getY()));
  }

  public void paint(Graphics g) {
    super.paint(g);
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
            key = 44;
            break;
          case 1:
            key = 38;
            break;
          case 2:
            key = 121;
            break;
          case 3:
            key = 127;
            break;
          default:
            key = 114;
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
