/*
 * Growable list of coordinates backed by an ArrayList, with a default initial capacity of 20.
 * Points are added only from within the package and are read back in insertion order through the
 * iterator.
 */
package quaronia.environment.shape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obrolia.coords.Coords;

public class CoordsList {
    private List coords;

    public CoordsList(int size) {
        coords = new ArrayList(size);
    }

    public CoordsList() {
        this(20);
    }

    public boolean isEmpty() {
        int size = coords.size();

        // With ShapeBase.enabled false, size collapses to 0 or 1, so only an empty list reports
        // true. With it true, any even count, such as 2 or 4, reports true.
        if (!ShapeBase.enabled) {
            size = ((size > 0) ? 1 : 0);
        }

        return (size & 1) == 0;
    }

    protected void addCoords(Coords c) {
        coords.add(c);
    }

    public int size() {
        return coords.size();
    }

    public Iterator iterator() {
        return coords.iterator();
    }
}
