/*
 * Exposes an entity's current and target positions, its owning entity, and whether the placement
 * is enabled.
 */
package quaronia.entity;

import obrolia.coords.IPosition;

public interface EntityPlacement
{
    IPosition getPosition();
    
    IPosition getTargetPosition();
    
    Entity getOwner();
    
    boolean isEnabled();
}
