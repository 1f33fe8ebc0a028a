package quaronia.environment.shape;

import obrolia.coords.Coords;

/**
 * A shape given by a centre point, mapped into the world by a transform.
 */
public abstract class SolidShape extends Shape3 {

	public abstract Coords getOrigin();

	public abstract Coords getCenter(MutablePoint transform);

	public abstract Coords transform(ShapeCursor cursor);
}
