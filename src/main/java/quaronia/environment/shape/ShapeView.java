/*
 * Pairs a MutablePoint with a ShapeKey: each placement call goes straight to the wrapped
 * transform, and the key is only returned by getKey.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;

public class ShapeView implements ShapeCursor, MutablePoint {
	private MutablePoint transform;
	private ShapeKey cursor;

	public ShapeView(MutablePoint transform, ShapeKey cursor) {
		this.transform = transform;
		this.cursor = cursor;
	}

	public Coords getPoint() {
		return transform.getPoint();
	}

	public double getAzimuth() {
		return transform.getAzimuth();
	}

	public double getTilt() {
		return transform.getTilt();
	}

	public void setTilt(double tilt) {
		transform.setTilt(tilt);
	}

	public Coords mapTo(Coords local) {
		return transform.mapTo(local);
	}

	public ShapeKey getKey() {
		return cursor;
	}

	public int hashCode() {
		// super here is Object, so the hash mixes this view's identity with the key's hash.
		return super.hashCode() ^ cursor.hashCode();
	}

	public boolean equals(Object obj) {
		// cheap check for if it is a view and if it needs a proper check
		if (obj == this) {
			return true;
		} else if (!(obj instanceof ShapeView)) {
			return false;
		}

		// proper version
		ShapeView that = (ShapeView) obj;
		boolean match = this.getKey().equals(that.getKey());
		if (match) {
			// Object equality holds only for the same instance, so distinct views never compare
			// equal, even when their keys match.
			match = super.equals(obj);
		}
		return match;

	}

}
