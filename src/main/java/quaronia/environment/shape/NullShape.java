/*
 * Non-circular Shape2 that stands for the absence of a shape, with EMPTY as a shared instance.
 * Every accessor but isCircular throws UnsupportedOperationException with the class name in its
 * message. Shape2's getObstacles therefore also throws when called on it, through getSurface.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;

public class NullShape extends Shape2 {
	public static final Shape2 EMPTY = new NullShape();

	@Override
	public boolean isCircular() {
		return false;
	}

	@Override
	public double getLength() {
		throw new UnsupportedOperationException(getClass().getName()
				+ decryptString(""));
	}

	@Override
	public Coords getCenter() {
		throw new UnsupportedOperationException(getClass().getName() + decryptString(""));
	}

	@Override
	public ShapeProvider getEdge() {
		throw new UnsupportedOperationException(getClass().getName() + decryptString(""));
	}

	@Override
	public AbstractShape getSurface() {
		throw new UnsupportedOperationException(getClass().getName() + decryptString(""));
	}

private static String decryptString(String input) {
char[] chars = input.toCharArray();
int key0 = 0x68;
int key1 = 0x78;
int key2 = 0x79;
int key3 = 0x0c;
int key4 = 0x4a;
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
