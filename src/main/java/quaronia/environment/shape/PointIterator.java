package quaronia.environment.shape;

/**
 * Implementation of an iterator that lazily visits coordinates in a ShapeGraph, where the coords objects are obtained within next().
 */
public class PointIterator extends NodeIterator {
    private final ShapeGraph mesh2;

    public PointIterator(ShapeGraph mesh) {
        this(mesh, 0);
    }

    public PointIterator(ShapeGraph mesh, int step) {
        super(mesh, step);
        mesh2 = mesh;
    }

    public Object next() {
        ShapeKey key = (ShapeKey)super.next();

        return mesh2.lookupCoords(key).copy();
    }
}
