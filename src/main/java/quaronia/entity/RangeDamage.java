package quaronia.entity;

import quaronia.environment.collision.DistanceWeight;

import obrolia.coords.Coords;

/**
 * Damage that depends on the range of the entity from a reference point.
 */
public class RangeDamage extends DistanceWeight {

  /** The base damage amount. */
  public int getPriority() {
    return 250;
  }

  /**
   * Return the distance-dependent damage based on the entity in the
   * collision. The farther the entity, the higher the damage, clamped
   * between 250 and 500.
   */
  public int rangeDamage(Entity entity) {
    // Range divided by 20, truncated, then clamped: 6000 gives 300, below 5000 gives 250, 10000 or
    // more gives 500.
    return Math.min(Math.max((int) (entity.getVelocity().getLocation()
                                          .range(Coords.ORIGIN) / 20.0), 250), 500);
  }
}
