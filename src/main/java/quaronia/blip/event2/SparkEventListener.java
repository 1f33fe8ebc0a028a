/*
 * Spawns a spark blip at coordinates given in the event arguments and plays a sound. handle loads
 * a SparkArchetype named in the hash config. It gives a pooled Blip2 a fresh id, the archetype's
 * image and frame count, and float x and y read from args, then adds it to blips and queues a
 * configured clip. When SparkEventListenerBuilder.counter is nonzero, it flips
 * ResourceBase.enabled, which decides whether ModuleSplatterListener increments that counter.
 */
package quaronia.blip.event2;

import quaronia.audio.AudioManager;
import quaronia.blip.Blip2;
import quaronia.blip.BlipEventListener;
import quaronia.blip.SmallBlipPool;
import quaronia.blip.WeakBlipRef;
import quaronia.entity.SparkArchetype;
import renlavia.data.ConfigValues;

import obrolia.coords.CoordsDouble;
import obrolia.image.RenderLayer;
import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

public class SparkEventListener extends BlipEventListener {

	public static final String label = "";
	
	public static final String label2 = "";
	
	@Override
	public void handle(Blip2 e, WeakBlipRef blips, ConfigValues args) throws Exception {
		final int flag = SparkEventListenerBuilder.counter;
		final String label6 = getHashConfig().get(SparkEventListener.decode(""));
		// The cast throws ClassCastException if the configured resource is not a SparkArchetype,
		// before any blip is acquired.
		final SparkArchetype a = (SparkArchetype) ResourceManager.getResource(label6);
		final RenderLayer r = a.getImage2();
		
		final CoordsDouble c1 = new CoordsDouble();
		
		final float x = args.getFloatValue(SparkEventListener.decode(""));
		c1.setX(x);
		final float y = args.getFloatValue(SparkEventListener.decode(""));
		c1.setY(y);
		
		final Blip2 b = (Blip2) SmallBlipPool.getInstance().acquire();
		b.setBlipId(WeakBlipRef.nextId());
		b.setImage(r);
		b.setCoords(c1);
		// The frame count is narrowed to a byte, so counts above 127 wrap to negative values.
		b.onIdChange((byte) a.getFrameCount());
		blips.addBlip(b);
		
		final String label7 = getHashConfig().get(SparkEventListener.decode(""));
		AudioManager.getInstance().queueClip(label7);
		if (flag != 0) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
	}
	
	/** Decodes an obfuscated string literal. */
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		int index = 0;
		while (index < chars.length) {
			final int key;
			switch (index % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 71;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
