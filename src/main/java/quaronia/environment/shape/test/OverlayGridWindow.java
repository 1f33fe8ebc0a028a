package quaronia.environment.shape.test;

import quaronia.environment.shape.Segment;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.GridCell;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import renlavia.util.event.DefaultEvent;
import obrolia.coords.Coords;

 /**
  * Window which displays an XY grid using scaled Java2D coordinates.
  */

public class OverlayGridWindow extends GridWindow {

    // Rendering
    public static final Color SELECTED_COLOR = new Color( 255, 255, 0 );
    public static final Color LINE_COLOR = Color.green;
    public static final Color POINT_COLOR = Color.white;
    public static final Color CELL_COLOR = new Color( 0, 51, 0 );

    // Sizing parameters
    private int minPos = -300;
    private int maxPos = 300;
    private int gridStep = 25;
    private int bottomOffset = 50;
    private int leftOffset = 25;

    private Shape mainShape;
    private Shape overlayShape;

    private Object selectedItem; // item currently selected (drawn in yellow)

    private List drawables; // stores shape items

    private RefreshOnReleaseAltListener mouseListener;

    public OverlayGridWindow() {
        addWindowListener( new ExitOnCloseWindow() );
        mouseListener = new RefreshOnReleaseAltListener( this );
        addMouseListener( mouseListener );
        setBackground( Color.black );
        setBounds( 100, 100, 800, 600 );
        drawables = new ArrayList();
    }

