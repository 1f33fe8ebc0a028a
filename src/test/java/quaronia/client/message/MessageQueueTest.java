package quaronia.client.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessageQueueTest {

	@Test
	public void queuedMessageIsNotEmpty() {
		MessageQueue queue = new MessageQueue();
		assertTrue(queue.isEmpty());
		queue.add("wingman", "hello", null);
		assertFalse(queue.isEmpty());
		assertEquals("hello", queue.poll().text);
	}
}
