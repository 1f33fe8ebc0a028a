/*
 * Fixed board style: a 200 by 200 board with a black background, a black foreground and a border
 * width of 1. Its elements are four strings passed through xorDecode.
 */
package quaronia.display;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultBoardStyle extends BoardStyle {

	public DefaultBoardStyle() {
	}

	@Override
	public List getItems() {
		return null;
	}

	@Override
	public int getWidth() {
		return 200;
	}

	@Override
	public int getHeight() {
		return 200;
	}

	@Override
	public Color getBackgroundColor() {
		return Color.black;
	}

	@Override
	public Color getForegroundColor() {
		return new Color(0x000000);
	}

	@Override
	public int getBorderWidth() {
		return 1;
	}

	@Override
	public Iterator getElements() {
		// A fresh list is built on each call, so each returned iterator walks its own copy of the
		// elements.
		List items = new ArrayList();
		items.add(xorDecode(""));
		items.add(xorDecode(""));
		items.add(xorDecode(""));
		items.add(xorDecode(""));
		return items.iterator();
	}

		/**
		 * Returns a string of the same length in which each char is XORed with the key picked by
		 * its index modulo 5, so index 7 uses the third key.
		 */
		private static String xorDecode(String encoded) {
			char[] chars = encoded.toCharArray();
			char[] keys = new char[] {
				0x79, 0x03, 0x63, 0x7F, 0x17
			};

			for (int i = 0, len = chars.length; i < len; i++) {
				chars[i] = (char) (chars[i] ^ keys[i % 5]);
			}
			return new String(chars);
		}

}
