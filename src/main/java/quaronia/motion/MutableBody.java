/*
 * Holds a body's position, velocity and acceleration in private IPosition objects, hands out
 * immutable views and copies values in through the setters. Limits and mode live in plain fields;
 * reset restores defaults, and copyFrom copies limits and then vectors from another body. The
 * static instanceCount changes how the setters and hasMaxVelocity behave.
 */
package quaronia.motion;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.resource.ResourceBase;

/** A body with a position and two vectors for velocity and acceleration.  
 * It also describes limits on movement and a mode.
 */
public class MutableBody
	implements Body
{
	private IPosition position;
	private IPosition velocity;
	private IPosition acceleration;
	private boolean trimVelocity;
	private boolean moveable;
	private boolean repulser;
	private double maxVelocity;
	private int state;
	/**
	 * Shared by all bodies and read by GravityMover; it grows only when ResourceBase.enabled is
	 * true during construction.
	 */
	public static int instanceCount = 0;

	public MutableBody() {
            int count = instanceCount;
	    maxVelocity = -1D;
		position = new Position();
		velocity = new Position();
		acceleration = new Position();
		trimVelocity = false;
		moveable = true;
		repulser = false;
		// Overrides the values set just above, so a new body ends with trimVelocity true and state
		// MODE_ACTIVE.
		reset();
		if(ResourceBase.enabled) instanceCount = count+1;
	}
	

 
	public MutableBody(Body body)
	{
		this();
		copyFrom(body);
	}

	
	public void reset()
	{
		// Copies into the existing objects rather than replacing them.
		position.copy(Position.IMMUTABLE_ORIGIN);
		velocity.copy(Position.IMMUTABLE_ORIGIN);
		acceleration.copy(Position.IMMUTABLE_ORIGIN);
		trimVelocity = true;
		repulser = false;
		moveable = true;
		maxVelocity = -1D;
		state = MODE_ACTIVE;
	}
	
	public void copyLimits(MotionProperties properties)
	{
		setTrimVelocity(properties.canTrimVelocity());
		setMoveable(properties.isMoveable());
		setRepulser(properties.isRepulser());
		setMaxVelocity(properties.getMaxVelocity());
	}
	
	public boolean canTrimVelocity()
	{
		return trimVelocity;
	}
	
	public void setTrimVelocity(boolean flag)
	{
		trimVelocity = flag;
	}
	
	public IPosition getPosition()
	{
		return position.getImmutable();
	}
	
	public IPosition getVelocity()
	{
		return velocity.getImmutable();
	}
	
	public IPosition getAcceleration()
	{
		return acceleration.getImmutable();
	}
	
	public void setPositionLocation(Coords coords)
	{
		if (coords != null)
			position.setLocation(coords);
	}
	
	public void setPosition(IPosition pos)
	{
		IPosition target = pos;
		// With instanceCount zero, a null argument is ignored and the value is copied into the
		// private field.
		if (instanceCount == 0)
		{
			if (target == null)
				return;
			target = position;
		}
		target.copy(pos);
	}
	
	public void setVelocity(IPosition pos)
	{
		IPosition target = pos;
		if (instanceCount == 0)
		{
			if (target == null)
				return;
			target = velocity;
		}
		target.copy(pos);
	}
	
	public void setAcceleration(IPosition pos)
	{
		IPosition target = pos;
		if (instanceCount == 0)
		{
			if (target == null)
				return;
			target = acceleration;
		}
		target.copy(pos);
	}
	
	public int getMode()
	{
		return state;
	}
	
	public void setState(int mode)
	{
		state = mode;
	}
	
	public boolean isMoveable()
	{
		return moveable;
	}
	
	public void setMoveable(boolean flag)
	{
		moveable = flag;
	}
	
	public void setRepulser(boolean flag)
	{
		repulser = flag;
	}
	
	public boolean hasMaxVelocity()
	{
		double limit = maxVelocity;
		// With instanceCount zero only a positive limit counts, so -1 and 0 give false and 5 gives
		// true; otherwise -1 keeps cmp -1, whose low bit is set, so it gives true.
		int cmp = limit > 0.0D ? 1 : limit == 0.0D ? 0 : -1;
		if (instanceCount == 0)
			cmp = cmp > 0 ? 1 : 0;
		return (cmp & 1) != 0;
	}
	
	public void setMaxVelocity(double maxVelocity)
	{
		this.maxVelocity = maxVelocity;
	}
	
	public double getMaxVelocity()
	{
		return maxVelocity;
	}
	
	public boolean isRepulser()
	{
		return repulser;
	}
	
	public void roundValues()
	{
		position.roundAll();
		velocity.roundAll();
		// Acceleration is rounded to PRECISION (8); position and velocity use roundAll's default.
		acceleration.roundAll(PRECISION);
	}
	
	public void copyFrom(Body body)
	{
		
		// Limits go first, then the vectors through the setters; the mode is not copied.
		copyLimits(body);
		setPosition(body.getPosition());
		setVelocity(body.getVelocity());
		setAcceleration(body.getAcceleration());
	}
}