    public synchronized void waitForRepaint() {
        repaint();
        try {
            wait();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public void loadShape( Shape3 m ) {
        mainShape = m.toShape();

        // Segment
        Segment s;
        for ( Iterator i = m.segmentIterator(); i.hasNext();  ) {
            s = (Segment) i.next();
            addSegmentItem( new DefaultEvent( decode( "" ), decode( "" ) + s ), s );
            if ( paused ) return;
        }
    }

    public void setOverlayShape( Shape3 m ) {
        overlayShape = m.toShape();
    }

    /*
     * Sets the size of a cell in the grid.
     * @param n The length, in pixels, of the side of a grid cell.
     */
    public void setCellSize( int n ) {
        gridStep = n;
    }

    /*
     * Applies coordinate system transformations.
     * @param g The associated Graphics2D canvas.
     */
    public void applyTransform( Graphics2D g ) {
        g.scale( 1, -1 );
        g.translate( Math.abs( minPos ) + leftOffset,
                -Math.abs( minPos ) - bottomOffset );
    }

    /*
     * Draws to a graphics object. This override draws the cells, grid,
     * both shapes, segments and points, then notifies threads waiting on the end-of-paint.
     * @param g The Graphics object
     */
    public synchronized void paint( Graphics g ) {
        Graphics2D g2 = (Graphics2D) g;

        g2.setColor( Color.black );
        g2.clearRect( 0, 0, getWidth(), getHeight() );

        applyTransform( g2 );

        drawCells( g2 );
        drawGrid( g2 );
        drawShape( mainShape, Color.gray, g2 );
        drawShape( overlayShape, Color.red, g2 );
        drawSegments( g2 );
        drawPoints( g2 );

        wakeWaiters();
    }

    /*
     * Draws all cells that have been added to the list.
     */
    public void drawCells( Graphics2D g ) {
        for ( Object item : drawables ) {
            if ( !(item instanceof DeShapeHandlerPairAlt) ) continue;
            drawCell( g, ((DeShapeHandlerPairAlt)item).shapeDef );
            if ( paused ) break;
        }
    }

    /*
     * Draws a particular cell.
     * @param g The Graphics2D object.
     * @param gridCell The x/y grid/coords
     */
    public void drawCell( Graphics2D g, GridCell gridCell ) {
        g.setColor( CELL_COLOR );
        if ( paused ) return;
        if ( gridCell.equals( selectedItem ) ) g.setColor( SELECTED_COLOR );

        int x = gridCell.getColumn() * gridStep;
        int y = gridCell.getRow() * gridStep;

        g.fillRect( x, y, gridStep, gridStep );
    }

    /*
     * Renders all segments that have been added.
     * @param g The Graphics2D object.
     */
    public void drawSegments( Graphics2D g ) {
        for ( Object item : drawables ) {
            if ( !(item instanceof ShapeHandlerPairAlt) ) continue;
            drawSegment( g, ((ShapeHandlerPairAlt)item).shape );
            if ( paused ) break;
        }
    }

    /*
     * Renders points to the Java2D object.
     * @param g The Graphics object.
     */
    public void drawPoints( Graphics2D g ) {
        for ( Object item : drawables ) {
            if ( !( item instanceof Coords ) ) continue;
            drawPoint( g, (Coords) item );
            if ( paused ) break;
        }
    }

    /*
     * Draws a point.
     * @param g The Graphics2D object.
     * @param p The point
     */
    public void drawPoint( Graphics2D g, Coords p ) {
        g.setColor( POINT_COLOR );

        int x = p.getIntX();
        int y = p.getIntY();

        g.fillRect( x-1, y-1, 2, 2 );

        g.setFont( new Font( decode( "" ), Font.PLAIN, 10 ) );
        g.drawString( p.toString(), p.getIntX(), p.getIntY() );
    }

    /*
     * Draws a segment.
     * @param g The Graphics2D object.
     * @param s The segment.
     */
    public void drawSegment( Graphics2D g, Segment s ) {
        g.setColor( LINE_COLOR );
        if ( paused ) return;

        if ( s.equals( selectedItem ) ) g.setColor( SELECTED_COLOR );

        g.drawLine( s.getStart().getIntX(), s.getStart().getIntY(),
                s.getEnd().getIntX(), s.getEnd().getIntY() );
    }

    public void drawShape( Shape awtShape, Color c, Graphics2D g ) {
        if ( awtShape == null ) return;
        g.setColor( c );
        g.draw( awtShape );
    }

    /*
     * Draws the grid to a Graphics object.
     * @param g The Graphics object.
     */
    public void drawGrid( Graphics2D g ) {
        int x = minPos, y = minPos;

        g.setColor( new Color( 0, 0, 51 ) );

        // when paused, at most one line is drawn in each direction
        while ( x <= maxPos ) {
            g.drawLine( x, minPos, x, maxPos );
            x += gridStep;
            if ( paused ) {
                y = x;
                break;
            }
        }

        while ( y <= maxPos ) {
            g.drawLine( minPos, y, maxPos, y );
            y += gridStep;
            if ( paused ) return;
        }

        // Draw line at y = 0 and x = 0 to illustrate boundary
        g.setColor( Color.blue );
        g.drawLine( minPos, 0, maxPos, 0 );
        g.drawLine( 0, minPos, 0, maxPos );
    }

    /*
     * Highlights an object in the window.
     */
    public void select( DefaultEvent de, Object selection ) {
        if ( !paused ) {
            selectedItem = selection;
            if ( selection instanceof GridCell ) {
                addCell( de, (GridCell) selection );
                return;
            }
        }
        addSegment( de, (Segment) selection );
    }

    /*
     * Adds a cell object to the list of items.
     */
    public void addCell( DefaultEvent de, GridCell gcs ) {
        drawables.add( new DeShapeHandlerPairAlt( de, gcs ) );
    }

    /*
     * Adds a segment to the list of items.
     */
    public void addSegment( DefaultEvent de, Segment s ) {
        drawables.add( new ShapeHandlerPairAlt( de, s ) );
    }

    /*
     * Adds the end points of a segment to the list of items.
     */
    public void addSegmentItem( DefaultEvent de, Segment s ) {
        addPoint( de, s.getStart() );
        addPoint( de, s.getEnd() );
    }

    /*
     * Adds a point to the list of items.
     */
    public void addPoint( DefaultEvent de, Coords p ) {
        drawables.add( p );
    }

    /*
     * Clears the list of any previous items.
     */
    public void clear() {
        drawables.clear();
        selectedItem = null;
    }

    public void refresh() {
        repaint();
        synchronized( this ) {
            try {
                wait();
                wait();
            }
            catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    public void wakeWaiters() {
        synchronized ( this ) {
            notifyAll();
        }
    }

    /*
     * Decodes an encoded string.
     */
    private static String decode( String s ) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch ( i % 5 ) {
                case 0: key = 34; break;
                case 1: key = 31; break;
                case 2: key = 17; break;
                case 3: key = 106; break;
                default: key = 2; break;
            }
            chars[i] = (char) ( chars[i] ^ key );
            i++;
        }
        return new String( chars );
    }

}
