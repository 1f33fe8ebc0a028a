/*
 * Line segment between two integer-coordinate endpoints, with an optional owner that can grow into
 * a CompositeObstacle when several shapes share it. Endpoints are converted to CoordsInt on
 * construction and whenever they are set, and the constructor rejects equal ends. Geometry queries
 * such as slope, intersection and overlap delegate to static helpers on Coords. Many methods read
 * ShapeBase.enabled and branch on it, so a result described for one setting does not hold for the
 * other.
 */
package quaronia.environment.shape;

import java.util.SortedSet;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;
import obrolia.coords.NoSlope;

/**
 * Represents a discrete line segment.
 */
public class Segment implements SegmentEnds, ShapeRef {
    public CoordsInt start;
    public CoordsInt end;
    public ShapeOwner attachment;

    public Segment(Coords start, Coords end) throws ShapeException2 {
        this(start, end, null);
    }

    public Segment(Coords start, Coords end, ShapeOwner attachment) throws ShapeException2 {
        if (attachment != null) {
            setAttachment(attachment);
        }

        // When ShapeBase.enabled is true, only a null start is rejected here, and a null end is
        // passed on to Coords.coordsInt.
        if ((start == null) || ((!ShapeBase.enabled) && (end == null))) {
            throw new NullPointerException(decrypt(""));
        }

        this.start = Coords.coordsInt(start);
        this.end = Coords.coordsInt(end);

        // Ends are compared after conversion, so ends that become equal as CoordsInt are rejected
        // with ShapeException2; the owner has already been set by then.
        if (this.start.equals(this.end)) {
            throw new ShapeException2(decrypt("") + toString());
        }
    }

    public boolean hasAttachment() {
        return attachment != null;
    }

    public void setAttachment(ShapeOwner shape) {
        boolean checkType = ShapeBase.enabled;
        boolean check = false;

        // With enabled true, any value, null included, is stored without checks.
        if (checkType) {
            attachment = shape;

            return;
        }

        // With enabled false, replacing an existing owner with null throws. Setting null on an
        // unowned segment, or setting any non-null owner, is accepted.
        if (attachment != null) {
            if (shape == null) {
                check = true;
            }
        }

        if (check) {
            throw new RuntimeException(decrypt(""));
        }

        attachment = shape;
    }

    public void addAttachment(ShapeOwner shape) {
        boolean checkType = ShapeBase.enabled;
        ShapeOwner previousShape = shape;

        // With enabled false, a null shape is ignored and the first shape becomes the owner. An
        // existing CompositeObstacle absorbs the new shape; otherwise the old owner and the new
        // one are wrapped together in a new composite.
        if (!checkType) {
            if (shape == null) {
                return;
            }

            if (attachment == null) {
                attachment = shape;

                return;
            }

            if (attachment instanceof CompositeObstacle) {
                ((CompositeObstacle) attachment).add(shape);

                return;
            }

            previousShape = attachment;
        }

        // With enabled true this path always runs: previousShape is the given shape itself, so the
        // composite holds that shape, and the earlier owner is dropped.
        CompositeObstacle compositeAttachment;
        compositeAttachment = new CompositeObstacle(previousShape);
        attachment = compositeAttachment;

        compositeAttachment.add(shape);
    }

    public ShapeOwner getShape() {
        if ((!ShapeBase.enabled) && (!hasAttachment())) {
            return null;
        }

        return attachment;
    }

    public CoordsInt getPoint(int index) {
        if (!ShapeBase.enabled) {
            // With enabled false, FIRST_INDEX (0) gives start. SECOND_INDEX (1) gives end in
            // either mode. Any other index, including 0 when enabled is true, throws.
            if (index == ShapeBase.FIRST_INDEX) {
                return getStart();
            }
        }

        if (index == ShapeBase.SECOND_INDEX) {
            return getEnd();
        }

        throw new RuntimeException(decrypt("") + index + decrypt(""));
    }

