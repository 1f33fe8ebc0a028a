/*
 * Holds a changeable text for an event with event code 3 and a message-type key of 3, and has no
 * message handling of its own.
 */
package quaronia.entity.event;

import quaronia.entity.CodedEntity;
import quaronia.entity.StateCodes;

import obrolia.message.MessageType;

public class TextEvent extends CodedEntity implements StateCodes
{
    public static final MessageType messageType = new MessageType((byte) 3);

    private String text;

    public TextEvent(String string)
    {
	text = string;
    }

    public byte getEventCode()
    {
        return 3;
    }

    public void setText(String string)
    {
        text = string;
    }

    public String getText()
    {
        return text;
    }
}
