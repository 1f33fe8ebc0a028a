/*
 * Thread that writes one log message when run: a prefix built by decryptString followed by the
 * game's report.
 */
package quaronia.environment;

import quaronia.util.log.Logger;

/**
 * Asynchronous log writing thread.
 */

public class LogThread extends Thread {

	private final Clock game;
	
	public LogThread(Clock game) {
		
		super();
		this.game = game;
	}
	
	/**
	 * When the thread is begun with start, getReport is called on this new thread, so the caller
	 * does not wait for it.
	 */
	public void run(){
		
		String key = decryptString("");
		
		Logger.logMessage(key + game.getReport());
	}

	/**
	 * Same mapping as the other decryptString helpers: each char is XORed with one of five values
	 * chosen by index mod 5, and length is kept.
	 */
	private static String decryptString(String encryptedString) {
		
		char[] encryptedChars = encryptedString.toCharArray();

		int i = 0;
		int n = encryptedChars.length;

		while ((n > 1) ? (i < n) : (i < n)) {
			char ch = encryptedChars[i];
			int offset = 0;

			switch (i % 5) {
			case 0:
				offset = 0x58;
				break;
			case 1:
				offset = 0x24;
				break;
			case 2:
				offset = 0x4C;
				break;
			case 3:
				offset = 0x5E;
				break;
			default:
				offset = 0x5E;
			}

			ch ^= offset;
			encryptedChars[i] = ch;
			i++;
		}

		return new String(encryptedChars);
	}
};
