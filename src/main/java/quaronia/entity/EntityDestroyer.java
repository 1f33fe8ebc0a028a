/*
 * A one-shot game callback that destroys a multi-part entity when it is invoked.
 */
package quaronia.entity;

import quaronia.environment.Clock;
import quaronia.environment.GameProvider;
import quaronia.environment.ThrowingCallback;

public class EntityDestroyer implements ThrowingCallback
{
    private final MultiPartEntity entity;
    
    public EntityDestroyer(MultiPartEntity entity)
    {
        this.entity = entity;
    }
    
    public void onEntityAdded(GameProvider provider)
    throws Exception
    {
        // The callback unregisters itself first, so later dispatches skip it even if destroy
        // fails. Anything destroy throws is printed and swallowed, not rethrown.
        Clock.getGame().removeCallback(this);
        try
        {
            this.entity.destroy();
        }
        catch (Throwable exception)
        {
            exception.printStackTrace();
        }
    }
}
