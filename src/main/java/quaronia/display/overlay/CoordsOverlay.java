package quaronia.display.overlay;

import obrolia.coords.Coords;

/**
 *  base class for overlays positioned by coordinates.
 */
public abstract class CoordsOverlay extends BaseOverlay {

    public CoordsOverlay( Coords in ) {
	super( in );
    }

}
