package quaronia.client.page.shipyard;

import quaronia.client.GameClient;
import quaronia.client.page.MainMenuPage;
import quaronia.client.page.ScreenBase;

	/**
	 * Shipyard page; its entry leads back to the main menu page.
	 */
	public class ShipyardPage2 extends ScreenBase {

		
		public static final String KEY = "";

		
		public static boolean enabled;

		
		public String getTitle() {
			return decode("");
		}
		
		public void handleSelect(String key) {
			GameClient client = GameClient.getInstance();
			
			if(decode("").equals(key)) {
				client.showPage(new MainMenuPage());
			}
		}

		public void refresh() {
			//nothing
		}
		
		// reverses the XOR masking of the embedded texts
		private static String decode(String text) {
			char[] chars = text.toCharArray();
			int i = 0;
			while (i < chars.length) {
				int mask;
				switch(i % 5) {
					case 0: mask = 14; break;
					case 1: mask = 3; break;
					case 2: mask = 25; break;
					case 3: mask = 85; break;
					default: mask = 28; break;
				}
				chars[i] = (char)(chars[i] ^ mask);
				i++;
			}
			return new String(chars);
		}
	}
