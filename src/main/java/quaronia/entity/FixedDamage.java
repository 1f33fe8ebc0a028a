package quaronia.entity;

import quaronia.environment.collision.DistanceWeight;

/**
 * Damage of a pre-defined amount.
 */
public class FixedDamage extends DistanceWeight {

  /** The damage amount this deals. */
  private int damage;

  /**
   * Create a damage amount of the given amount.
   */
  public FixedDamage(int damage) {
    this.damage = damage;
  }

  /**
   * Return the pre-defined damage amount.
   */
  public int getPriority() {
    // Returned unchecked, so zero or negative amounts pass straight through.
    return damage;
  }
}
