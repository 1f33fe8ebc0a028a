/*
 * A collidable shape that also reports its coordinates and an offset.
 */
package quaronia.entity;

import quaronia.environment.collision.CollidableShape;

import obrolia.coords.Coords;

public interface LocatedCollidable extends CollidableShape
{
    Coords getCoords();
    Coords getOffset();
}
