/*
 * Node walk that, for each key NodeIterator yields, pairs the stored transform with that key in a
 * ShapeView. It returns a copy of the coordinates the graph gives for that view, so callers cannot
 * alter the graph's own point.
 */
package quaronia.environment.shape;

public class TransformedPointIterator extends NodeIterator {
    private MutablePoint transform;
    private final ShapeGraph mesh4;

    public TransformedPointIterator(ShapeGraph mesh, MutablePoint transform) {
        this(mesh, 0, transform);
    }

    public TransformedPointIterator(ShapeGraph mesh, int step, MutablePoint transform) {
        super(mesh, step);
        mesh4 = mesh;
        this.transform = transform;
    }

    public Object next() {
        ShapeKey key = (ShapeKey)super.next();

        ShapeView view = new ShapeView(transform, key);

        return mesh4.coordsFor(view).copy();
    }
}
