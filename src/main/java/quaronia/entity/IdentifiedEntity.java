/*
 * Gives each instance an int id from a static counter that starts at 0, so the first instance gets
 * 0 and the next gets 1. hashCode returns the id, and outside debug mode equals compares ids.
 */
package quaronia.entity;

public abstract class IdentifiedEntity
extends CodedEntity
{
    private static int nextId;
    
    static
    {
        IdentifiedEntity.nextId = 0;
    }
    
    private int id;
    
    public IdentifiedEntity()
    {
        this.id = IdentifiedEntity.nextId++;
    }
    
    public int getId()
    {
        return this.id;
    }
    
    /**
     * Changing the id of an object already held in a hash-based collection changes its hash code,
     * so that collection can no longer find it.
     */
    public void setId(int id)
    {
        this.id = id;
    }
    
    public int hashCode()
    {
        return this.id;
    }
    
    public boolean equals(Object object)
    {
        boolean result = object instanceof IdentifiedEntity;
        if (result && !Entity.debugMode)
        {
            final IdentifiedEntity entity = (IdentifiedEntity)object;
            result = entity.getId() == this.getId();
        }
        
        return result;
    }
    
}
