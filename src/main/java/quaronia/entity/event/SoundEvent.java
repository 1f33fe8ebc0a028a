/*
 * When played, this event marks itself started and queues the clip named by an xorString result
 * with the AudioManager singleton. Its messages carry no payload: sendMessage only opens a child
 * keyed by messageType, and handleMessage reads nothing.
 */
package quaronia.entity.event;

import quaronia.audio.AudioManager;
import quaronia.blip.Blip;
import quaronia.blip.WeakBlipRef;
import quaronia.entity.CodedEntity;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class SoundEvent extends CodedEntity
{
    public static final MessageType messageType = new MessageType((byte) 20);

    private boolean started = false;

    public SoundEvent()
    {
    }

    public byte getEventCode()
    {
        return 0;
    }    

    public boolean isStarted()
    {
        return started;
    }

    public void play(Blip entity, WeakBlipRef entityRef) throws Exception
    {
	started = true;

    AudioManager.getInstance().queueClip(xorString(""));
    }
    
    public void sendMessage(OutputMessage m, MessageContext context)
    {
    	OutputMessage schildc = m.beginChild();
    	schildc.setKey(messageType);
    }

    public void handleMessage(InboundMessage msg, MessageContext context)
    {
    	// empty
    }
    
    // XORs each character with a repeating five-character key
    private static String xorString(String inString) {
        char[] enc = inString.toCharArray();
        int length = enc.length;
        int i = 0;
        // A one-character input skips the first bound check, since index 0 is then in range; any
        // other length, zero included, is checked before the first XOR.
        boolean checkEnd = length != 1;
        // Each pass either tests the bound or XORs one character and advances, and checkEnd
        // switches between the two.
        while (true) {
            if (checkEnd) {
                if (i >= length) {
                    break;
                }
                checkEnd = false;
                continue;
            }
            enc[i] = (char) (enc[i] ^ "0^%n~".charAt(i % 5));
            i += 1;
            checkEnd = true;
        }
        return new String(enc);
    }
}
