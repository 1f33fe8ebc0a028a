/*
 * Collects modules to strip from a multi-part entity, and acts on them when the game invokes this
 * callback. Adding a module also marks the entity alive.
 */
package quaronia.entity;

import quaronia.environment.GameProvider;
import quaronia.environment.ThrowingCallback;
import quaronia.vehicle.module.Module;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/* removes the collected modules from the entity, then unregisters itself from the game */
public class ModuleCollection implements ThrowingCallback
{
    private Set modules;
    private final MultiPartEntity entity;
    
    public ModuleCollection(MultiPartEntity entity)
    {
        this.entity = entity;
        this.modules = new HashSet();
    }
    
    public void addModule(Module module)
    {
        MultiPartEntity.setAlive(this.entity, true);
        // A HashSet holds each module once, so adding the same module twice means it is processed
        // only once.
        this.modules.add(module);
    }
    
    public void onEntityAdded(GameProvider provider)
    throws Exception
    {
        final boolean debug = Entity.debugMode;
        final Iterator modulesIter = this.modules.iterator();
        // Outside debug mode, every collected module is detached and removed, then runModuleCheck
        // runs once. In debug mode, the loop stops after the first module and the check is
        // skipped.
        while (true)
        {
            if (modulesIter.hasNext())
            {
                final Module module = (Module)modulesIter.next();
                module.detach();
                this.entity.removeModule(module);
                if (debug)
                {
                    break;
                }
                continue;
            }
            
            MultiPartEntity.runModuleCheck(this.entity);
            break;
        }
        
        // The entity's listener is cleared only if it still points at this collection, so a
        // listener set later is kept. Removing the callback afterwards stops further calls.
        if (!debug)
        {
            if (MultiPartEntity.getListener(this.entity) == this)
            {
                MultiPartEntity.setListener(this.entity, null);
            }
            
            provider.getGame().removeCallback(this);
        }
    }
}
