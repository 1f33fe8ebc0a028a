/*
 * A collision pair that registers itself as a listener on both entities when it is created. It
 * stays valid until setValid(false) is called. shouldRelease combines that flag with whether
 * either entity has been collected. detach unregisters from both entities and tolerates ones
 * already gone.
 */
package quaronia.environment.collision;

import quaronia.entity.CodedEntity;
import quaronia.entity.Entity;
import quaronia.entity.EntityDefinition;
import quaronia.entity.EntityListener;
import quaronia.entity.EntityMessageException;
import quaronia.environment.Clock;

public class ActiveCollisionPair
extends CollisionPair
implements EntityListener
{
    private boolean valid;


    /**
     * Registers as a listener on each entity, so a caller should end with detach to remove those
     * registrations.
     */
    public ActiveCollisionPair(Entity a, Entity b)
    {
        super(a, b);
        a.addListener(this);
        b.addListener(this);
        this.valid = true;
    }


    public int getOrder()
    {
        return 10;
    }


    public boolean isActive()
    {
        return true;
    }


    public void setValid(boolean valid)
    {
        this.valid = valid;
    }


    public Clock getClock()
    {
        return Clock.getInstance();
    }


    /**
     * When globalFlag is zero, this returns true only if the pair has expired and has also been
     * marked invalid. When globalFlag is nonzero, it returns isExpired alone.
     */
    public boolean shouldRelease()
    {
        boolean valid = super.isExpired();

        if (Prioritized.globalFlag == 0)
        {
            if (!valid)
                return false;

            valid = this.valid;
        }

        if (Prioritized.globalFlag != 0)
            return valid;

        return !valid ? true : false;
    }


    public void onEntityAdded(CodedEntity e) {}
    public void onDefinitionLoaded(EntityDefinition ed) {}
    public void onReset() {}
    public void onActivate() {}
    public void onDeactivate() {}


    /**
     * getFirst and getSecond throw once their entity has been collected, so each removal is tried
     * separately and such an entity is skipped.
     */
    public void detach()
    {
        try { this.getFirst().removeListener(this); }
        catch (EntityMessageException eme) {}

        try { this.getSecond().removeListener(this); }
        catch (EntityMessageException eme) {}
    }

}
