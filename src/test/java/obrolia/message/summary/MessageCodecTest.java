/*
 * Checks that a MessageCodec sends a payload in full the first time and, when the same payload is
 * sent again, sends only its sequence number. It also checks that a second codec on the receiving
 * side decodes both copies back to the same content.
 */
package obrolia.message.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;

import org.junit.Test;

public class MessageCodecTest {

	@Test
	public void repeatedPayloadTravelsAsItsSequenceNumberOnly() {
		MessageCodec sender = new MessageCodec();
		MessageCodec receiver = new MessageCodec();
		OutputMessage out = new OutputMessage();
		// Each round builds a new payload object with the same content. Because the objects
		// differ, the repeat is recognised by content, not by object identity.
		for (int i = 0; i < 2; i++) {
			OutputMessage payload = new OutputMessage();
			payload.writeString("archetype");
			out.writeBytes(sender.encode(payload));
		}
		// sequence (2) + length (4) + payload (2 + 9), then the sequence alone
		assertEquals(17 + 2, out.getLength());

		InboundMessage in = new InboundMessage(MessageCodec.copyOf(out.getBytes(), out.getLength()));
		// The receiver starts empty, so it can resolve the short second entry only from what it
		// kept while decoding the full first one.
		assertEquals("archetype", receiver.decode(in).readString());
		assertEquals("archetype", receiver.decode(in).readString());
		assertFalse(in.hasMore());
	}
}
