/*
 * A projectile that holds the Trajectory given by its archetype and is never unique.
 */
package quaronia.entity;

import quaronia.environment.Trajectory;
import quaronia.environment.collision.CollisionWeight;

/**
 * Represents a source of damage originating from an entity.
 */
public class Bullet extends Projectile {
   private Trajectory trajectory;

   public void setTrajectory(Trajectory trajectory) {
      this.trajectory = trajectory;
   }
   
   /**
    * Constructor.
    */
   protected Bullet() {
   }
   
   @Override
   public boolean isUnique() {
      return false;
   }
   
   @Override
   public CollisionWeight getCollisionFilter() {
      // A new BulletDamage wrapping this bullet is built on every call.
      return new BulletDamage(this);
   }
}
