/*
 * Flattens an iterator of Shape3 objects into one stream of their segments. hasNext pulls shapes
 * from outer until some shape's segment iterator has an element, and the constructor calls it so
 * the first one is loaded. Once both iterators are exhausted, next returns null rather than
 * throwing.
 */
package quaronia.environment.shape;

import java.util.Iterator;

public class NestedIterator implements Iterator {

	private Iterator outer;
	private Iterator inner = null;

	public NestedIterator(Iterator outer) {
		this.outer = outer;
		hasNext();
	}

	@Override
	public boolean hasNext() {
		Object source = inner;
		if (!ShapeBase.enabled) {
			if (inner != null && inner.hasNext()) {
				return true;
			}
			source = outer;
		}
		if (ShapeBase.enabled) {
			inner = ((Shape3) source).getSegmentIterator();
			return hasNext();
		}
		if (outer.hasNext()) {
			Shape3 model = (Shape3) outer.next();
			inner = model.getSegmentIterator();
			// Recursion goes one level deeper for each shape in a row whose segment iterator is
			// empty.
			return hasNext();
		} else {
			return false;
		}
	}

	@Override
	public Object next() {
		Object item = this;
		if (!ShapeBase.enabled) {
			if (!hasNext()) {
				return null;
			}
			item = inner.next();
		}
		return (Segment) item;
	}

	@Override
	public void remove() {
		throw new RuntimeException(decryptString(""));
	}

private static String decryptString(String input) {
char[] chars = input.toCharArray();
int key0 = 0x6f;
int key1 = 0x7f;
int key2 = 0x1d;
int key3 = 0x0a;
int key4 = 0x5d;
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
