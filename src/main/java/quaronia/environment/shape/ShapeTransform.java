/*
 * A ShapeMarker that maps a ShapeCursor to Coords.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;

public interface ShapeTransform extends ShapeMarker {
    public Coords transform(ShapeCursor shapeCursor);
}
