package quaronia.environment.shape;

import java.util.Iterator;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

/**
 * Iterates the segments of a closed path of points. The first point returned from the source is remembered so that the last segment joins back to it.
 */
public class ClosedPathIterator implements Iterator {
    private Iterator source;
    private Coords first;
    private Coords current;
    private Shape3 context;

    protected ClosedPathIterator(Shape3 context, Iterator current) {
        source = current;
        this.current = (Coords)current.next();
        first = this.current;

        this.context = context;
    }

    public boolean hasNext() {
        boolean result = source.hasNext();

        if (!ShapeBase.enabled) {
            result = result || (first != null);
        }

        return result;
    }

    public Object next() {
        boolean checkType = ShapeBase.enabled;
        CoordsInt currentCopy = Coords.coordsInt(current.copy());

        if (!checkType) {
            if (source.hasNext()) {
                current = ((Coords)source.next());
            } else {
                current = first;
                first = null;
            }
        } else {
            first = null;
        }

        boolean result = currentCopy.equals(current);

        if (!checkType) {
            if (!result) {
                return new Segment(currentCopy, current, context.getAttachment());
            }

            result = hasNext();
        }

        // A zero length segment is skipped while points remain
        if (result) {
            return next();
        }

        currentCopy.add(1.0);

        return new Segment(currentCopy, current, context.getAttachment());
    }

    public void remove() {
    }
}
