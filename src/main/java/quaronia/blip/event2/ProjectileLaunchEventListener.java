/*
 * Fires a projectile from a launcher module on the event blip. handle takes a pooled Blip2
 * carrying the projectile id from the arguments and finds the module by id in the event's
 * composite image. It then reads the projectile archetype from that module's
 * ProjectileLauncherArchetype. The blip gets the launcher's muzzle position, speed and velocity,
 * plus the archetype's image, icon and lifetime. It is added to blips, and the launcher's clip is
 * queued. Type and null checks run only while SparkEventListenerBuilder.counter is zero.
 */
package quaronia.blip.event2;

import quaronia.audio.AudioManager;
import quaronia.blip.Blip2;
import quaronia.blip.BlipEventListener;
import quaronia.blip.SmallBlipPool;
import quaronia.blip.WeakBlipRef;
import quaronia.entity.EntityArchetype;
import quaronia.entity.ProjectileArchetype;
import quaronia.image.CompositeImage;
import quaronia.image.ModuleImage;
import quaronia.util.log.Logger;
import quaronia.vehicle.module.ModuleArchetype;
import quaronia.vehicle.module.ProjectileLauncherArchetype;
import renlavia.data.ConfigValues;

import obrolia.image.RenderLayer;

public class ProjectileLaunchEventListener extends BlipEventListener {

	@Override
	public void handle(Blip2 e, WeakBlipRef blips, ConfigValues args) throws Exception {
		final int flag = SparkEventListenerBuilder.counter;
		
		final short projectileId = args.getShortValue(ProjectileLaunchEventListener.decode(""));
		final short moduleId = args.getShortValue(ProjectileLaunchEventListener.decode(""));
		
		final Blip2 b = (Blip2) SmallBlipPool.getInstance().acquire();
		b.setBlipId(projectileId);
		
		RenderLayer l = e.getImage();
		// Each early return below logs a message and skips the launch, so nothing is added to
		// blips and no sound plays.
		if (flag == 0) {
			if (!(l instanceof CompositeImage)) {
				Logger.logMessage(ProjectileLaunchEventListener.decode(""));
				return;
			}
			l = e.getImage();
		}
		
		final ModuleImage m = ((CompositeImage) l).getChild(moduleId);
		ModuleArchetype l1 = m.getArchetype();
		if (flag == 0) {
			if (!(l1 instanceof ProjectileLauncherArchetype)) {
				Logger.logMessage(ProjectileLaunchEventListener.decode("") + m.getArchetype().getClass().getName());
				return;
			}
			l1 = m.getArchetype();
		}
		final ProjectileLauncherArchetype l2 = (ProjectileLauncherArchetype) l1;
		EntityArchetype a = (EntityArchetype) l2.getProjectileArchetype();
		// A missing second label is logged and then thrown as a NullPointerException, so the
		// failure reaches whoever called handle.
		if (flag == 0) {
			if (a.getLabel2() == null) {
				Logger.logMessage(ProjectileLaunchEventListener.decode("") + a.getLabel());
				throw new NullPointerException(ProjectileLaunchEventListener.decode("") + a.getLabel() + ProjectileLaunchEventListener.decode(""));
			}
			b.loadArchetype(a.getLabel2());
		}
		
		b.setPositionAndCache(l2.getMuzzlePosition(m.getPosition(), e.getPrimaryPosition()));
		b.setImage(a.getImage2());
		b.setOverlay(a.getIcon());
		if (flag == 0) {
			if (a instanceof ProjectileArchetype) {
				final ProjectileArchetype p = (ProjectileArchetype) a;
				// Lifetime is raised by one before the byte cast, so a lifetime of 127 becomes
				// -128. Archetypes that are not ProjectileArchetype skip onIdChange entirely.
				final byte lifetime = (byte) (p.getLifetime() + 1);
				b.onIdChange(lifetime);
			}
			b.setScale(l2.getProjectileSpeed());
		}
		
		// Velocity is computed from the module position and both event positions, whereas the
		// muzzle position above uses only the primary one.
		b.setVelocity(l2.computePosition(m.getPosition(), e.getPrimaryPosition(), e.getSecondaryPosition()));
		blips.addBlip(b);
		AudioManager.getInstance().queueClip(l2.getLabel5());
	}
	
	/** Decodes an obfuscated string literal. */
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		int index = 0;
		while (index < chars.length) {
			final int key;
			switch (index % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 32;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
