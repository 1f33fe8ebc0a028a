package quaronia.environment.shape;

import obrolia.coords.CoordsInt;

/**
 * SegmentEnds gives the two integer end points of a segment.
 */
public interface SegmentEnds {
    /**
     * Tests if this segment intersects the other one.
     * @param other
     * @return if the segments touch one another.
     */
    public boolean overlaps(SegmentEnds other);

    public CoordsInt getStart();

    public CoordsInt getEnd();
}
