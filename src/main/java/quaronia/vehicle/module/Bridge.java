/*
 * A Module with range 1 that is always enabled, whose getCapacity4 reports its BridgeArchetype
 * level, and which registers itself as bridge host on its first detach.
 */
package quaronia.vehicle.module;

import quaronia.entity.Entity;

public class Bridge extends Module
{
    
    private boolean connected = false;

    public int getRange()
    {
        return 1;
    }

    public boolean isEnabled()
    {
        return true;
    }

    public int getCapacity4()
    {
        BridgeArchetype ba = (BridgeArchetype)getArchetype();
        return ba.getLevel();
    }

    public void doDetach( Entity entity ) throws Exception
    {
        // connect only once
        try
        {
            // If setBridgeHost throws, connected stays false so the next detach tries again;
            // super.doDetach runs either way.
            if ( !this.connected )
            {
                getEntity().setBridgeHost( this, entity );
                connected = true;
            }
        }
        catch (Exception e )
        {
            e.printStackTrace();
        }
        super.doDetach(entity);
    }
}
