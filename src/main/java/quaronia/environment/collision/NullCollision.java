package quaronia.environment.collision;

import quaronia.environment.shape.NearestSegmentMap;

/**
 * A collision test that never matches.
 */
public class NullCollision extends CollisionTest {
	
	/**
	 * Always returns false.
	 */
	public boolean blocks() {
		return false;
	}
	
	public boolean reportsContact() {
		return false;
	}
	
	public NearestSegmentMap createSegmentMap() {
		return new NearestSegmentMap();
	}
	
	/**
	 * @return true if and only if the other object is a NullCollision instance.
	 */
	public boolean equals(Object other) {
		return other instanceof NullCollision;
	}
}
