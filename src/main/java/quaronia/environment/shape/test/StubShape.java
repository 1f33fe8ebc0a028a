/*
 * Implements ShapeOwner with no data: getOwner, getTester and getCollisionListener return null,
 * and applyEffect returns zero.
 */
package quaronia.environment.shape.test;

import quaronia.entity.Entity;
import quaronia.environment.collision.CollisionHandler2;
import quaronia.environment.shape.Shape3;
import quaronia.environment.shape.ShapeOwner;

/**
 * A shape owner that returns null or zero for every value.
 *
 */
public class StubShape
    implements ShapeOwner
{

    public Entity getOwner()
    {
        return null;
    }

    public Shape3 getTester()
    {
        return null;
    }

    public CollisionHandler2 getCollisionListener()
    {
        return null;
    }

    /**
     * Both arguments are ignored, and the declared exception is never thrown here.
     */
    public int applyEffect(int rangeType, Entity owner)
        throws Exception
    {
        return 0;
    }

    public StubShape()
    {
    }
}
