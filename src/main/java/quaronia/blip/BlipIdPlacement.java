/*
 * Placement that carries only a short id and returns any address from transform unchanged.
 */
package quaronia.blip;

import obrolia.coords.IPosition;

public class BlipIdPlacement implements IBlipPlacement
{
    private short id;
    
    public BlipIdPlacement( short id )
    {
        this.id = id;
    }
    
    public short getId()
    {
        return this.id;
    }
    
    public IPosition transform( IPosition address )
    {
        return address;
    }
}