    /**
     * Mutates both CoordsInt endpoints in place, so anyone holding them through getStart or getEnd
     * sees the move.
     */
    public void shift(Coords c) {
        start.add(c);
        end.add(c);
    }

    /**
     * Lengthen segment at both ends
     *
     * @param amount amount to lengthen segment by
     */
    public void extend(double amount) {
        boolean checkType = ShapeBase.enabled;
        boolean check = hasSlope();

        // With enabled false, vertical and horizontal segments grow along their one axis: the
        // lower end moves down and the higher end moves up. For example, a vertical segment from
        // y=2 to y=5 extended by 1 becomes y=1 to y=6.
        if (!checkType) {
            if (!check) { // Line is vertical
                boolean startTopOfEnd = ((start.getY()) < (end.getY()));

                if (startTopOfEnd) { // Start is Y low, end is Y high
                    start.subtract(amount, 1); // axis 1 is y
                    end.add(amount, 1);
                } else {
                    start.add(amount, 1);
                    end.subtract(amount, 1);
                }

                return;
            }

            if (getSlope() == 0.0) { // Line is horizontal
                boolean startLeftOfEnd = ((start.getX()) < (end.getX()));

                if (startLeftOfEnd) { // Start is X low, end is X high
                    start.subtract(amount, 0); // axis 0 is x
                    end.add(amount, 0);
                } else {
                    start.add(amount, 0);
                    end.subtract(amount, 0);
                }

                return;
            }
        } else if (!check) {
            start.subtract(amount, 0);

            return;
        }

        // Every other case pushes each end by amount along the bearing that Coords.getTheta gives
        // from the opposite end toward it.
        double theta1 = start.getTheta(end);
        double theta2 = end.getTheta(start);

        start.increase(theta2, amount);
        end.increase(theta1, amount);
    }

    public static Segment boundingSegment(Segment s1, Segment s2) {
        boolean checkType = ShapeBase.enabled;
        boolean check = false;

        // With enabled false, segments that do not overlap by overlapsRounded are rejected with
        // ShapeException2.
        if (!checkType) {
            if (!s1.overlapsRounded(s2)) {
                check = true;
            }
        }

        if (check) {
            throw new ShapeException2(decrypt(""));
        }

        // The result runs from the minimum x,y corner to the maximum one over all four endpoints.
        // For example, (0,3)-(2,1) and (1,0)-(4,2) give (0,0)-(4,3).
        double maxX = maxX(s1, s2);
        double maxY = maxY(s1, s2);
        double minX = minX(s1, s2);
        double minY = minY(s1, s2);

        return new Segment(new CoordsInt(minX, minY), new CoordsInt(maxX, maxY));
    }

    /**
     * @return Maximum X value within both segments.
     */
    public static double maxX(Segment s1, Segment s2) {
        return Math.max(Math.max(s1.getStart().getX(), s1.getEnd().getX()), Math.max(s2.getStart().getX(), s2.getEnd().getX()));
    }

    /**
     * @return Minimum X value within both segments.
     */
    public static double minX(Segment s1, Segment s2) {
        return Math.min(Math.min(s1.getStart().getX(), s1.getEnd().getX()), Math.min(s2.getStart().getX(), s2.getEnd().getX()));
    }

    /**
     * @return Maximum Y value within both segments.
     */
    public static double maxY(Segment s1, Segment s2) {
        return Math.max(Math.max(s1.getStart().getY(), s1.getEnd().getY()), Math.max(s2.getStart().getY(), s2.getEnd().getY()));
    }

    /**
     * @return Minimum Y value within both segments.
     */
    public static double minY(Segment s1, Segment s2) {
        return Math.min(Math.min(s1.getStart().getY(), s1.getEnd().getY()), Math.min(s2.getStart().getY(), s2.getEnd().getY()));
    }

    public double fractionAlong(Coords c) {
        // The ratio of the range from start to c over the range from start to end. There is no
        // projection onto the line, so an off-line point still yields a value.
        return (this.getStart().range(c)) / (this.getStart().range(this.getEnd()));
    }

