/*
 * An iterator that can also report its current element without advancing.
 */
package quaronia.util;

import java.util.Iterator;

public interface PeekIterator extends Iterator {
	public Object current();
}
