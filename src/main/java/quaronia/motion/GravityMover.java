package quaronia.motion;

import quaronia.environment.EntityGroup;
import quaronia.environment.GameSource;
import quaronia.environment.GravityWell;

import java.util.List;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.resource.ResourceBase;

/**
 * Mover that steps bodies under acceleration, gravity and speed limits.
 */
public class GravityMover
	implements Mover
{
	public static final double RANGE_LIMIT = 60D;
	public static final double MIN_SPEED = 0.01D;
	public static final double MAX_BRAKE = 2D;
	public static final double BASE_SPEED = 60D;
	public static final double SPEED_SCALE = 5D;
	public static final double GRAVITY_RANGE = 30D;
	public static final double DECELERATION = 0.033166666666666664D;
	public static final double QUARTER_PI = 0.7853981633974483D;
	
	public GravityMover()
	{
	}
	
	/**
	* Executes {@link #step} the given number of times.
	* @param body - object to step on
	* @param times - number of times to execute step
	* @throws Exception -
	*/
	public strictfp void stepRepeatedly(Body body, int times)
		throws Exception
	{
		boolean countMode = MutableBody.instanceCount != 0;
		int start = body.isMoveable() ? 1 : 0;
		if (!countMode)
		{
			if (start == 0)
				return;
			start = 0;
		}
		for (int x = start; x < times; x++)
		{
			step(body);
			if (countMode)
				break;
		}
	}
	
    /**
    * Steps the body once: the velocity takes the acceleration and the gravity,
    * within the speed limits, and the position takes the velocity.
    *                   
    * @param body the entity to step.
    * @throws Exception when fails
    */
	public strictfp void step(Body body)
		throws Exception
	{
		boolean countMode = MutableBody.instanceCount != 0;
		if (!countMode && !body.isMoveable())
			return;
		body.roundValues();
		Coords gravity = computeGravity(body);
		IPosition pos = body.getVelocity().getMutable();
		boolean trim = body.canTrimVelocity();
		if (!countMode && trim)
			trim = isOutOfRange(pos);
		if (trim)
		{
			pos = computeNewPosition(body, gravity);
			if (countMode)
				pos.addStrictFP(body.getAcceleration());
		} else
		{
			pos.addStrictFP(body.getAcceleration());
		}
		if (gravity != null)
			pos.addStrictFP(gravity);
		if (!countMode)
		{
			body.setVelocity(pos);
			if (isAngleExceeded(pos))
				body.setVelocity(clampAzimuth(pos));
		}
		pos = body.getPosition().getMutable();
		pos.addStrictFP(body.getVelocity());
		body.setPosition(pos);
		body.roundValues();
	}
	
	/**
	* Computes the gravity acting on the body from the wells of the body's group.
	* @param body - body to compute gravity for
	* @return Vector describing gravity, or null if there is none.
	*/
	private strictfp Coords computeGravity(Body body)
	{
		boolean countMode = MutableBody.instanceCount != 0;
		EntityGroup source = GameSource.getSource(body.getMode());
		if (!countMode && source == null)
			return null;
		if (!source.isActive())
			return null;
		Coords pos = null;
		List list = source.getEntities();
		for (int x = 0; x < list.size(); x++)
		{
			GravityWell force = (GravityWell) list.get(x);
			double strength = force.getForce(body);
			boolean apply = body.isRepulser();
			if (!countMode)
			{
				if (apply)
				{
					strength = -strength;
					// a repulser above this speed gets no gravity at all
					if (distanceFromOrigin(body.getVelocity()) > 30D)
						return null;
				}
				apply = strength != 0.0D;
			}
			if (apply)
			{
				pos = new CoordsDouble();
				double theta = body.getPosition().getLocation().getTheta(force.getLocation());
				pos.increase(theta, strength);
			}
			if (countMode)
				break;
		}
		return pos;
	}
	
	public strictfp void applyOffset(Body body, Coords offset)
	{
		IPosition pos = body.getVelocity().getMutable();
		Coords location = pos.getLocation().getMutable();
		location.addStrictFP(offset);
		pos.setLocation(location);
		body.setVelocity(pos);
	}
	
	public strictfp boolean isAngleExceeded(IPosition pos)
	{
		double angle = StrictMath.abs(pos.getAzimuth());
		int cmp = angle > QUARTER_PI ? 1 : angle == QUARTER_PI ? 0 : -1;
		if (MutableBody.instanceCount == 0)
			cmp = cmp > 0 ? 1 : 0;
		return (cmp & 1) != 0;
	}
	
	public strictfp IPosition clampAzimuth(IPosition pos)
	{
		double d = pos.getAzimuth();
		d = QUARTER_PI * (d / StrictMath.abs(d));
		pos.setAzimuth(d);
		return pos;
	}
	
    /**
     * True if the velocity pos is beyond the range limit.
     */
	public strictfp boolean isOutOfRange(IPosition pos)
	{
		return isOutOfRange(pos.getLocation());
	}
	
    /**
     * True if the velocity coords are beyond the range limit.
     */
	public strictfp boolean isOutOfRange(Coords position)
	{
		return isBeyond(position, RANGE_LIMIT);
	}
	
    /**
    * Returns true if the distance of the coords from 0,0 is beyond a given limit.
    * @param position - coords to test
    * @param limit - distance to compare with
    */
	public strictfp boolean isBeyond(Coords position, double limit)
	{
		double distance = distanceFromOrigin(position);
		int cmp = distance > limit ? 1 : distance == limit ? 0 : -1;
		if (MutableBody.instanceCount == 0)
			cmp = cmp > 0 ? 1 : 0;
		return (cmp & 1) != 0;
	}
	
	public strictfp double distanceFromOrigin(IPosition pos)
	{
		return distanceFromOrigin(pos.getLocation());
	}
	
	public strictfp double distanceFromOrigin(Coords coords)
	{
		return Coords.range(Coords.ORIGIN, coords);
	}
	
    /**
     * Computes the new velocity from the velocity and the acceleration,
     * braking when there is little thrust and capping the speed at the allowed limit.
     * @param body - body whose velocity is computed
     * @param gravity - gravity acting on the body, or null
     * @return - the new velocity
     */
	public strictfp IPosition computeNewPosition(Body body, Coords gravity)
	{
		boolean countMode = MutableBody.instanceCount != 0;
		double azimuth = body.getVelocity().getAzimuth() + body.getAcceleration().getAzimuth();
		Coords velocity = body.getVelocity().getLocation().getMutable();
		Coords acceleration = body.getAcceleration().getLocation().getMutable();
		Coords result = new CoordsDouble();
		result.copy(velocity);
		Coords thrust = new CoordsDouble();
		thrust.copy(acceleration);
		result.addStrictFP(thrust);
		double limit = BASE_SPEED + distanceFromOrigin(thrust) * SPEED_SCALE;
		if (gravity != null)
			limit += distanceFromOrigin(gravity) * 30D;
		double thrustSize = distanceFromOrigin(acceleration);
		int cmp = thrustSize < 1.0D ? -1 : thrustSize == 1.0D ? 0 : 1;
		if (!countMode)
		{
			if (cmp < 0)
			{
				if (gravity == null || distanceFromOrigin(gravity) < 2D)
				{
					double brake = StrictMath.min(StrictMath.max(DECELERATION * (distanceFromOrigin(velocity) - 60D) + MIN_SPEED,
							MIN_SPEED), MAX_BRAKE);
					double theta = result.getTheta();
					double speed = distanceFromOrigin(result) - brake;
					result.zero();
					result.increase(theta, speed);
				}
				if (limit < distanceFromOrigin(velocity))
					limit = distanceFromOrigin(velocity);
			}
			if (body.hasMaxVelocity() && limit > body.getMaxVelocity())
				limit = body.getMaxVelocity();
			cmp = isBeyond(result, limit) ? 1 : 0;
		}
		if (cmp != 0)
		{
			double theta = result.getTheta();
			result.zero();
			result.increase(theta, limit);
		}
		Position position = new Position(result, azimuth);
		if (countMode)
			ResourceBase.enabled = !ResourceBase.enabled;
		return position;
	}
}
