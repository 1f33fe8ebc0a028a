package quaronia.environment.shape;

/**
 * ShapeProvider is for things that have a ShapeOwner and a ShapeMarker.
 */
public interface ShapeProvider {
    public ShapeOwner getShape();

    public ShapeMarker getMarker();
}
