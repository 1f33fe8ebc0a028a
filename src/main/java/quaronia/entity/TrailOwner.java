package quaronia.entity;

import obrolia.coords.IPosition;

/**
 * A module that emits a beam or a smoke trail.
 */
public interface TrailOwner
{
    /** @return the entity that carries the emitter. */
    Entity getOwner();

    /** @return the position the beam or trail starts from. */
    IPosition getPosition4();

    /** @return false once the emitter stopped emitting. */
    boolean isAlive();

    /** @return the heading of the emitter. */
    double getAngle();

    /** @return the entity that carries the emitter. */
    Entity getEntity();
}
