/*
 * Resolves contact with a fold by giving a PushCollision a copy of the entity's velocity location
 * and the pair result's weight; one shared instance is returned by getInstance.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.entity.Fold;

import obrolia.coords.Coords;

/**
 * Collision in the fold.
 */
public class FoldCollision extends CollisionBounds {

    private static CollisionBounds INSTANCE = new FoldCollision();

    public static CollisionBounds getInstance() {
        return INSTANCE;
    }

    /**
     * {@inheritDoc}
     *
     * @return collision.
     */
    @Override
    public CollisionEvent resolveCollision(Entity entity1, Entity entity2, ShapePairCollision result) {
        Fold fold = (Fold) entity2;
        Coords pos = entity1.getVelocity().getLocation().copy();
        return new PushCollision(entity1, pos, result.getWeight());
    }
}
