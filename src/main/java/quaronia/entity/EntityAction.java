/*
 * Base for deferred work on an entity; subclasses set the public listener field and implement
 * execute.
 */
package quaronia.entity;

public abstract class EntityAction
{
    private final Entity owner;
    public EntityListener listener;
    
    public EntityAction(Entity owner)
    {
        this.owner = owner;
    }
    
    public abstract void execute();
}
