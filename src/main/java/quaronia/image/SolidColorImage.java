/*
 * Image resource built on a path produced by decode, whose getSize() is fixed at 1 and whose
 * context size follows the render scale percent.
 */
package quaronia.image;

import java.awt.Color;

import obrolia.draw.RenderContext;
import obrolia.image.ResourceImage;

public class SolidColorImage extends ResourceImage {
	/**
	 * Color(int) reads a packed RGB value and sets alpha to 255, so this value gives opaque pure
	 * blue.
	 */
	public static final Color color = new Color(0x000000FF);

	public SolidColorImage() {
		super(decode(""));
	}

	public int getSize() {
		return 1;
	}

	public int getSize(final RenderContext context) {
		return context.getScalePercent();
	}

	/**
	 * Each character is XORed with a key picked by its index modulo 5. Since XOR undoes itself,
	 * passing the output through again returns the input.
	 */
	private static String decode(final String string) {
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
					key = 16;
					break;

					case 1:
					key = 124;
					break;

					case 2:
					key = 123;
					break;

					case 3:
					key = 107;
					break;

					default:
					key = 81;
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
