/*
 * MutablePoint that changes nothing: position at the origin, zero azimuth and tilt, setTilt
 * ignored, mapTo returning its argument, and compose returning the other transform. All instances
 * are equal and hash to 0.
 */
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
	public double getAzimuth() {
		return 0.;
	}

	@Override
	public double getTilt() {
		return 0.;
	}

	@Override
	public void setTilt(double tilt) {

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
