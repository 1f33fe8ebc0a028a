/*
 * Serves one accepted control connection on its own thread. The constructor stores the handler and
 * channel, then at once starts a new max-priority thread whose run passes both to
 * CommandServer.handleConnectionFor. Creating an instance is enough, and callers do not start it.
 */
package quaronia.server.control;

import java.nio.channels.SocketChannel;

public class ConnectionThread implements Runnable {

	private SocketChannel channel;

	private final CommandServer handler;

	public ConnectionThread(CommandServer handler, SocketChannel channel) {

		// Both fields are assigned before start, so the new thread sees them.
		this.handler = handler;
		this.channel = channel;
		Thread thread = new Thread(this, decrypt(""));
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	public void run() {

		CommandServer.handleConnectionFor(handler, channel);
	}

	// XORs each char with a key that cycles every five positions
	private static String decrypt(final String str) {
		char[] buf = str.toCharArray();
		for (int i = 0, len = buf.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 44;
				break;
			default:
				key = 41;
				break;
			}
			buf[i] ^= key;
		}
		return new String(buf);
	}
}
