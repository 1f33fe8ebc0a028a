package quaronia.entity;

import quaronia.environment.collision.DistanceWeight;

/**
 * The default damage used for collisions which have no particular
 * damaging properties.
 */
public class DefaultDamage extends DistanceWeight {

  /** The default damage amount. */
  public int getPriority() { return 100; }
}
