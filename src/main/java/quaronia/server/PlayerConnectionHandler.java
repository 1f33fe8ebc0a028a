/*
 * A message handler that drops every incoming message and answers each request with a reply. The
 * reply's child body is keyed by the handler name that the context's registry maps to this class.
 * It carries the request id as its single long value.
 */
package quaronia.server;

import obrolia.message.BaseMessage;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;
import obrolia.message.OutputMessage;

public class PlayerConnectionHandler extends MessageHandler2 {

	public static final int maxMessages = 10;

	public PlayerConnectionHandler() {}

	public String getMessageHandlerName() {
		return decode("");
	}

	// Incoming messages are ignored.
	public void receive(InboundMessage messageToReceive, MessageContext messageContext) throws Exception {
	}
	
	/**
	 * The lookup uses the runtime class name, so a subclass is resolved under its own name.
	 */
	public BaseMessage createResponse(long requestId, MessageContext messageContext)
	{
		OutputMessage message = new OutputMessage();
		OutputMessage body = message.beginChild();
		body.setKey(messageContext.getRegistry().getHandlerName(getClass().getName()));
		body.writeLong(requestId);
		return message;
	}

	/**
	 * Position-keyed XOR with keys 0x7B, 0x17, 0x42, 0x40, 0x7A for index mod 5 = 0 to 4.
	 */
	private static String decode(String string) {
		int num = 0;

		char[] charArray = string.toCharArray();
		while (num < charArray.length) {
			charArray[num] = (char) (charArray[num] ^ 
			(num % 5 == 0 ? 0x7B : num % 5 == 1 ? 0x17 : num % 5 == 4 ? 0x7A : num % 5 == 2 ? 0x42 : 0x40));
			num ++;
		}

		return new String (charArray);
	}
}
