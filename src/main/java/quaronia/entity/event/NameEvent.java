/*
 * Carries a text that is queued as an audio clip and exchanged over messages. play marks the event
 * started and queues the text with the AudioManager singleton. sendMessage and handleMessage work
 * as a pair. The text is written to a message of its own, serialized by the context and stored as
 * bytes in a child keyed by messageType. The receiver lets the context process the input before
 * reading the string.
 */
package quaronia.entity.event;

import quaronia.audio.AudioManager;
import quaronia.blip.Blip;
import quaronia.blip.WeakBlipRef;
import quaronia.entity.CodedEntity;
import quaronia.entity.StateCodes;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class NameEvent extends CodedEntity implements StateCodes
{
    public static final MessageType messageType = new MessageType((byte) 5);

    private boolean started = false;

    private String text;
    
    public NameEvent()
    {
    }

    public NameEvent(String string)
    {
	text = string;
    }

    public byte getEventCode()
    {
        return 0;
    }

    public void setText(String string)
    {
        text = string;
    }

    public String getText()
    {
        return text;
    }

    public boolean isStarted()
    {
        return started;
    }

    protected void setStarted(boolean b)
    {
        started = b;
    }

    public void play(Blip entity, WeakBlipRef entityRef) throws Exception
    {
	// Set before queueing, so isStarted reports true even if queueClip throws.
	started = true;

	AudioManager.getInstance().queueClip(text);

    }

    
    public void sendMessage(OutputMessage m, MessageContext context)
    {
    	OutputMessage schildc = m.beginChild();
    	schildc.setKey(messageType);
    	
    	OutputMessage smsg = new OutputMessage();
    	smsg.writeString(text);
    	
    	byte[] ret = context.serialize(smsg);
    	
    	schildc.writeBytes(ret);
    }

    public void handleMessage(InboundMessage m, MessageContext context)
    {
        InboundMessage rcvmsg = context.process(m);
        text = rcvmsg.readString();
    }
}
