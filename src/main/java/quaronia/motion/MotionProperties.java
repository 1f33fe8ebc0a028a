package quaronia.motion;

/** 
 * Movement limits and flags of a body.
 */

public interface MotionProperties
{

    /**
    * Returns true if the velocity of this body is limited while stepping.
    */
	public abstract boolean canTrimVelocity();

	public abstract boolean isMoveable();

	public abstract boolean isRepulser();

	public abstract double getMaxVelocity();

	public abstract boolean hasMaxVelocity();
}
