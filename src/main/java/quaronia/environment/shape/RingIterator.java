/*
 * Walks a ring once through getSecond, yielding the start first and stopping on return to it.
 */
package quaronia.environment.shape;

public class RingIterator extends ReadOnlyIterator {

	private JunctionSide start, cursor;

	public RingIterator(JunctionSide element) {
		this.start = element;
		this.cursor = element;
	}

	public boolean hasNext() {
		return cursor != null;
	}

	public Object next() {
		JunctionSide iterating = cursor;
		cursor = (JunctionSide) cursor.getSecond();
		if (cursor == start) {
			cursor = null;
		}
		return iterating;
	}

}
