/*
 * Base for entities that report a one-byte event code; it inherits the constants from EventCodes.
 */
package quaronia.entity;

public abstract class CodedEntity implements EventCodes
{
    public abstract byte getEventCode();
}
