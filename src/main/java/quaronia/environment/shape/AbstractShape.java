package quaronia.environment.shape;

/**
 * The AbstractShape class is the base for shapes that can be
 * intersected with a MutableShape and checked by a tester.
 */
public abstract class AbstractShape implements ShapeProvider {
    public abstract ShapeMarker getMarker();

    public abstract ShapeOwner getShape();

    public abstract Shape2 intersect(MutableShape shape);

    public abstract boolean testAt(Shape3 tester, MutablePoint sample);
}
