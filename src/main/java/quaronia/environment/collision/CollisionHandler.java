/*
 * Adds no members of its own to CollisionListener.
 */
package quaronia.environment.collision;

public interface CollisionHandler
extends CollisionListener
{}
