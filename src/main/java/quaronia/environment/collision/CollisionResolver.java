/*
 * A shared resolver that turns a contact into a PositionCollision for the moving entity. It takes
 * the entity's velocity vector and points it away from the contact point. It makes the vector at
 * least about one unit long and enlarges it by 10 percent. The event carries the pair's weight and
 * priority.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;

import obrolia.coords.Coords;

public class CollisionResolver
extends CollisionBounds
{
    private static CollisionResolver INSTANCE = new CollisionResolver();


    public static CollisionResolver getInstance()
    {
        return INSTANCE;
    }


    public CollisionEvent resolve(Entity entity, Entity target, ShapePairCollision pair)
    {
        Coords position = entity.getPosition2();

        if (Prioritized.globalFlag == 0)
        {
            // Two entities at the same spot are moved apart by one unit first, so the direction to
            // the contact point below has a defined angle.
            if (position.equals(target.getPosition2()))
            {
                position = entity.getPosition2().copy();
                position.add(1.0);

                entity.setLocation(position);
            }

            // When globalFlag is zero, the vector from here on is a copy of the velocity. When
            // globalFlag is nonzero, it stays the entity's own position vector.
            position = entity.getVelocity().getLocation().copy();
        }

        double theta = entity.getPosition2().getTheta(pair.contactPoint());
        // theta is the direction from the entity to the contact point, so adding pi turns the
        // vector to point directly away from the contact.
        position.rotateTo(theta + Math.PI);

        if (Prioritized.globalFlag == 0)
        {
            // A velocity shorter than one unit is lengthened along the same away direction, so a
            // resting entity still gets pushed out.
            if (position.range() < 1.0)
            {
                position.increase(theta + Math.PI, 1.0);
            }
        }

        // A 10 percent margin, so a vector of length 2 becomes 2.2 and the entity clears the
        // contact instead of stopping right on it.
        position.multiply(1.1);

        return new PositionCollision(
            entity, position, pair.getWeight(), pair.getPriority()
        );
    }

}
