package quaronia.display.chat;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;

public class ChatMessageHandler extends MessageHandler2 {
    
    /**
     * the name of the message this handler supports
     */
    public String getMessageHandlerName() {
        return unscramble("");
    }
    
    /**
     * adds the received sender and text to the chat log. The client does no verification.
     */
    public void receive(InboundMessage inboundMessage, MessageContext context) throws Exception {
        inboundMessage = inboundMessage.readChild(); // the event as Credentials.send wrote it
        ChatLog.getInstance().addEntry(inboundMessage.readString(), inboundMessage.readString());
    }

	//{{{ Unscramble Method
	/** decodes a scrambled string by XOR with a repeating five-value key */
	private static String unscramble(String s)
	{
        	char[] t = s.toCharArray();
        	for (int j = 0, l = t.length; j < l; ++j)
        	{
                	t[j] = (char)((int)t[j] ^
				(0 == (j % 5)
			 		? (0x60)
			 		: (1 == (j % 5)
					? (0x7E)
					: (2 == (j % 5)
					? (0x7C)
					: (3 == (j % 5)
					? (0x42)
					: (0x39)))))
			);
		}
		return new String(t);
	}
    //}}}

}
