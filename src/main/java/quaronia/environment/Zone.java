/*
 * Describes something an entity occupies, with its position and velocity, an optional second
 * entity, and lock and static flags that default to off for subclasses to override.
 */
package quaronia.environment;

import quaronia.entity.Entity;

import java.util.HashSet;
import java.util.Set;

import obrolia.coords.IPosition;

public abstract class Zone {
    private static final Set EMPTY_SET = new HashSet(0);
    
    public abstract Entity getEntity();
    public abstract IPosition getPosition();
    public abstract IPosition getVelocity();
    /**
     * Only true when a subclass overrides getSecondary, since the default here returns null.
     */
    public boolean hasSecondary() {
        return getSecondary() != null;
    }
    public Entity getSecondary() {
        return null;
    }
    public boolean isLocked() {
        return false;
    }
    public Set getEmptySet() {
        return EMPTY_SET;
    }
    public boolean isStatic() {
        return false;
    }
}
