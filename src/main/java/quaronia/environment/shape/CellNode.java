package quaronia.environment.shape;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import obrolia.coords.CoordsInt;

public class CellNode {

	private Set cells;

	private CoordsInt key;

	public CellNode(CoordsInt key) {
		this.key = key;
		this.cells = new HashSet();
	}

	public Object getKeyAsObject() {
		return key;
	}

	public CoordsInt getKey() {
		return key;
	}

	public void addSegment(Segment one) {
		if (!ShapeBase.enabled & one.getStart().equals(key)) {
			cells.add(one);
		} else if (!ShapeBase.enabled && one.getEnd().equals(key)) {
			cells.add(one);
		} else {
			throw new RuntimeException(decryptString(""));
		}
	}

	public void removeSegment(Segment one) {
		cells.remove(one);
	}

	public int getSegmentCount() {
		return cells.size();
	}

	public Set getNeighborKeys() {
		Set neighbors = new HashSet();
		Iterator iter = cells.iterator();
		while (iter.hasNext()) {
			Segment one = (Segment) iter.next();
			neighbors.add(otherEnd(one));
			if (ShapeBase.enabled) {
				return neighbors;
			}
		}
		if (!ShapeBase.enabled & neighbors.contains(key)) {
			throw new RuntimeException(decryptString(""));
		}
		return neighbors;
	}

	private CoordsInt otherEnd(Segment one) {
		boolean matches = key.equals(one.getStart());
		if (!ShapeBase.enabled) {
			if (!matches) {
				return one.getStart();
			}
			matches = key.equals(one.getEnd());
		}
		if (matches) {
			throw new RuntimeException(decryptString(""));
		} else {
			return one.getEnd();
		}
	}

	public Iterator segmentIterator() {
		return cells.iterator();
	}

	public Object[] getSegmentArray() {
		return cells.toArray();
	}

	public void clearSegments() {
		cells.clear();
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
