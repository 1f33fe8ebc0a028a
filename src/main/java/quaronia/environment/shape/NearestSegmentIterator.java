/*
 * Walks a NearestSegmentMap's values by iterating its map's key set and looking each key up again
 * on next.
 */
package quaronia.environment.shape;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * NearestSegmentIterator is an iterator over the shapes
 * stored in a NearestSegmentMap. 
 */
public class NearestSegmentIterator implements Iterator {
    private Iterator keyIterator;

    private final NearestSegmentMap owner;

    public NearestSegmentIterator(NearestSegmentMap parent) {
        owner = parent;
        // mapOf hands back the live map rather than a copy, so a change to the owner during
        // iteration reaches this HashMap key iterator.
        Map map = NearestSegmentMap.mapOf(parent);
        Set keys = map.keySet();
        keyIterator = keys.iterator();
    }

    public boolean hasNext() {
        return keyIterator.hasNext();
    }

    public Object next() {
        Object key = keyIterator.next();
        Map map = NearestSegmentMap.mapOf(owner);
        return map.get(key);
    }

    public void remove() {
        // Removing through the key-set iterator also removes the entry from the backing map.
        keyIterator.remove();
    }
}
