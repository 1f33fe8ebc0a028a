package quaronia.environment.shape;

/**
 * ShapeRef is a link to a ShapeOwner.
 */
public interface ShapeRef {
    public ShapeOwner getShape();
}
