/*
 * Shuts the server down on request. It reads an optional transfer rate and key from the parameters
 * and registers a ReplyAndCloseThread shutdown hook bound to the writer. It then starts the game
 * server's shutdown, waits a delay derived from the rate, and halts the JVM with status 1. The
 * halt runs even when a step inside the try throws, because the catch only logs.
 */
package quaronia.server.control;

import quaronia.server.GameServer;
import quaronia.util.log.Logger;

import java.io.PrintWriter;
import java.util.Map;

public class ShutdownCommand extends Command {

	// XORs each char with a key that cycles every five positions
	private static String decrypt(final String str) {
		char[] buf = str.toCharArray();
		for (int i = 0, len = buf.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 118;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 123;
				break;
			}
			buf[i] ^= key;
		}
		return new String(buf);
	}

	public String name() {

		return decrypt("");
	}

	public void execute(Map parameters, PrintWriter out) throws Exception {

		Logger.logWithCategory(decrypt(""), decrypt(""));
		out.flush();

		String transferRateS = ((String) parameters.get(decrypt("")));
		// Defaults to 20 when the parameter is absent; a non-numeric value throws
		// NumberFormatException out of execute before any shutdown starts.
		int transferRate = 20;
		if (transferRateS != null) {
			transferRate = Integer.parseInt(transferRateS);
		}

		String shutdownSecretKey = ((String) parameters.get(decrypt("")));
		if (shutdownSecretKey == null) {
			shutdownSecretKey = decrypt("");
		}
		Logger.logWithCategory(decrypt(""), decrypt("") + shutdownSecretKey + "");

		try {

			printLine(
					out,
					decrypt(""));

			Logger.logWithCategory(decrypt(""), decrypt(""));

			Thread replyAndCloseThread = new ReplyAndCloseThread(this,
					out);
			Runtime.getRuntime().addShutdownHook(replyAndCloseThread);
			GameServer.getInstance().startShutdown(transferRate, shutdownSecretKey);

			Logger.flushLog();

			// The wait grows with the transfer rate: the default 20 gives 60 seconds, slept as
			// 60000 ms.
			int timeoutDelay = 40 + transferRate;

			printLine(
					out,
					decrypt("") + timeoutDelay
							+ decrypt("") + decrypt(""));

			Thread.sleep(timeoutDelay * 1000);

			printLine(
					out,
					decrypt(""));

			printLine(out, decrypt(""));

		} catch (Throwable ex) {

			Logger.logWithCategory(
					decrypt(""),
					decrypt("")
							+ ex.getMessage() + "");
		}

		Logger.logWithCategory(decrypt(""), decrypt(""));
		Logger.logWithCategory(decrypt(""), decrypt(""));
		Logger.flushLog();

		// halt stops the JVM without running registered shutdown hooks, so the exit status is 1
		// whichever path reached here.
		Runtime.getRuntime().halt(1);
	}
}
