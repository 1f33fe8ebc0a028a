/*
 * Holds an overlay's position and a static mode that every overlay shares; subclasses supply draw
 * and can react through onPositionChanged. Both constructors and setPosition route through
 * storePosition, which keeps the given Coords by reference.
 */
package quaronia.display.overlay;

import java.awt.event.MouseAdapter;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.draw.RenderContext;

public abstract class BaseOverlay extends MouseAdapter {

	    private Coords position;
	    /**
	     * Zero is the usual path; GridOverlay.computeLines can raise it, which changes how the
	     * other overlays draw.
	     */
	    public static int mode = 0;

	    public BaseOverlay() {
		this( new CoordsDouble( 100L, 100L ) );
	    }

	    public BaseOverlay( Coords in ) {
		storePosition( in );
	    }

	    /** Stub. Default no-op. Override as needed. */
	    public void onPositionChanged( Coords in ) {
		// do nothing; default no-op
	    }

	    /**
	     * This only stores the value and does not call onPositionChanged.
	     */
	    public void setPosition( Coords in ) {
		storePosition( in );
	    }

	    /** simple setter */
	    protected void storePosition( Coords in ) {
		position = in;
	    }

	    public Coords getPosition() {
		return position;
	    }

	    public abstract void draw( RenderContext renderContext );

	}
