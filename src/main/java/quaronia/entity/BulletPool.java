package quaronia.entity;

import quaronia.util.pool.ObjectPool;
import quaronia.util.pool.Poolable;

/**
 * Pool of bullets to create.
 */
public class BulletPool extends ObjectPool {

  /** The maximum number of bullets to have in the pool. */
  public static final int MAX_SIZE = 100;

  /** Instance of the bullet pool. */
  private static BulletPool instance = null;

  /**
   * Get the instance of the ObjectPool. This will initialize it if no
   * instance exists yet.
   */
  public static BulletPool getInstance() {
    // Built on the first request; every later call returns that same pool.
    if (instance == null) {
      instance = new BulletPool();
    }
    return instance;
  }

  /**
   * The constructor is private so that there cannot be multiple instances
   * of this ObjectPool.
   */
  private BulletPool() {
    super();
    // Prefilling costs time on the first getInstance call; getCapacity and create use no instance
    // fields, so they work during construction.
    prefill();
  }

  /**
   * Return the maximum capacity of bullets that need to be handled.
   */
  public int getCapacity() { return MAX_SIZE; }

  /**
   * Create and return a bullet.
   */
  public Poolable create() {
    return new Bullet();
  }
}
