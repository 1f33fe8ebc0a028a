/*
 * Sets the event blip's controller from a short id read from the arguments, either to a
 * BlipIdPlacement wrapping that id or to null.
 */
package quaronia.blip.event2;

import quaronia.blip.Blip2;
import quaronia.blip.BlipEventListener;
import quaronia.blip.BlipIdPlacement;
import quaronia.blip.IBlipPlacement;
import quaronia.blip.WeakBlipRef;
import renlavia.data.ConfigValues;

public class GhostManifestListener extends BlipEventListener {

	@Override
	public void handle(Blip2 e, WeakBlipRef blips, ConfigValues args) throws Exception {
		final int flag = SparkEventListenerBuilder.counter;
		final short blipId = args.getShortValue(GhostManifestListener.decode(""));
		
		IBlipPlacement p = null;
		// While SparkEventListenerBuilder.counter is zero, only a non-negative id gets a
		// placement: id 3 yields BlipIdPlacement(3), and id -1 passes null to setController. A
		// nonzero counter wraps any id, negative ones included.
		if (flag != 0 || blipId >= 0) {
			p = new BlipIdPlacement(blipId);
		}
		e.setController(p);
	}
	
	/** Decodes an obfuscated string literal. */
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		int index = 0;
		while (index < chars.length) {
			final int key;
			switch (index % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 17;
				break;
			default:
				key = 5;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
