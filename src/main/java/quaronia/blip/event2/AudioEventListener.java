/*
 * Queues a sound clip when a blip event fires: handle looks up the clip name in getHashConfig
 * under a key built by decode and ignores all three of its parameters.
 */
package quaronia.blip.event2;

import quaronia.audio.AudioManager;
import quaronia.blip.Blip2;
import quaronia.blip.BlipEventListener;
import quaronia.blip.WeakBlipRef;
import renlavia.data.ConfigValues;

public class AudioEventListener extends BlipEventListener {

	public static final String label = "";
	
	@Override
	public void handle(Blip2 e, WeakBlipRef blips, ConfigValues args) throws Exception {
		final String label2 = getHashConfig().get(AudioEventListener.decode(""));
		AudioManager.getInstance().queueClip(label2);
	}
	
	/** Decodes an obfuscated string literal. */
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		int index = 0;
		while (index < chars.length) {
			final int key;
			// Each character is XORed with one of five keys picked by index % 5, so index 7 uses
			// the case-2 key; applying decode twice returns the original input.
			switch (index % 5) {
			case 0:
				key = 51;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 14;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
