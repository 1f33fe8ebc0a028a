/*
 * Mutable holder that bundles a Shape3 with two MutablePoint positions, stored as given in public
 * fields that callers read and reassign directly.
 */
package quaronia.environment.collision.test;

import quaronia.environment.shape.MutablePoint;
import quaronia.environment.shape.Shape3;

/** A shape together with two positions.
 */
public class CollisionShapeSet {

    public Shape3 shape;
    public MutablePoint firstBounds;
    public MutablePoint secondBounds;

    public CollisionShapeSet(Shape3 shape, MutablePoint firstBounds, MutablePoint secondBounds) {

        this.shape = shape;
        this.firstBounds = firstBounds;
        this.secondBounds = secondBounds;
    }
}
