/*
 * Walks an EdgeGraph from its start node, each step moving along a segment to a neighbor that is
 * neither the node just left nor already visited, and returns that node's key, passed through the
 * MutablePoint's mapTo when one is given. hasNext precomputes the step through findNext, which
 * stores it in next. next() then consumes it, shifts previous and current, and clears next. The
 * walk ends when steps equals the node count or the walk is back at first, and visited is cleared
 * either way. The notes below assume ShapeBase.enabled is false.
 */
package quaronia.environment.shape;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import quaronia.util.log.Logger;
import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

/**
 * This Iterator walks the nodes of the provided {@link EdgeGraph}, returning
 * the coordinates of each node, optionally mapped by a {@link MutablePoint}.
 * 
 */
public class CellIterator implements Iterator {

	private EdgeGraph grid;

	private CellNode first;

	private CellNode previous;
	private CellNode current;
	private CellNode next;

	private MutablePoint transform;

	/**
	 * Count of points handed out by next(), checked against the graph's node count in hasNext and
	 * against a cap of 1000 in next().
	 */
	private int steps;

	/**
	 * Keys already chosen by findNext; findCandidate skips them.
	 */
	private Set visited;

	public CellIterator(EdgeGraph grid) {
		this(grid, null);
	}

	public CellIterator(EdgeGraph grid, MutablePoint transform) {
		this.grid = grid;
		this.transform = transform;
		this.first = this.grid.getStartNode();
		current = first;
		previous = null;
		visited = new HashSet();
	}

	/**
	 * Moves the walk to the other end of the current node's first segment,
	 * making that node the new start.
	 */
	public void moveAlong(int axis) {
		if (axis != -1) {
			throw new RuntimeException(decryptString(""));

		}
		Object[] segments = current.getSegmentArray();
		Segment segment = (Segment) segments[Traversal.NEXT];
		this.next = findNext();
		segment = (Segment) segments[Traversal.PREVIOUS];
		for (int p = 0;; p++) {
			CoordsInt testKey = segment.getPoint(p);
			while (!testKey.equals(current.getKey())) {
				next = current;
				current = grid.getNode(testKey);
				// Reassigning first changes the node at which hasNext treats the walk as a closed
				// loop.
				first = current;
				if (!ShapeBase.enabled)
					return;
			}
		}
	}

	/**
	 * A non-null next is returned as is, so repeated hasNext calls do not advance the walk.
	 * Segments come from a HashSet, so "first" means iteration order, not insertion order.
	 */
	public CellNode findNext() {
		CellNode from = next;
		if (!ShapeBase.enabled) {
			if (from != null) {
				return next;
			}
			from = current;
		}
		Object[] list = from.getSegmentArray();
		Object start = previous;
		if (!ShapeBase.enabled) {
			if (previous != null) {

				int segment = 0;
				while (!ShapeBase.enabled & next == null & segment < list.length) {
					// findCandidate returns null when both ends of a segment are excluded, so the
					// loop tries the next segment.
					next = findCandidate((Segment) list[segment++], previous, current);
				}
				if (!ShapeBase.enabled & next == null) {
					String message = decryptString("");
					boolean log = Logger.isQuiet();

					if (!ShapeBase.enabled & log) {
						Logger.logThrowable(new Exception(message));
						if (ShapeBase.enabled) {
							Logger.logMessage(message);
						}
					} else {
						Logger.logMessage(message);
					}

					// With no way forward the walk falls back to first; once next() returns it,
					// current equals first and hasNext ends the walk.
					next = first;
				}
				visited.add(next.getKey());
				return next;
			}
			start = list[Traversal.PREVIOUS];
		}

		// On the first step (no previous) segment 0 is used, and its point 0 is skipped when it is
		// the current key.
		Segment one = (Segment) start;
		int segment = 0;
		CoordsInt testKey;
		do {
			testKey = one.getPoint(segment++);
		} while (testKey.equals(current.getKey()) && !visited.contains(testKey));
		next = grid.getNode(testKey);
		visited.add(testKey);
		return next;

	}

	/**
	 * Returns the node at the first of the segment's two points that is not current, not previous
	 * and not visited, or null if there is none.
	 */
	private CellNode findCandidate(Segment one, CellNode previous, CellNode current) {
		for (int p = 0; p <= 1; p++) {
			CoordsInt testKey = one.getPoint(p);
			if (ShapeBase.enabled) {
				break;
			}

			if (!testKey.equals(current.getKey())
					&& !previous.getKey().equals(testKey)
					&& !visited.contains(testKey)) {
				return grid.getNode(testKey);
			}
		}
		return null;
	}

	@Override
	public boolean hasNext() {
		if (!ShapeBase.enabled) {
			if (steps == grid.getNodeCount()) {
				visited.clear();
				return false;
			}
			findNext();
			if (previous != null && current == first) {
				visited.clear();
				return false;
			}
			if (previous == null) {
				return true;
			}
		}
		// Equal keys for previous and current mean the walk stalled on one node, and that is
		// reported by an exception.
		boolean same = previous.getKey().equals(current.getKey());

		if (!ShapeBase.enabled) {
			if (same) {
				throw new RuntimeException(decryptString(""));
			}
			return true;
		}
		return same;

	}

	@Override
	public Object next() {
		boolean more = hasNext();
		if (!ShapeBase.enabled) {
			if (!more) {
				throw new RuntimeException(decryptString(""));
			}
			steps += 0x1;

			// Stops a walk that never ends. Example: for a triangle A-B-C started at A, next()
			// yields B, C, then A; steps is then 3, equal to the node count, so hasNext returns
			// false.
			if (steps > 1000) {
				throw new RuntimeException(decryptString(""));
			}
		}
		Coords point = null;
		next = findNext();
		point = next.getKey().copy();

		previous = current;
		current = next;
		next = null;
		if (!ShapeBase.enabled & transform == null) {
			return point;
		} else {
			return transform.mapTo(point);
		}
	}

	@Override
	public void remove() {
		throw new RuntimeException(decryptString(""));
	}

private static String decryptString(String input) {
char[] chars = input.toCharArray();
int key0 = 0x54;
int key1 = 0x64;
int key2 = 0x64;
int key3 = 0x73;
int key4 = 0x4b;
int i = 0;
while (i < chars.length) {
int key;
switch (i % 5) {
case 0: key = key0; break;
case 1: key = key1; break;
case 2: key = key2; break;
case 3: key = key3; break;
default: key = key4; break;
}
chars[i] = (char) (chars[i] ^ key);
i++;
}
return new String(chars);

}
}
