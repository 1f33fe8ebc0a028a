/*
 * Image resource built on a path produced by decode, with getSize() fixed at 16 and the context
 * size taken from the render scale percent. It is sent as message type 121.
 */
package quaronia.image;

import obrolia.draw.RenderContext;
import obrolia.image.ResourceImage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class OverlayImage extends ResourceImage {
	public OverlayImage() {
		super(decode(""));
	}

	public static final MessageType messageType = new MessageType((byte)121);

	public int getSize() {
		return 16;
	}

	public int getSize(final RenderContext context) {
		return context.getScalePercent();
	}

	public void transmit(final OutputMessage message, final MessageContext context) throws Exception {
		final OutputMessage beginChild = message.beginChild();
		// The child holds only its key; no fields are written after it.
		beginChild.setKey(OverlayImage.messageType);
	}

	/**
	 * Each character is XORed with one of five fixed keys, picked by its index modulo 5. The check
	 * flag moves the outer loop on once per character and stops it when i reaches the length.
	 */
	private static String decode(final String encodedString) {
		final char[] chars = encodedString.toCharArray();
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
				int keyIndex = i % 5;
				int key;
				switch (keyIndex) {
					case 0: // '\0'
					key = 47;
					break;

					case 1: // '\001'
					key = 26;
					break;

					case 2: // '\002'
					key = 72;
					break;

					case 3: // '\003'
					key = 76;
					break;

					default:
					key = 75;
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
