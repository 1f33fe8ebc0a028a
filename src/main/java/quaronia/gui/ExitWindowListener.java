/*
 * Window listener that, when a window is about to close, writes a categorised log entry and then
 * quits the game client through GameClient.quit(); other window events keep WindowAdapter's empty
 * handlers.
 */
package quaronia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import quaronia.client.GameClient;
import quaronia.util.log.Logger;

/**
 * ExitWindowListener is a window listener that logs and quits the game
 * client when the window is closing.
 */
public class ExitWindowListener extends WindowAdapter
{
	public ExitWindowListener() {
	}
	
	public void windowClosing(WindowEvent e) {
		// Logging comes before the quit call, so the entry is written before the client starts
		// shutting down.
		Logger.logWithCategory(decodeString3(""), 
				decodeString3(""));
		GameClient.quit();
	}
	/**
	 * Returns a copy of s with each character XORed against a key that cycles through five values
	 * by position (i % 5); an empty input returns an empty string. The flag c is cleared before
	 * each character is processed and set again after it, so the loop returns once i reaches len.
	 */
	private static String decodeString3(String s) {
		char[] cs; cs = s.toCharArray();
		int i;
		int len;
		boolean c;
		i = 0;
		len = cs.length;
		if (len == 1) {
			c = false;
		} else {
			c = true;
		}
		col: while (true) {
			if (c) {
				if (i < len) {
					c = false;
					continue col;
				}
				String s2;
				s2 = new String(cs);		
				return s2;
			}
			Character ch;
			ch = new Character(cs[i]);
			int lit;
			switch (i % 5) {
				case 0:
					lit = 0x1c;
					break;
				case 1:
					lit = 0x43;
					break;
				case 2:
					lit = 0x52;
					break;
				case 3:
					lit = 0x3c;
					break;
				default:
					lit = 0x19;
					break;
			}
			cs[i] = (char) (ch.charValue() ^ lit);
			i++;
			if (c || (len != 0)) {
				c = true;
			} else {
				len = i;
				ch = new Character(cs[i]);
			}
		}
	}
}
