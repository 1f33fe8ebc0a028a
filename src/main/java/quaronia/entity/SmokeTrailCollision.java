package quaronia.entity;

import quaronia.environment.collision.Collidable;

/**
 * A collision for a smoke trail.
 */
class SmokeTrailCollision extends Collidable
                          implements PositionListener {

  /** The smoke trail entity. */
  private final SmokeTrail trail;

  /**
   * Create a new smoke trail collision for the given smoke trail.
   */
  public SmokeTrailCollision(SmokeTrail trail) {
    // The trail is stored as given; a null argument is not rejected here.
    this.trail = trail;
  }
}
