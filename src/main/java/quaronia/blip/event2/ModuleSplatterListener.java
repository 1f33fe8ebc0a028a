/*
 * Spawns a splatter blip at one module of the event blip's composite image and plays a sound.
 * handle copies a SplatterRenderer resource and sets its ring size from config. It places a pooled
 * Blip2 at the module's location, turned by the event's width and offset by the event's
 * coordinates, and adds it to blips. It reads SparkEventListenerBuilder.counter to decide whether
 * to check the image type. It increments that counter while ResourceBase.enabled holds, a flag
 * that SparkEventListener flips.
 */
package quaronia.blip.event2;

import quaronia.audio.AudioManager;
import quaronia.blip.Blip2;
import quaronia.blip.BlipEventListener;
import quaronia.blip.SmallBlipPool;
import quaronia.blip.WeakBlipRef;
import quaronia.image.CompositeImage;
import quaronia.image.ModuleImage;
import quaronia.image.SplatterRenderer;
import quaronia.util.log.Logger;
import renlavia.data.ConfigValues;

import obrolia.coords.Coords;
import obrolia.coords.Position;
import obrolia.image.RenderLayer;
import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

public class ModuleSplatterListener extends BlipEventListener {

	public static final String label = "";
	
	public static final String label2 = "";
	
	public static final String label3 = "";
	
	@Override
	public void handle(Blip2 e, WeakBlipRef blips, ConfigValues args) throws Exception {
		final int flag = SparkEventListenerBuilder.counter;
		final short moduleId = args.getShortValue(ModuleSplatterListener.decode(""));
		final String label5 = getHashConfig().get(ModuleSplatterListener.decode(""));
		
		final String label6 = getHashConfig().get(ModuleSplatterListener.decode(""));
		final SplatterRenderer layer = (SplatterRenderer) ResourceManager.getResource(label6);
		final SplatterRenderer r = layer.copy();
		final String label7 = getHashConfig().get(ModuleSplatterListener.decode(""));
		// parseInt throws NumberFormatException if the configured ring size is not an integer, so
		// nothing is spawned and no sound plays.
		final int ringSize = Integer.parseInt(label7);
		r.setRingSize(ringSize);
		
		RenderLayer l = e.getImage();
		// With counter at zero, a non-composite image is logged and the method returns before
		// spawning. Otherwise the cast below runs without a check and throws ClassCastException on
		// a non-composite image.
		if (flag == 0) {
			if (!(l instanceof CompositeImage)) {
				Logger.logMessage(ModuleSplatterListener.decode(""));
				return;
			}
			l = e.getImage();
		}
		
		final ModuleImage m = ((CompositeImage) l).getChild(moduleId);
		final Coords c = m.getPosition().getLocation().copy();
		c.rotateBy(e.getWidth());
		c.add(e.getCoords());
		final Position p = new Position(c, 0);
		
		final Blip2 b = (Blip2) SmallBlipPool.getInstance().acquire();
		b.setBlipId(WeakBlipRef.nextId());
		b.setImage(r);
		b.setOverlay(r);
		b.setPositionAndCache(p);
		// The ring size is also passed to onIdChange as a byte, so a ring size of 200 arrives as
		// -56.
		b.onIdChange((byte) ringSize);
		b.setScale(200);
		b.setVelocity(e.getSecondaryPosition());
		blips.addBlip(b);
		
		AudioManager.getInstance().queueClip(label5);
		if (ResourceBase.enabled) {
			SparkEventListenerBuilder.counter++;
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
				key = 116;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 120;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
