/*
 * Pairs two Size2i values, min and max, as public mutable corners of a box.
 */
package quaronia.vehicle;

public class BoundingBox {
	public Size2i min;
	public Size2i max;
}
