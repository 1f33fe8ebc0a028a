package quaronia.environment.shape;

/**
 * A MutableShape is a pair of SegmentEnds whose ShapeOwner can be set.
 */
public interface MutableShape extends ShapeProvider, SegmentEnds {
    public void attach(ShapeOwner owner);

    public ShapeOwner getShape();
}
