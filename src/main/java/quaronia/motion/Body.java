/*
 * Motion state of a body: three vectors plus a mode that GravityMover uses to look up a gravity
 * group; MutableBody rounds acceleration to PRECISION.
 */
package quaronia.motion;

import obrolia.coords.IPosition;

public interface Body
	extends MotionProperties
{

	public static final int PRECISION = 8;
	public static final int MODE_NONE = 0;
	public static final int MODE_ACTIVE = 1;

	public abstract IPosition getPosition();

	public abstract IPosition getVelocity();

	public abstract IPosition getAcceleration();

	public abstract void setPosition(IPosition iposition);

	public abstract void setVelocity(IPosition iposition);

	public abstract void setAcceleration(IPosition iposition);

	public abstract int getMode();

	public abstract void roundValues();
}
