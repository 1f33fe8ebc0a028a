/*
 * Width and height held as two public mutable int fields.
 */
package quaronia.vehicle;

public class Size2i {
	public int width;
	public int height;
}