    public SortedSet findOverlapPoints(Segment s) {
        return Coords.findOverlapPointsOrderByRange(getStart(), getEnd(), s.getStart(), s.getEnd());
    }

    public boolean hasSlope() {
        return Coords.hasSlope(getStart(), getEnd());
    }

    public double getSlope() {
        return Coords.getSlope(getStart(), getEnd());
    }

    /** return true if this is parallel to other */
    public strictfp boolean isParallelTo(SegmentEnds other) {
        boolean checkType = ShapeBase.enabled;
        boolean check1 = true;
        double slope1 = 0;
        double slope2;

        try {
            slope1 = Coords.getSlope(getStart(), getEnd());
            // Slopes are cast to float before comparison, so differences below float precision are
            // ignored. NoSlope marks a segment without slope.
            slope1 = (float)slope1;
        } catch (NoSlope e) {
            check1 = false;
        }

        try {
            slope2 = Coords.getSlope(other.getStart(), other.getEnd());
            slope2 = (float)slope2;
        } catch (NoSlope e) {
            // When other has no slope: with enabled false the answer is true only if this segment
            // also has none. With enabled true it is check1, which is true when this segment does
            // have a slope.
            if (!checkType) {
                return check1 != true;
            }

            return check1;
        }

        // If only this segment lacks a slope, slope1 stays 0, so under enabled false it matches an
        // other with slope 0. Under enabled true the test is inverted and is true for differing
        // slopes.
        if (!checkType) {
            return slope1 == slope2;
        }

        return slope1 != slope2;
    }

    public boolean overlaps(SegmentEnds other) {
        return Coords.segsIntersect(start, end, other.getStart(), other.getEnd());
    }

    public boolean intersectsRounded(SegmentEnds other) {
        return Coords.segsIntersectRounded(start, end, other.getStart(), other.getEnd());
    }

    public boolean touches(SegmentEnds other) {
        boolean checkType = ShapeBase.enabled;
        boolean check = containsEndpointOf(other);

        // With enabled false the result is false when an endpoint of other is an endpoint here,
        // and otherwise the result of overlaps. With enabled true it is simply containsEndpointOf.
        if (!checkType) {
            if (check) {
                return false;
            }

            check = overlaps(other);
        }

        if (!checkType) {
            if (check) {
                return true;
            }

            check = false;
        }

        return (check != false);
    }

    public CoordsInt intersection(SegmentEnds other) {
        return Coords.coordsInt(Coords.getIntersection(getStart(), getEnd(), other.getStart(), other.getEnd()));
    }

    public CoordsInt nearestIntersection(SegmentEnds other) {
        return Coords.coordsInt(Coords.getNearestIntersectionRounded(getStart(), getEnd(), other.getStart(), other.getEnd()));
    }

    public Coords nearestOverlapPoint(SegmentEnds other) {
        Coords[] points = {
                getEnd(),
                other.getStart(),
                other.getEnd()
        };

        return Coords.findNearestOverlapPoint(getStart(), getEnd(), other.getStart(), other.getEnd());
    }

    public CoordsInt getStart() {
        return start;
    }

    public CoordsInt getEnd() {
        return this.end;
    }

    public void setStart(Coords start) {
        this.start = Coords.coordsInt(start);
    }

    public void setEnd(Coords end) {
        this.end = Coords.coordsInt(end);
    }

    public void swap() {
        // setEnd and setStart pass the swapped endpoints through Coords.coordsInt again.
        CoordsInt start = this.getEnd();

        this.setEnd(this.getStart());
        this.setStart(start);
    }

    public void transform(MutablePoint contact) {
        // Each endpoint is replaced by its image under contact.mapTo, converted back to CoordsInt.
        start = Coords.coordsInt(contact.mapTo(start));
        end = Coords.coordsInt(contact.mapTo(end));
    }

    public boolean overlapsRounded(SegmentEnds other) {
        return Coords.segsOverlapRounded(getStart(), getEnd(), other.getStart(), other.getEnd());
    }

