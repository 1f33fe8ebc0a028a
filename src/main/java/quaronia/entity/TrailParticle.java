package quaronia.entity;

import quaronia.environment.collision.Collidable;
import quaronia.environment.collision.CollisionHandler2;

import obrolia.coords.IPosition;

/**
 * A collision for a smoke trail.
 */
class TrailParticle extends Collidable
                          implements PositionListener {

  /** The smoke trail entity. */
  private final SmokeTrail trail;

  /** The radius of this puff. */
  private double radius;

  private boolean enabled;
  private boolean visible;

  /**
   * Create a new smoke trail collision for the given smoke trail.
   */
  public TrailParticle(SmokeTrail trail) {
    // The trail is stored as given; a null argument is not rejected here.
    this.trail = trail;
  }

  /** Moves this puff to the given trail sample. */
  public void setTarget(IPosition position) {
    setPosition(position);
  }

  public void setRadius(double radius) {
    this.radius = radius;
  }

  public double getRadius() {
    return radius;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setParent(SmokeTrail parent) {
    setOwner(parent);
  }

  public void setCollisionHandler(CollisionHandler2 handler) {
    setHandler(handler);
  }
}
