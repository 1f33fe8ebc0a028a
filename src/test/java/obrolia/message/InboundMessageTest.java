package obrolia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import obrolia.message.summary.MessageCodec;

import org.junit.Test;

public class InboundMessageTest {

	@Test
	public void readsBackWhatOutputMessageWrote() {
		OutputMessage out = new OutputMessage();
		OutputMessage first = out.beginChild(new MessageType((byte) 5));
		first.writeString("text");
		first.writeShort((short) 123);
		first.writeInt(456);
		first.writeDouble(-2.5);
		first.writeBoolean(true);
		out.beginChild(new MessageType((byte) -7)).writeLong(1L << 40);
		out.flush();

		InboundMessage in = new InboundMessage(MessageCodec.copyOf(out.getBytes(), out.getLength()));
		InboundMessage child = in.readChild();
		assertEquals(5, child.getKey().getValue());
		assertEquals("text", child.readString());
		assertEquals(123, child.readShort());
		assertEquals(456, child.readInt());
		assertEquals(-2.5, child.readDouble(), 0);
		assertEquals(true, child.readBoolean());
		assertFalse(child.hasMore());
		InboundMessage second = in.readChild();
		assertEquals(new MessageType((byte) -7), second.getKey());
		assertEquals(1L << 40, second.readLong());
		assertFalse(in.hasMore());
	}

	// A message made without a buffer takes one at its first write.
	@Test
	public void firstWriteToAMessageWithoutBufferKeepsTheBytes() {
		ChildMessage message = new ChildMessage(null, new OutputMessage(), 0);
		message.writeInt(456);
		assertEquals(4, message.getLength());
		assertEquals(456, BaseMessage.readInt(message.getBuffer()));
	}

	// A child too long for a short length takes four more bytes for it; this
	// one ends four bytes before the end of the buffer.
	@Test
	public void longChildEndingFourBytesBeforeTheBufferEndIsWritten() {
		OutputMessage out = new OutputMessage();
		OutputMessage child = out.beginChild(new MessageType((byte) 5));
		String text = new String(new char[40000]).replace('\0', 'x');
		child.writeString(text);
		child.writeBytes(new byte[child.getBuffer().length - 4 - child.getLength2()]);
		out.flush();
		InboundMessage in = new InboundMessage(MessageCodec.copyOf(out.getBytes(), out.getLength()));
		assertEquals(text, in.readChild().readString());
	}

	public static class NotAHandler {
		static int made;

		public NotAHandler() {
			made++;
		}
	}

	// A peer's handler table names a class that is no message handler: it is
	// refused before any object of it is made.
	@Test
	public void handlerTableMakesNoObjectOfAClassThatIsNoHandler() throws Exception {
		OutputMessage out = new OutputMessage();
		out.writeKey(new MessageType((byte) 9));
		out.writeString(NotAHandler.class.getName());
		try {
			new MessageDispatcher().receive(new InboundMessage(MessageCodec.copyOf(out.getBytes(), out.getLength())), null);
			fail();
		} catch (ClassCastException refused) {
		}
		assertEquals(0, NotAHandler.made);
	}
}
