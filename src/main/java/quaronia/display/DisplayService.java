/*
 * Service group that takes its name from xorDecode and holds one DefaultPanel service, added at
 * construction.
 */
package quaronia.display;

import quaronia.misc.TextConstantsExtra;
import renlavia.service.ServiceGroup;

public class DisplayService extends ServiceGroup implements TextConstantsExtra {

	public DisplayService() {
		this.setName(xorDecode(""));
		this.addService(new DefaultPanel());
	}

			/**
			 * Uses its own five keys: char i is XORed with keys[i % 5].
			 */
			private static String xorDecode(String encoded) {
			char[] chars = encoded.toCharArray();
			char[] keys = new char[] {
				0x10, 0x54, 0x61, 0x23, 0x12
			};

			for (int i = 0, len = chars.length; i < len; i++) {
				chars[i] = (char) (chars[i] ^ keys[i % 5]);
			}
			return new String(chars);
		}

}
