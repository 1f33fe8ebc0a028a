/*
 * Swing window that plots test geometry on a y-up plane with a grid. Its items list mixes
 * CellEntry, ShapeEntry and raw Coords. paint clears the window, applies the plane transform and
 * draws cells, then grid, overlay, segments and points, so later layers cover earlier ones. paint
 * then calls notifyAll. pause, refresh and waitForUpdate block their caller on this frame's
 * monitor until such notifications, which come from paint or a mouse release. The static guard,
 * when nonzero, cuts several draw loops short and makes select treat every object as a Segment.
 */
package quaronia.test;

import quaronia.environment.shape.GridCell;
import quaronia.environment.shape.Segment;
import quaronia.gui.GuiStyle;

import renlavia.util.event.DefaultEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import obrolia.coords.Coords;
import obrolia.resource.ResourceBase;

public class GameFrame extends JFrame {
    public static final Color highlightColor = new Color(255, 255, 0);
    public static final Color pathColor = Color.green;
    public static final Color pointColor = Color.white;
    public static final Color gridColor = new Color(0, 51, 0);
    /**
     * Device-pixel offsets of the plane origin from the left edge and, through applyTransform,
     * from the top.
     */
    private int marginBottom = 50;
    private int marginLeft = 25;
    /**
     * minCoord and maxCoord bound the grid lines in plane units, and cellSize is both the grid
     * spacing and the cell square size.
     */
    private int minCoord = -300;
    private int maxCoord = 300;
    private int cellSize = 25;
    private GameMouseListener mouseListener;
    private List items;
    private Object selected;
    /**
     * Nonzero makes the draw loops stop after one item. drawGrid raises it by one on each paint
     * while ResourceBase.enabled is set.
     */
    public static int guard;

    public GameFrame() {
        super(decodeString(""));
        // Saved at construction, and a nonzero value inverts ResourceBase.enabled once per frame
        // built.
        int callerId = guard;
        addWindowListener(new ExitOnCloseListener());
        this.mouseListener = new GameMouseListener(this);
        addMouseListener(this.mouseListener);
        setBackground(Color.black);
        setBounds(100, 100, 800, 600);
        this.items = new ArrayList();
        if (callerId != 0) {
            ResourceBase.enabled = !ResourceBase.enabled;
        }
    }

    /**
     * Synchronized because wait needs the monitor. repaint only queues a paint, and that paint can
     * run once wait has released the monitor, so its notifyAll ends the pause. An interrupt prints
     * the stack trace and returns early.
     */
    public synchronized void pause() {
        repaint();
        try {
            wait();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCellSize(int s) {
        this.cellSize = s;
    }

    public void setMinCoord(int min) {
        this.minCoord = min;
    }

    public void setMaxCoord(int max) {
        this.maxCoord = max;
    }

    public int getMaxCoord() {
        return this.maxCoord;
    }

    public int getMinCoord() {
        return this.minCoord;
    }

    public int getCellSize() {
        return this.cellSize;
    }

    /**
     * Flips y, then shifts by (|min|+marginLeft, -|min|-marginBottom). With the defaults,
     * translate(325,-350) maps plane point (x,y) to device (x+325, 350-y), which puts the origin
     * at device (325,350).
     */
    public void applyTransform(Graphics2D g2) {
        g2.scale(1.0d, -1.0d);
        g2.translate(Math.abs(this.minCoord) + this.marginLeft, -Math.abs(this.minCoord) - this.marginBottom);
    }

    /**
     * Synchronized, so a paint cannot interleave with the wait and notify calls on the same
     * monitor.
     */
    public synchronized void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.black);
        g2.clearRect(0, 0, getWidth(), getHeight());
        applyTransform(g2);
        drawShapes(g2);
        drawGrid(g2);
        drawOverlay(g2);
        drawSelection(g2);
        drawPoints(g2);
        // Called after every paint, so each repaint wakes all threads blocked in pause or
        // waitForUpdate.
        notifyUpdate();
    }

    /**
     * Empty hook, drawn above the grid and below segments.
     */
    public void drawOverlay(Graphics2D g2) {
    }