    public boolean overlaps2(SegmentEnds other) {
        return Coords.segsOverlapRounded(this.getStart(), this.getEnd(), other.getStart(), other.getEnd());
    }

    public boolean hasEndpoint(CoordsInt point) {
        boolean checkType = ShapeBase.enabled;
        boolean result = getStart().equals(point);

        // With enabled false the result is true when point equals either end. With enabled true
        // only the start is compared.
        if (!checkType) {
            if (result != true) {
                result = getEnd().equals(point);

                if (result != true) {
                    return false;
                }
            }

            result = true;
        }

        return result;
    }

    public boolean containsEndpointOf(SegmentEnds other) {
        boolean checkType = ShapeBase.enabled;
        boolean result = hasEndpoint(other.getStart());

        // With enabled false the result is true when either end of other is an endpoint here. With
        // enabled true only other's start is checked.
        if (!checkType) {
            if (result != true) {
                result = hasEndpoint(other.getEnd());

                if (result != true) {
                    return false;
                }
            }

            result = true;
        }

        return result;
    }

    /**
     * True if an end point of the other segment lies on this one between
     * its end points, where the other segment branches off.
     */
    public boolean isBranch(SegmentEnds other) {
        return getBranchPoint(other) != null;
    }

    public Coords getBranchPoint(SegmentEnds other) {
        // Returns the first of other's ends, start before end, that is not an endpoint here but
        // lies on this segment, or null if there is none. For this segment (0,0)-(4,0) and other
        // (2,0)-(2,3), it returns (2,0).
        CoordsInt[] ends = { other.getStart(), other.getEnd() };
        for (int i = 0; i < ends.length; i++) {
            if (!hasEndpoint(ends[i]) && Coords.isPointOnSegment(ends[i], getStart(), getEnd())) {
                return ends[i];
            }
        }
        return null;
    }

    public boolean hasSameEndpoints(SegmentEnds other) {
        boolean checkType = ShapeBase.enabled;
        boolean result = getStart().equals(other.getStart());

        // With enabled false, ends match in the same or in reversed order, so (0,0)-(1,1) equals
        // (1,1)-(0,0). With enabled true only the starts are compared.
        if (!checkType) {
            if (result) {
                result = getEnd().equals(other.getEnd());

                if (result) {
                    return true;
                }
            }

            result = getStart().equals(other.getEnd());

            if (!result) {
                return false;
            }

            result = getEnd().equals(other.getStart());
        }

        return result;
    }

    public Segment copy() {
        // Endpoints are copied, so the new segment can be shifted or extended without moving this
        // one. The owner reference is shared, not copied.
        return new Segment(start.copy(), end.copy(), getShape());
    }

    public int hashCode() {
        // XOR gives a segment and its reverse the same hash.
        return getStart().hashCode() ^ getEnd().hashCode();
    }

    public boolean equals(Object obj) {
        // With enabled false a null or non-SegmentEnds argument gives false. With enabled true the
        // cast is unguarded, so a wrong type throws ClassCastException.
        if (!ShapeBase.enabled) {
            if (!(obj instanceof SegmentEnds)) {
                return false;
            }
        }

        return hasSameEndpoints((SegmentEnds)obj);
    }

    public String toString() {
        return("") + getStart() + decrypt("") + getEnd() + ("");
    }

    private static String decrypt(String str)
    {
        char[] c = str.toCharArray();
        int j = 0;

        while (j < c.length)
        {
            switch (j % 5)
            {
                case 0:
                    c[j] = ((char)(c[j] ^ '\013'));
                    break;
                case 1:
                    c[j] = ((char)(c[j] ^ ']'));
                    break;
                case 2:
                    c[j] = ((char)(c[j] ^ 'q'));
                    break;
                case 3:
                    c[j] = ((char)(c[j] ^ '\021'));
                    break;
                default:
                    c[j] = ((char)(c[j] ^ 'W'));
            }

            j++;
        }

        return new String(c);
    }
}
