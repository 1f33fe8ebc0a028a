/*
 * Yields a map's values by walking its key set and looking each key up with get, one value per
 * key; remove leaves the map unchanged.
 */
package quaronia.vehicle.module;

import java.util.Iterator;
import java.util.Map;

public class MapValueIterator implements Iterator {

    private Map source;
    
    private Iterator keyIterator;
    
    public MapValueIterator(Map source) {
        this.source = source;
        keyIterator = source.keySet().iterator();
    }
    
    public boolean hasNext() { return keyIterator.hasNext(); }
    
    public Object next() {
        return source.get(keyIterator.next());
    }

    public void remove() {
    }
    
}
