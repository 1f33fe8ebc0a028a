package quaronia.environment.shape;

/**
 * A shape that takes part in collisions as the tester of an owner.
 */
public abstract class CollisionShape extends Shape3 {
}
