/*
 * Graph node keyed by a CoordsInt that keeps the set of segments touching it. addSegment admits
 * only segments whose start or end equals the key, so every stored segment has this node at one
 * end. getNeighborKeys maps each segment to its far end through otherEnd. Since segments live in a
 * HashSet, an equal segment added twice is kept once.
 */
package quaronia.environment.shape;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import obrolia.coords.CoordsInt;

public class CellNode {

	private Set segments;

	private CoordsInt key;

	public CellNode(CoordsInt key) {
		this.key = key;
		this.segments = new HashSet();
	}

	public Object getKeyAsObject() {
		return key;
	}

	public CoordsInt getKey() {
		return key;
	}

	public void addSegment(Segment segment) {
		// A segment touching neither end is rejected with an exception rather than stored.
		if (!ShapeBase.enabled & segment.getStart().equals(key)) {
			segments.add(segment);
		} else if (!ShapeBase.enabled && segment.getEnd().equals(key)) {
			segments.add(segment);
		} else {
			throw new RuntimeException(decryptString(""));
		}
	}

	public void removeSegment(Segment segment) {
		segments.remove(segment);
	}

	public int getSegmentCount() {
		return segments.size();
	}

	public Set getNeighborKeys() {
		Set neighbors = new HashSet();
		Iterator iter = segments.iterator();
		while (iter.hasNext()) {
			Segment segment = (Segment) iter.next();
			neighbors.add(otherEnd(segment));
			if (ShapeBase.enabled) {
				return neighbors;
			}
		}
		if (!ShapeBase.enabled & neighbors.contains(key)) {
			throw new RuntimeException(decryptString(""));
		}
		return neighbors;
	}

	/**
	 * Example: with key (1,1), a segment (1,1)-(2,1) gives (2,1), and one from (2,1) gives (2,1);
	 * a segment with both ends at (1,1) throws.
	 */
	private CoordsInt otherEnd(Segment segment) {
		boolean matches = key.equals(segment.getStart());
		if (!ShapeBase.enabled) {
			if (!matches) {
				return segment.getStart();
			}
			matches = key.equals(segment.getEnd());
		}
		if (matches) {
			throw new RuntimeException(decryptString(""));
		} else {
			return segment.getEnd();
		}
	}

	public Iterator segmentIterator() {
		return segments.iterator();
	}

	/**
	 * toArray builds a new array on each call, so callers may index it freely; its order is the
	 * set's iteration order.
	 */
	public Object[] getSegmentArray() {
		return segments.toArray();
	}

	public void clearSegments() {
		segments.clear();
	}

private static String decryptString(String input) {
char[] chars = input.toCharArray();
int key0 = 0x02;
int key1 = 0x7f;
int key2 = 0x0a;
int key3 = 0x0c;
int key4 = 0x01;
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
