package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.ArrayList;

import javax.swing.JComponent;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;
import quaronia.util.Refreshable;

/**
 * A row in a list of one or more columns
 */
public class WRow extends JComponent implements CheckableState, Refreshable, VisibilityListener {

  /** The default height of a row in pixels */
  private static final int ROW_HEIGHT = 20;

  /**
   * Left alignment flag
   */
  public static final int ALIGN_LEFT = 1;

  /**
   * Center alignment flag
   */
  public static final int ALIGN_CENTER = 2;

  /**
   * Right alignment flag
   */
  public static final int ALIGN_RIGHT = 3;

  /**
   * The text and style contents of this row
   */
  private ArrayList cells;

  /**
   * The optional hints for rendering of pixels.
   */
  private RenderingHints renderingHints;

  /** Background color */
  private Color background;

  /** Whether painting into a back buffer instead of directly onto the screen */
  private boolean buffered = false;

  /** Whether the back buffer already holds the painted cells */
  private boolean dirty = false;

  /** The backbuffered image to paint before rendering */
  private Image backBuffer;

  /**
   * Create a row to hold a number of columns
   */
  public WRow(int columns) {
    super();
    renderingHints = GuiStyle.getRenderingHints();

    cells = new ArrayList(columns);

    for (int i = 0; i < columns; i++) {
      TextStyle cell = new TextStyle();
      cells.add(cell);
    }

    setBounds(0, 0, 0, ROW_HEIGHT);
  }

  /**
   * Set the quality for the contents of this row
   */
  public void setRenderingHints(RenderingHints rh) {
    renderingHints = rh;
  }

  /**
   * Set the background color for the row
   */
  public void setRowBackground(Color bg) {
    background = bg;
  }

  /**
   * Get the cell with the text and rendering properties
   */
  private TextStyle getCell(int idx) {
    return (TextStyle) cells.get(idx);
  }

  /**
   * Set the foreground color of each cell.
   */
  public void setAllCellColors(Color color) {
    for (int i = 0; i < cells.size(); i++) {
      setCellColor(color, i);
    }
  }

  /**
   * Set the font of each cell
   */
  public void setFont(Font f) {
    for (int i = 0; i < cells.size(); i++) {
      setCellFont(f, i);
    }
  }

  /**
   * Set the grid text
   */
  public void setCellText(String text, int idx) {
    TextStyle c = getCell(idx);
    c.text = text;
  }

  /**
   * Set the font of the cell
   */
  public void setCellFont(Font font, int cell) {
    getCell(cell).font = font;
  }

  /**
   * Set the color of the text
   */
  public void setCellColor(Color color, int cell) {
    getCell(cell).color = color;
  }

  /**
   * Set the width for the column at the index
   */
  public void setCellWidth(int width, int cell) {
    getCell(cell).width = width;
  }

  /**
   * Set the extra features related to this column @see #ALIGN_LEFT
   */
  public void setCellExtra(int align, int cell) {
    getCell(cell).alignment = align;
  }

  /**
   * Paint the cell contents
   */
  public final void paint(Graphics g) {
    if (!buffered) {
      paintCells(g);
      return;
    }

    if (!dirty) {
      refreshBuffer();
    }

    g.drawImage(getBackBuffer(), 0, 0, null);
  }

  /**
   * Paint the cells into the back buffer unless it is already up to date
   */
  private void refreshBuffer() {
    if (buffered && !isDirty()) {
      Graphics2D g2 = createBackBufferGraphics();
      paintCells(g2);
    }

    setDirty(true);
  }

  /**
   * Paint the cells of this row
   */
  public void paintCells(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;

    fillBackground(g2d);

    if (renderingHints != null) {
      g2d.setRenderingHints(renderingHints);
    } else {
      g2d.setRenderingHints(GuiStyle.getRenderingHints());
    }

    int startX = 0;

    for (int i = 0; i < cells.size(); i++) {
      TextStyle text = (TextStyle) cells.get(i);
      text.draw(g2d, startX);
      startX += text.width;
    }
  }

  /**
   * Fill the background color
   */
  public void fillBackground(Graphics g) {
    if (background == null) {
      return;
    }

    g.setColor(background);
    g.fillRect(0, 0, getWidth(), getHeight());
  }

  public boolean isChecked() {
    return false;
  }

  public void setChecked(boolean active) {
  }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    backBuffer = createBackBuffer();
    setDirty(false);
  }

  /**
   * Returns a compatible image for rendering in back buffer
   */
  protected Image createBackBuffer() {
    if (!buffered) {
      return null;
    }

    try {
      return DisplayManager.getInstance().createImage(getWidth(),
          getHeight());
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Get the back buffered image. Can be overridden by subclasses to implement
   * other types of buffering/
   * 
   * @return The back buffered image or null if buffering not used
   */
  public Image getBackBuffer() {
    if (backBuffer == null) {
      backBuffer = createBackBuffer();
    }

    return backBuffer;
  }

  public Graphics2D createBackBufferGraphics() {
    Image buffer = getBackBuffer();
    if (buffer == null) {
      return null;
    } else if (backBuffer instanceof VolatileImage) {
      return ((VolatileImage) backBuffer).createGraphics();
    } else {
      return ((BufferedImage) backBuffer).createGraphics();
    }
  }

  /**
   * @see quaronia.gui.widget.VisibilityListener#onShow()
   */
  public void onShow() {
    setDirty(false);
  }

  /**
   * @see quaronia.gui.widget.VisibilityListener#onHide()
   */
  public void onHide() {
    backBuffer = null;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  /**
   * Set whether or not the row should paint directly to screen, or a
   * BufferedImage.
   * 
   * @param buffered
   *          The new value
   */
  public void setBuffered(boolean buffered) {
    this.buffered = buffered;

    if (this.buffered) {
      backBuffer = createBackBuffer();
    }
  }

  /**
   * @see quaronia.util.Refreshable#refresh()
   * @category Recycling
   */
  public void refresh() {
    cells.clear();
    cells = null;
    renderingHints = null;
    background = null;
  }
}
