package quaronia.entity;

/**
 * Listener notified of collisions with an entity.
 */
public interface CollisionListener {

  /**
   * Notifies that a collision has occurred with the given entity.
   */
  public void onCollision(Entity entity);
}
