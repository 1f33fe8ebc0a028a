/*
 * Turns a beam's contact into a BeamDamageCollision through one shared instance; damage is the
 * beam's range scaled by the pair result's weight, so range 10 at weight 0.5 deals 5.
 */
package quaronia.environment.collision;

import quaronia.entity.Beam;
import quaronia.entity.Entity;

public class BeamCollision extends CollisionBounds {

    private static CollisionBounds INSTANCE = new BeamCollision();

    public static CollisionBounds getInstance() {
        return INSTANCE;
    }

    /**
     * Determine the way in which two entities interact on contact.
     *
     * @return collision event.
     */
    @Override
    public CollisionEvent resolveCollision(Entity entity1, Entity entity2, ShapePairCollision result) {
        Beam subject = (Beam) entity1;
        double damage = subject.getRange() * result.getWeight();
        return new BeamDamageCollision(subject, result.getWeight(), damage);
    }
}
