/*
 * Path with no elements: isEmpty is always true, but iterator throws UnsupportedOperationException
 * instead of returning an empty iterator, so callers must check isEmpty before iterating.
 */
package quaronia.environment.shape;

import java.util.Iterator;

public class EmptyPath extends Path {

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public Iterator iterator() {
		throw new UnsupportedOperationException(getClass().getName()
				+ decryptString(""));
	}

private static String decryptString(String input) {
char[] chars = input.toCharArray();
int key0 = 0x7d;
int key1 = 0x6c;
int key2 = 0x70;
int key3 = 0x10;
int key4 = 0x47;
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
