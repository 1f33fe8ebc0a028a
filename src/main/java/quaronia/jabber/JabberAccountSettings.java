/*
 * Exception whose only behaviour is its message: the constructor passes decode7's result for a
 * fixed string to WrappedException.
 */
package quaronia.jabber;

import quaronia.util.WrappedException;

public class JabberAccountSettings extends WrappedException {
	public JabberAccountSettings() {
		super(decode7(""));
	}

	/**
	 * Each character is XORed with one of five fixed keys chosen by its index modulo 5. The check
	 * flag advances the outer loop once per character and ends it when i reaches the length.
	 */
	private static String decode7(final String string) {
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
					key = 104;
					break;

					case 1:
					key = 91;
					break;

					case 2:
					key = 77;
					break;

					case 3:
					key = 47;
					break;

					default:
					key = 101;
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
