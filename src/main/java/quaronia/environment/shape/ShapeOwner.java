/*
 * Declares a shape's owner: its tester, collision listener and owning Entity, plus applyEffect,
 * which takes a number and a receiving Entity and may throw.
 */
package quaronia.environment.shape;

import quaronia.entity.Entity;
import quaronia.environment.collision.CollisionHandler2;

public interface ShapeOwner {
    public Shape3 getTester();

    public CollisionHandler2 getCollisionListener();

    public Entity getOwner();

    public int applyEffect(int numFinder, Entity receiver) throws Exception;
}
