/*
 * Reads a launcher's settings from an XML archetype element into a ProjectileLauncherArchetype. It
 * skips to the launcher element, then reads that element's children one after another through a
 * single iterator: projectile, damage, fire rate, an optional auto-fire flag and the sound. The
 * projectile's text names a resource, which is looked up to serve as the projectile template.
 */
package quaronia.vehicle.module;

import quaronia.entity.EntityDescriptor;
import quaronia.util.ElementIterator;

import org.w3c.dom.Element;

import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

/**
 * Parses the launcher part of a projectile launcher archetype.
 */
public abstract class ProjectileLauncherArchetypeBuilder extends ModFixArchetypeBuilder {

	public static final String TAG_LAUNCHER = "";
	public static final String TAG_PROJECTILE = "";
	public static final String TAG_DAMAGE = "";
	public static final String TAG_FIRE_RATE = "";
	public static final String TAG_AUTO_FIRE = "";
	public static final String TAG_SOUND = "";

	public Resource buildArchetype(Element element, ProjectileLauncherArchetype archetype) throws Exception {
		ElementIterator parts = new ElementIterator(element);
		// Any sibling elements before the launcher element are passed over; expectElement then
		// takes the launcher element itself.
		skipUntilTag(TAG_LAUNCHER, parts);
		ElementIterator launcher = new ElementIterator(expectElement(TAG_LAUNCHER, parts));
		Element projectile = expectElement(TAG_PROJECTILE, launcher);
		archetype.setProjectileName(getText(projectile));
		archetype.setProjectileTemplate(buildProjectileTemplate(projectile));
		// A non-numeric damage or fire rate text makes Integer.parseInt throw
		// NumberFormatException, which ends the build.
		archetype.setProjectileDamage(Integer.parseInt(readTextElement(TAG_DAMAGE, launcher)));
		archetype.setFireRate(Integer.parseInt(readTextElement(TAG_FIRE_RATE, launcher)));
		// The auto-fire element may be left out; the archetype's autoFire field then keeps its
		// default of false.
		if (matchesTag(TAG_AUTO_FIRE, launcher))
			archetype.setAutoFire(Boolean.valueOf(readTextElement(TAG_AUTO_FIRE, launcher)).booleanValue());
		archetype.setLabel5(readTextElement(TAG_SOUND, launcher));
		return archetype;
	}

	/**
	 * @return the projectile resource named by the element's text
	 */
	public EntityDescriptor buildProjectileTemplate(Element element) throws Exception {
		// The resource found under that name must be an EntityDescriptor, or the cast throws
		// ClassCastException.
		return (EntityDescriptor) ResourceManager.getResource(getText(element));
	}
}
