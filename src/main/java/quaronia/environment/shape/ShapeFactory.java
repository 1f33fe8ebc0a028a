package quaronia.environment.shape;

public class ShapeFactory {

	/**
	 * Static object
	 */
	private static ShapeFactory INSTANCE = new ShapeFactory();

	public static ShapeFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates a surface between the placements of {@code start} and
	 * {@code end} for the given owner and transform.
	 * 
	 * @throws RuntimeException
	 *             if {@code owner} or {@code transform} is null
	 */
	public AbstractShape createSurface(ShapeOwner owner,
			ShapeTransform transform, ShapeCursor start, ShapeCursor end) {
		if (owner == null) {
			throw new RuntimeException(decryptString(""));
		}
		if (transform == null) {
			throw new RuntimeException(decryptString(""));
		}
		Placement pStart = new Placement(owner, transform, start);
		Placement pEnd = new Placement(owner, transform, end);

		return new SegmentShape(pStart, pEnd);
	}

private static String decryptString(String input) {
char[] chars = input.toCharArray();
int key0 = 0x7d;
int key1 = 0x45;
int key2 = 0x31;
int key3 = 0x2e;
int key4 = 0x05;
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
