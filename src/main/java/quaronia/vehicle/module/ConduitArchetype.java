/*
 * A connector archetype with a capacity of 16 by default, whose size is the larger of getSize3 and
 * that capacity; for example, 10 against 16 gives 16.
 */
package quaronia.vehicle.module;

public class ConduitArchetype extends ConnectorArchetype
{
    private short capacity = 16;

    public void setCapacity( short capacity )
    {
        this.capacity = capacity;
    }

    public short getCapacity()
    {
        return capacity;
    }

    public short getSize()
    {
        if ( getSize3() > getCapacity() )
            return getSize3();
        else
            return getCapacity();
    }
}
