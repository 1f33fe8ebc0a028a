/*
 * Counterpart to the attach action: on execute it removes its listener from the owner entity
 * through Entity.detachListener.
 */
package quaronia.entity;

public class DetachAction extends EntityAction
{
    private final Entity owner;
    
    public DetachAction(Entity owner, EntityListener listener)
    {
        super(owner);
        this.owner = owner;
        this.listener = listener;
    }
    
    public void execute()
    {
        Entity.detachListener(owner, this.listener);
    }
}
