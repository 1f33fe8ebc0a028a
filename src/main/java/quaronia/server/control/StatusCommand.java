/*
 * Writes the running game server's status report to the writer it is given. isEnabled is
 * overridden to return false, where the base class returns true.
 */
package quaronia.server.control;

import quaronia.server.GameServer;

import java.io.PrintWriter;
import java.util.Map;

public class StatusCommand extends Command {

	public String name() {

		return decrypt("");
	}

	public boolean isEnabled() {

		return false;
	}

	/**
	 * The parameters map is not read; the output comes only from the server's current status.
	 */
	public void execute(Map parameters, PrintWriter out) throws Exception {

		GameServer server = GameServer.getInstance();
		server.getStatus().report(out);
	}

	// XORs each char with a key that cycles every five positions
	private static String decrypt(final String str) {
		char[] buf = str.toCharArray();
		for (int i = 0, len = buf.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 106;
				break;
			}
			buf[i] ^= key;
		}
		return new String(buf);
	}
}
