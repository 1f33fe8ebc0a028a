/*
 * A segment whose end points come from two Placement objects, read again and converted to
 * CoordsInt on every call. Marker and owner come from the start placement only. intersect tests
 * this segment against a MutableShape's ends, then computes the crossing point and its fraction
 * along this segment and wraps both in a BasicShape. When there is no crossing, it returns
 * NullShape.EMPTY.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;
import obrolia.coords.NoIntersectionException;

/**
 * The SegmentShape class is a shape spanning the segment
 * between two placements.
 */
public class SegmentShape extends AbstractShape implements SegmentEnds {
    private Placement startSide;

    private Placement endSide;

    public SegmentShape(Placement startInfo, Placement endInfo) {
        startSide = startInfo;
        endSide = endInfo;
    }

    public ShapeMarker getMarker() {
        return startSide.getMarker();
    }

    public ShapeOwner getShape() {
        return startSide.getShape();
    }

    public boolean overlaps(SegmentEnds previous) {
        return Coords.segsIntersect(getStart(),
                getEnd(),
                previous.getStart(),
                previous.getEnd());
    }

    public MutablePoint getStartSide() {
        return startSide.getMarker2();
    }

    public MutablePoint getEndSide() {
        return endSide.getMarker2();
    }

    public CoordsInt getStart() {
        return Coords.coordsInt(startSide.getPosition());
    }

    public CoordsInt getEnd() {
        return Coords.coordsInt(endSide.getPosition());
    }

    public Shape2 intersect(MutableShape mutable) {
        CoordsInt start = getStart();
        CoordsInt end = getEnd();
        CoordsInt start2 = mutable.getStart();
        CoordsInt end2 = mutable.getEnd();
        // With ShapeBase.enabled set, the segsIntersect pre-check is skipped and getIntersection
        // alone decides; its NoIntersectionException becomes NullShape.EMPTY.
        if (!ShapeBase.enabled) {
            if (!Coords.segsIntersect(start, end, start2, end2)) {
                return NullShape.EMPTY;
            }
            start = getStart();
            end = getEnd();
            start2 = mutable.getStart();
            end2 = mutable.getEnd();
        }
        try {
            Coords intersection = Coords.getIntersection(start, end, start2, end2);
            // The fraction is the start-to-crossing range over the start-to-end range, so ranges
            // of 4 and 10 give a distance of 0.4.
            double distance = getStart().range(intersection) / getStart().range(getEnd());
            return new BasicShape(distance, this, mutable, intersection);
        } catch (NoIntersectionException e) {
            return NullShape.EMPTY;
        }
    }

    public boolean testAt(Shape3 tester, MutablePoint sample) {
        // Only the start point is given to the tester; the end point plays no part.
        return tester.test(getStart(), sample);
    }
}
