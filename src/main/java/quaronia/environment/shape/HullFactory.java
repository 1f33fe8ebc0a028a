/*
 * Declares builders that turn a list of center points or a Segment into a HullCorner, optionally
 * with a ShapeSize and a ShapeOwner, together with matching containment tests and an isValid
 * check.
 */
package quaronia.environment.shape;

import java.util.List;

public interface HullFactory {
    public boolean isValid();

    public HullCorner buildPoints(List centerPoints);

    public HullCorner buildPointsWith(List centerPoints, ShapeSize size);

    public HullCorner buildPointsIn(List centerPoints,
                                    ShapeSize size,
                                    ShapeOwner moveTo);

    public HullCorner buildSegment(Segment segment);

    public HullCorner buildSegmentWith(Segment segment, ShapeSize size);

    public HullCorner buildSegmentIn(Segment segment,
                                     ShapeSize size,
                                     ShapeOwner moveTo);

    public boolean containsPoints(List centerPoints);

    public boolean containsSegment(Segment segment);
}
