/*
 * Receives updates of a position and of a target position.
 */
package quaronia.entity;

import obrolia.coords.IPosition;

public interface PositionListener
{
    void setPosition(IPosition position);
    void setTarget(IPosition position);
}
