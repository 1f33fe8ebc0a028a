/*
 * Holds a short value plus a flag telling whether a value was given: the no-argument constructor
 * raises it, while the value constructor and setValue clear it.
 */
package quaronia.entity.event;

import quaronia.entity.CodedEntity;

public class ValueEvent extends CodedEntity
{
    private short value;
    private boolean defaultFlag = false;

    public ValueEvent()
    {
	defaultFlag = true;
    }

    public ValueEvent(short value)
    {
	this.value = value;
	defaultFlag = false;
    }

    public byte getEventCode()
    {
        return 1;
    }


    public short getValue()
    {
        return value;
    }

    public void setValue(short value)
    {
        this.value = value;
	setDefaultFlag(false);
    }

    public boolean isDefaultFlag()
    {
        return defaultFlag;
    }

    public void setDefaultFlag(boolean defaultFlag)
    {
        this.defaultFlag = defaultFlag;
    }
    

    /**
     * Always false, whatever the value or the flag.
     */
    public boolean isPersistent()
    {
        return false;
    }
    
}
