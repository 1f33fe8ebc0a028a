/*
 * Works as a hash key: two requests are equal exactly when level, flip flag and angle all match,
 * and the Angle object's own equals and hashCode decide the angle part.
 */
package obrolia.image;

/**
 * The cache key of one rendered variant of an image: size level, angle and flip.
 */
public class RenderRequest {
	private int level;
	private Angle angle;
	private boolean flipped;

	public RenderRequest(int level, Angle angle, boolean flipped) {
		this.level = level;
		this.angle = angle;
		this.flipped = flipped;
	}

	public RenderRequest(int level, Angle angle) {
		this(level, angle, false);
	}

	public int getLevel() {
		return level;
	}

	public double getAngle() {
		return angle.getAngle();
	}

	public boolean isFlipped() {
		return flipped;
	}

	public int hashCode() {
		// The three parts are combined with XOR, and flipped only toggles the lowest bit, so a
		// request and its flipped twin can share a bucket; equals then tells them apart.
		return level ^ angle.hashCode() ^ (flipped ? 1 : 0);
	}

	public boolean equals(Object obj) {
		if(!(obj instanceof RenderRequest)) return false;

		RenderRequest request = (RenderRequest)obj;

		return request.level == level && request.flipped == flipped && request.angle.equals(angle);
	}
}
