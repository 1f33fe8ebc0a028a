package quaronia.entity;

import quaronia.environment.collision.DistanceWeight;

/**
 * Bullet damage is the damage from a specific instance of a bullet.
 */
public class BulletDamage extends DistanceWeight {

  /** The bullet whose damage we're computing. */
  private Bullet bullet;

  /**
   * Create a bullet damage for the given bullet.
   */
  public BulletDamage(Bullet bullet) {
    this.bullet = bullet;
  }

  /**
   * Return the damage taken from the bullet's archetype.
   */
  public int getPriority() {
    // The archetype must be a BulletArchetype, or this cast throws; its index is the damage.
    return ((BulletArchetype) bullet.getArchetype()).getIndex();
  }
}
