/*
 * Describes a spawn as an entity id, a position and a label, and reports event code 2.
 */
package quaronia.entity.event;

import quaronia.entity.CodedEntity;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

public class SpawnEvent extends CodedEntity
{
    /**
     * A public static flag shared by all instances; nothing in this class reads it.
     */
    public static boolean enabled = false;
    private short entityId;
    /**
     * setPosition passes its argument to copy on this object instead of replacing the field, so
     * the field always refers to the object created here.
     */
    private Coords position = new CoordsDouble();
    private String label;

    public SpawnEvent()
    {
    	// empty
    }

    public SpawnEvent(short typeId, Coords position, String label){
    	this();
    	setEntityId(typeId);
    	setPosition(position);
    	setLabel(label);
    }

    public byte getEventCode()
    {
        return 2;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public short getEntityId()
    {
        return entityId;
    }

    public void setEntityId(short entityId)
    {
        this.entityId = entityId;
    }

    public Coords getPosition()
    {
        return position;
    }

    public void setPosition(Coords position)
    {
        this.position.copy(position);
    }
}
