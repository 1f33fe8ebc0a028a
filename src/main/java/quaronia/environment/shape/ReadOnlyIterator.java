/*
 * A base iterator whose remove always throws; subclasses supply hasNext and next.
 */
package quaronia.environment.shape;

import java.util.Iterator;

public abstract class ReadOnlyIterator implements Iterator {

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
