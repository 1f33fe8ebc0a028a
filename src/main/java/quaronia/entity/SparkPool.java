package quaronia.entity;

import quaronia.util.pool.ObjectPool;
import quaronia.util.pool.Poolable;

/**
 * Pool of sparks to create.
 */
public class SparkPool extends ObjectPool {

  /** The maximum number of sparks to have in the pool. */
  public static final int MAX_SIZE = 10;

  /** Instance of the spark pool. */
  private static SparkPool instance = null;

  /**
   * Get the instance of the ObjectPool. This will initialize it if no
   * instance exists yet.
   */
  public static SparkPool getInstance() {
    // Built on the first request; every later call returns that same pool.
    if (instance == null) {
      instance = new SparkPool();
    }
    return instance;
  }

  /**
   * The constructor is private so that there cannot be multiple instances
   * of this ObjectPool.
   */
  private SparkPool() {
    super();
    // Prefilling costs time on the first getInstance call; getCapacity and create use no instance
    // fields, so they work during construction.
    prefill();
  }

  /**
   * Return the maximum capacity of sparks that need to be handled.
   */
  public int getCapacity() { return MAX_SIZE; }

  /**
   * Create and return a spark.
   */
  public Poolable create() {
    return new Spark();
  }
}
