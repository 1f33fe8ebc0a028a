/*
 * Runnable queued after a restart. It pauses one second and prints a status line. It then fades in
 * the main window's shade and prints a second line.
 */
package quaronia.gui;

public class DelayedRestartTask implements Runnable {

	@Override
	public void run() {
		try {
			Thread.sleep(1 * 1000);
		} catch (Throwable t) {
			
		}			
		String initReady = xorDecode("");
		System.out.println(initReady);
		MainWindow2 window = MainWindow2.getInstance();
		window.fadeInShade();
		initReady = xorDecode("");
		System.out.println(initReady);
	}
	
	/**
	 * XORs each character with a key picked by position modulo 5: positions 0 to 3 use 0x2f, 0x7b,
	 * 0x5a and 0x61, and position 4 falls to the default 0x2c, so index 7 uses 0x5a.
	 */
	private static String xorDecode(String xorEncoded) {
		final char[] chars = xorEncoded.toCharArray();
		final int length = chars.length;
		char c;
		int key;
		for (int i = 0; i < length;) {
			switch (i % 5) {
			default:
				key = 0x2c;
				break;
			case 0:
				key = 0x2f;
				break;
			case 1:
				key = 0x7b;
				break;
			case 2:
				key = 0x5a;
				break;
			case 3:
				key = 0x61;
				break;
			}
			c = chars[i];
			chars[i] = (char)(c ^ key);
			i += 1;
		}
		return new String(chars);
	}
	
}
