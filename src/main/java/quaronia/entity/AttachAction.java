/*
 * An action that, when executed, attaches its listener to the owner entity through
 * Entity.attachListener.
 */
package quaronia.entity;

public class AttachAction extends EntityAction
{
    private final Entity owner;
    
    public AttachAction(Entity owner, EntityListener listener)
    {
        super(owner);
        this.owner = owner;
        this.listener = listener;
    }
    
    public void execute()
    {
        Entity.attachListener(owner, this.listener);
    }
}
