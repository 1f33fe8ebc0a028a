/*
 * A queued collision response, owned by one entity and ordered by the priority rules it inherits
 * from Prioritized. Subclasses do their work in apply. The helpers move an entity partway back
 * along its last step between its previous and current position or azimuth.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;

import obrolia.coords.Coords;

public abstract class CollisionEvent
extends Prioritized
{
    private Entity owner;


    public CollisionEvent(Entity owner)
    {
        this.owner = owner;
    }


    public abstract void apply();


    public Entity getOwner()
    {
        return this.owner;
    }


    public void separateBodies(
        Entity entity,
        Entity target,
        double dist)
    {
        this.nudge(entity, dist);
        this.nudge(target, dist);
    }


    /**
     * Sets the location to previous + (current - previous) * dist. A dist of 0 puts it back at the
     * previous point, 1 leaves it where it is, and 0.5 with previous (0, 0) and current (4, 2)
     * gives (2, 1).
     */
    public void nudge(Entity entity, double dist)
    {
        Coords offset = entity.getPosition2().getMutable();
        Coords target = entity.getPreviousPosition().getLocation().getMutable();

        offset.subtract(target);

        offset.multiply(dist);

        target.add(offset);

        entity.setLocation(target);
    }


    /**
     * The same interpolation for heading: previous azimuth plus dist times the angle difference
     * from previous to current.
     */
    public void turn(Entity entity, double dist)
    {
        double offset = Coords.diffAngles(
            entity.getPreviousAzimuth(), entity.getAzimuth2()) * dist;

        entity.setAngle(entity.getPreviousAzimuth() + offset);
    }

}
