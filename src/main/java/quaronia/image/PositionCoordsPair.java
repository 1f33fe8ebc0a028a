package quaronia.image;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;

/**
 * Holds a position together with a set of coordinates.
 */
public class PositionCoordsPair {

    public IPosition position;
    public Coords coords;

    public PositionCoordsPair(IPosition position, Coords coords)
    {
        this.position = position;
        this.coords = coords;
    }
}
