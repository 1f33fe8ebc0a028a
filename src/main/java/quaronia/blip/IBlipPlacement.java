/*
 * Placement with a short id that maps one position to another.
 */
package quaronia.blip;

import obrolia.coords.IPosition;

public interface IBlipPlacement
{
    public short getId();
    
    public IPosition transform( IPosition address );
}
