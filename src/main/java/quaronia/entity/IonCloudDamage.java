package quaronia.entity;

import quaronia.environment.collision.DistanceWeight;

/**
 * Damage dealt by an ion cloud, based on the cloud's charge.
 */
public class IonCloudDamage extends DistanceWeight {

  /** The ion cloud whose damage we're computing. */
  private IonCloud cloud;

  /**
   * Create a cloud damage for the given ion cloud.
   */
  public IonCloudDamage(IonCloud cloud) {
    this.cloud = cloud;
  }

  /**
   * Return the cloud's charge as the damage amount.
   */
  public int getPriority() {
    // Read on every call, so damage follows the cloud's current charge, not its charge at
    // construction.
    return cloud.getIntCharge();
  }
}
