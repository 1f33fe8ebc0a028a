/*
 * A receiver of collisions between two entities, with one form that also takes a Speedable
 * velocity.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;

public interface CollisionListener
{
    public abstract void collide(
        Entity a, Entity b
    );


    public abstract void collide(
        Entity a, Entity b, Speedable velocity
    );

}
