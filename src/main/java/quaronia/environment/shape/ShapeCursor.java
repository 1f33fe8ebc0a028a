/*
 * Declares a MutablePoint that also carries a ShapeKey and restates mapTo.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;

public interface ShapeCursor extends MutablePoint {
    public Coords mapTo(Coords p);

    public ShapeKey getKey();
}
