package quaronia.environment.shape;

import obrolia.coords.Coords;

/**
 * 
 * Transform that leaves every point unchanged.
 * 
 */
public class IdentityTransform implements MutablePoint {

	public IdentityTransform() {

	}

	@Override
	public Coords getPoint() {
		return Coords.ORIGIN;
	}

	@Override
	public double getX() {
		return 0.;
	}

	@Override
	public double getY() {
		return 0.;
	}

	@Override
	public void setScale(double scale) {

	}

	@Override
	public Coords mapTo(Coords point) {
		return point;
	}

	public MutablePoint compose(MutablePoint other) {
		return other;
	}

	@Override
	public int hashCode() {
		return 0;

	}

	@Override
	public boolean equals(Object other) {
		return other instanceof IdentityTransform;
	}

}
