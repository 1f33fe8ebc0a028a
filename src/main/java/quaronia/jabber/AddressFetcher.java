package quaronia.jabber;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;

import quaronia.util.log.Logger;

/**
 * Starts a thread to fetch the client's ip address from the server.
 */

public class AddressFetcher implements Runnable {
	private String address;

	/**
	 * Fetch this client's public ip address from the server.
	 *
	 * @return The ip address of this client, as seen from the server, or
	 * null if no answer arrived within 30 seconds.
	 * @throws Exception If the thread can't be started or the wait is
	 * interrupted.
	 */
	public String fetch() throws Exception {
		final Thread me = new Thread(this, decode(""));
		me.setPriority(9);
		me.start();
		synchronized (this) {
			if (this.address == null) {
				this.wait(30000L);
			}
		}

		return this.address;
	}

	public void run() {
		try {
			final InetAddress serverAddress = InetAddress.getByName(JabberClient
					.getHostName());
			final Socket socket = new Socket(serverAddress,
					PublicIpLookup.port);
			final DataInputStream inputStream = new DataInputStream(socket
					.getInputStream());
			String address = inputStream.readUTF();

			if (address.startsWith("")) {
				address = address.substring(1);
			}
			this.address = address;

			socket.close();
		} catch (final Exception e) {
			Logger.logWithCategory(decode(""), decode("")
					+ e.getMessage() + "");
		}

		synchronized (this) {
			/**
			 * Notify in either case so the fetch() method can stop waiting
			 */
			this.notifyAll();
		}
	}

	private static String decode(final String string) {
		final char[] chars = string.toCharArray();
		int i = 0;
		int length = chars.length;
		int check = 0;
		if (length != 1) check = 1;
		do {
			if (check != 0) {
				if (i >= length) break;
				check = 0;
				continue;
			}
			char[] target = chars;
			int index = i;
			do {
				char c = target[index];
				int key;
				switch (i % 5) {
					case 0:
					key = 48;
					break;

					case 1:
					key = 73;
					break;

					case 2:
					key = 38;
					break;

					case 3:
					key = 27;
					break;

					default:
					key = 5;
					break;
				}
				target[index] = (char)(c ^ key);
				i++;
				if (length != 0) {
					check = 1;
					break;
				}
				target = chars;
				index = length;
			}
			while (true);
		}
		while (true);
		return new String(chars);
	}
}
