/*
 * Ties a zone to one entity whose position and velocity it reports directly. Callers can attach or
 * clear a secondary entity, which decides hasSecondary.
 */
package quaronia.environment;

import quaronia.entity.Entity;

import obrolia.coords.IPosition;

public class EntityZone extends Zone {
    private Entity entity;
    private Entity secondary;

    public EntityZone(Entity entity) {
        this.entity = entity;
    }
    public Entity getEntity() {
        return entity;
    }
    public Entity getSecondary() {
        return secondary;
    }
    /**
     * Passing null clears the secondary and makes hasSecondary false.
     */
    public void setSecondary(Entity secondary) {
        this.secondary = secondary;
    }
    public IPosition getPosition() {
        return entity.getPosition();
    }
    public IPosition getVelocity() {
        return entity.getVelocity();
    }
    public boolean isStatic() {
        return false;
    }
}
