package quaronia.environment.collision;

/**
 * The context a collision check runs in; handlers are given it and may
 * ignore it.
 */
public class CollisionContext {
}