    /**
     * Draws only CellEntry items, and only the first one when guard is nonzero.
     */
    public void drawShapes(Graphics2D g2) {
        for (Object i : this.items) {
            if (i instanceof CellEntry) {
                drawCell(g2, ((CellEntry) i).cell);
                if (guard != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Fills the square at (column*cellSize, row*cellSize). For column 2, row -1 and cellSize 25
     * that is (50,-25), size 25. The square is highlighted when it equals selected, and nothing is
     * filled while guard is nonzero.
     */
    public void drawCell(Graphics2D g2, GridCell cell) {
        g2.setColor(gridColor);
        if (guard == 0) {
            if (cell.equals(this.selected)) {
                g2.setColor(highlightColor);
            }
            g2.fillRect(cell.getColumn() * this.cellSize, cell.getRow() * this.cellSize, this.cellSize, this.cellSize);
        }
    }

    /**
     * With guard 0, draws every ShapeEntry segment and then selected again if it is a Segment, so
     * its highlighted line ends up on top. With guard nonzero, draws only selected, cast to
     * Segment.
     */
    public void drawSelection(Graphics2D g2) {
        int callerId = guard;
        for (Object i : this.items) {
            boolean instanceOf = i instanceof ShapeEntry;
            if (callerId != 0) {
                if (instanceOf) {
                    drawSegment(g2, (Segment) this.selected);
                }
                return;
            } else if (instanceOf) {
                drawSegment(g2, ((ShapeEntry) i).segment);
            }
        }
        if (callerId != 0) {
            drawSegment(g2, (Segment) this.selected);
            return;
        }
        if (this.selected instanceof Segment) {
            drawSegment(g2, (Segment) this.selected);
        }
    }

    /**
     * Draws only raw Coords items, and only the first one when guard is nonzero.
     */
    public void drawPoints(Graphics2D g2) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            Object i = it.next();
            if (i instanceof Coords) {
                drawPoint(g2, (Coords) i);
                if (guard != 0) {
                    return;
                }
            }
        }
    }

    public void drawPoint(Graphics2D g2, Coords coords) {
        g2.setColor(pointColor);
        // A 4x4 square centred on the point, so (10,20) fills (8,18) to (12,22).
        g2.fillRect(coords.getIntX() - 2, coords.getIntY() - 2, 4, 4);
    }

    public void drawSegment(Graphics2D g2, Segment seg) {
        g2.setColor(pathColor);
        if (guard == 0) {
            if (seg.equals(this.selected)) {
                g2.setColor(highlightColor);
            }
            g2.drawLine(seg.getStart().getIntX(), seg.getStart().getIntY(), seg.getEnd().getIntX(), seg.getEnd().getIntY());
        }
    }

    /**
     * Draws vertical, then horizontal lines from minCoord in cellSize steps up to maxCoord, then
     * the two axes through 0. With the defaults that is 25 lines each way. cellSize must be
     * positive, or the loops never end.
     */
    public void drawGrid(Graphics2D g2) {
        int callerId = guard;
        g2.setColor(GuiStyle.getHighlightColor());
        int i = this.minCoord;
        while (i <= this.maxCoord) {
            g2.drawLine(i, this.minCoord, i, this.maxCoord);
            i += this.cellSize;
            if (callerId != 0) {
                break;
            }
        }
        // With guard nonzero, i is not reset, so the horizontal pass starts where the vertical one
        // stopped, draws one line and skips the axes.
        if (callerId == 0) {
            i = this.minCoord;
        }
        boolean drawAxes = true;
        while (i <= this.maxCoord) {
            g2.drawLine(this.minCoord, i, this.maxCoord, i);
            i += this.cellSize;
            if (callerId != 0) {
                drawAxes = false;
                break;
            }
        }
        if (drawAxes) {
            g2.setColor(GuiStyle.getHighlightPaletteColor(3));
            g2.drawLine(this.minCoord, 0, this.maxCoord, 0);
            g2.drawLine(0, this.minCoord, 0, this.maxCoord);
        }
        // Raises guard on every paint while ResourceBase.enabled holds.
        if (ResourceBase.enabled) {
            guard = callerId + 1;
        }
    }

    /**
     * With guard 0, records obj as the selection and adds it as a cell or as a segment. Any
     * non-GridCell is cast to Segment. With guard nonzero, the selection is left alone and obj is
     * always cast to Segment.
     */
    public void select(DefaultEvent event, Object obj) {
        int callerId = guard;
        if (callerId == 0) {
            this.selected = obj;
            if (obj instanceof GridCell) {
                addCell(event, (GridCell) obj);
                return;
            }
        }
        addSegment(event, (Segment) obj);
    }

    public void addCell(DefaultEvent event, GridCell cell) {
        this.items.add(new CellEntry(event, cell));
    }

    public void addSegment(DefaultEvent event, Segment segment) {
        this.items.add(new ShapeEntry(event, segment));
    }

    /**
     * Same effect as addSegment.
     */
    public void addShape(DefaultEvent event, Segment s) {
        this.items.add(new ShapeEntry(event, s));
    }

    /**
     * Keeps only the coordinates, and the event is dropped.
     */
    public void addPoint(DefaultEvent event, Coords coords) {
        this.items.add(coords);
    }

    public void clearItems() {
        this.items.clear();
        // Also clears the selection, so no highlight refers to a removed item.
        this.selected = null;
    }

    public void refresh() {
        repaint();
        waitForUpdate();
    }

    /**
     * Waits twice, so the caller resumes only after two notifications, such as two paints, or a
     * paint and a mouse release. An interrupt prints the trace and returns early.
     */
    public void waitForUpdate() {
        synchronized (this) {
            try {
                wait();
                wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * notifyAll must be called while holding this monitor, hence the synchronized block.
     */
    public void notifyUpdate() {
        synchronized (this) {
            notifyAll();
        }
    }

    // XOR-decodes an obfuscated string literal with a five-character key.
    private static String decodeString(String str) {
        // Position-keyed XOR with five constants, one per index mod 5, and the same length out as
        // in.
        char[] chars = str.toCharArray();
        int len = chars.length;
        int i = 0;
        while (i < len) {
            int c = chars[i];
            switch (i % 5) {
                case 1:
                    chars[i] = (char) (c ^ ';');
                    break;
                case 2:
                    chars[i] = (char) (c ^ 'B');
                    break;
                case 3:
                    chars[i] = (char) (c ^ '^');
                    break;
                case 4:
                    chars[i] = (char) (c ^ ')');
                    break;
                default:
                    chars[i] = (char) (c ^ 30);
                    break;
            }
            i++;
        }
        return new String(chars);
    }
}
