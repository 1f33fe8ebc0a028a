/*
 * Draws crosses at grid points around the view center. draw first grows the spacing tenfold until
 * the estimated visible cell count is at most fifteen, then translates two axis segments to each
 * point. computeLines builds grid lines from a position when onPositionChanged fires, and it may
 * raise the shared mode. A nonzero mode makes both methods stop after their first element.
 */
package quaronia.display.overlay;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import quaronia.gui.GuiStyle;
import obrolia.coords.Coords;
import obrolia.draw.RenderContext;
import obrolia.resource.ResourceBase;

/**
 * draw a simple square grid over the world
 */
public class GridOverlay extends CoordsOverlay {

    public static final Color blackColor = Color.black;
    public static final Color gridColor = GuiStyle.getDefaultColor();
    public static final Color minorGridColor = new Color( 0x66 );

    public static final int defaultSpacing = 5000;
    public static final int maxCellCount = 15;
    public static final double defaultExtent = 200.0;

    private List lines;
    private int spacing = defaultSpacing;
    private double extent = defaultExtent;

    public GridOverlay( Coords in ) {
	super( in.getMutable() );
    }

    public void setPosition( Coords in ) {
	super.setPosition( in.getMutable() );
    }

    public void onPositionChanged( Coords position ) {
	lines = computeLines( position.getMutable() );
    }

    public void draw( RenderContext context ) {
	int runmode = mode;

	context.setColor( blackColor );
	context.flush();
	context.setColor( gridColor );
        //calculate an appropriate grid size
        Coords scaledMax = context.getScaledMax().copy();
        scaledMax.subtract( context.getScaledMin() );
	double colength = spacing;
	double exlength = extent;
	double scaledX;
        //begin with a SPACING size of 5000, and work up from there until the grid size is reasoable
        while( true ) {
            // Cells per axis are estimated as span over spacing plus five, halved. A 100000 by
            // 60000 view at 5000 gives 12 by 8, or 96 cells, so the spacing becomes 50000. That
            // gives 3 by 3, or 9 cells, and the loop ends.
            if ( ((int)((scaledMax.getX()) / colength) + 5) / 2  * 
                    (((int)((scaledMax.getY()) / colength) + 5) / 2) > maxCellCount ) {
	        // In mode zero the arm length grows with the spacing, which keeps the crosses in
	        // proportion to the cells.
	        colength *= 10.0;
	        scaledX = exlength * 10.0;
                if ( runmode != 0 ) break;
	        exlength = scaledX;
                if ( runmode == 0 ) continue;
                ResourceBase.enabled = !ResourceBase.enabled;
            }
            scaledX = scaledMax.getX() / colength;
            break;
        }
        int xSize = (((int)scaledX + 5) / 2);
        int ySize = (((int)((scaledMax.getY()) / colength) + 5) / 2);

	Line2D xAxis, yAxis;
	xAxis =new Line2D.Double( 0, -exlength, 0, exlength );
	yAxis = new Line2D.Double( -exlength, 0, exlength, 0 );

        Coords cPos = context.getCenter().getMutable();


        for ( int i = -xSize; i < xSize; i++ ) {
            // Subtracting the center modulo the spacing snaps points to multiples of it. With
            // center x 12000 and spacing 5000, i=0 gives 10000.
            double x = (double)cPos.getX() + (double)(i * colength) - ((double)cPos.getX()) % colength;
            for ( int j = -ySize; j < ySize; j++) {
                double y = (double)cPos.getY() + (double)(j * colength) - ((double)cPos.getY()) % colength;
		Point2D screenPos = context.mirrorPointY( new Point2D.Double( x, y ) );
		AffineTransform txf = AffineTransform.getTranslateInstance(
		    screenPos.getX(), 
		    screenPos.getY()
		);		
		Shape txfX = txf.createTransformedShape( xAxis );
		context.drawShape(txfX);
		Shape txfY = txf.createTransformedShape( yAxis );
		context.drawShape(txfY);
		if ( runmode != 0 ) return;
	    }
	}
	
    }


    public List computeLines( Coords position ) {
	int runmode = mode;
	// Integer division: x 23000 at spacing 5000 gives 4, then 2. So MIN_X is -20000 and MAX_X is
	// 25000.
	int xcellDistance = (int)position.getX() / spacing / 2;
	int ycellDistance = (int)position.getY() / spacing / 2;

	double MIN_X = -spacing * ( xcellDistance + 2 );
	double MIN_Y = -spacing * ( ycellDistance + 2 );

	double MAX_X = Math.abs( MIN_X ) + spacing;
	double MAX_Y = Math.abs( MIN_Y ) + spacing;

	// For x 23000, xcount is 6, which places vertical lines at -5000 through 25000.
	int xcount = ((int)(position.getX() / spacing)) + 2;
	int ycount = ((int)(position.getY() / spacing)) + 2;

	Line2D line;
	List lines = new ArrayList();
        double x, y;

	for( int i = -1; i < xcount; i++ ){

	    x = spacing * i;
	    line = new Line2D.Double( x, MIN_Y, x, MAX_Y );
	    lines.add( line );
	    if ( runmode != 0 ) break;
	}

	for( int i = -1; i < ycount; i++ ) {
	    if ( runmode != 0 ) break;
	    y = spacing * i;
	    line = new Line2D.Double( MIN_X, y, MAX_X, y );
	    lines.add( line );
	}
        // If ResourceBase.enabled is set, the shared mode is incremented, and every overlay
        // reading it changes path.
        if ( ResourceBase.enabled ) {
            runmode++;
            mode = runmode;
        }
	return lines;
    }
}
