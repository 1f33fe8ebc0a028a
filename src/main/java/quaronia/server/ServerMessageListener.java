/*
 * An Accessor that, outside testing, rejects a token when GameServer reports full and otherwise
 * names and verifies the connection with the token before accepting. In testing every lookup is
 * accepted without touching the connection. The store method hands the token and connection to
 * GameServer.addConnection.
 */
package quaronia.server;

import quaronia.util.log.Logger;

import obrolia.message.Accessor;
import obrolia.message.Connection;
import obrolia.message.MessageTag;

/**
 * Accepts new connections by token unless the server is full.
 */
public class ServerMessageListener implements Accessor {
	public MessageTag lookup(String token, Connection con) {
		Logger.logMessage(decode("") + token + "");
		// Computed before the testing check, so isFull is called in both modes.
		final boolean full = GameServer.getInstance().isFull();
		if (!GameServer.testing) {
			if (full) {
				return new MessageTag(decode(""));
			}

			con.setName(token);
			con.setVerified(true);
			Logger.logMessage(decode("") + token + "");
		}
		
		return new MessageTag(true);
	}

	public void store(String token, Connection con) {
		GameServer.getInstance().addConnection(token, con);
	}
	
	/**
	 * Position-keyed XOR with keys 0x6A, 0x05, 0x6F, 0x03, 0x08 for index mod 5 = 0 to 4.
	 */
	private static String decode(String string) {
		int num = 0;

		char[] ch = string.toCharArray();
		while (num < ch.length) {
			ch [num] = (char)(ch[num] ^ (num % 5 == 4 ? 0x8 : num % 5 == 0 ? 0x6A : num % 5 == 3 ? 0x3 : num % 5 == 1 ? 0x5 : 0x6F));
			num = num + 1;
		}

		return new String (ch);
	}
}
