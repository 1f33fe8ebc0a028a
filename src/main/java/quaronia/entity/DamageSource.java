package quaronia.entity;

/**
 * Something that causes damage, and so is credited with what that damage destroys.
 */
public interface DamageSource
{
    /**
     * @return the entity credited with the damage.
     */
    Entity getOwner();
}
