/*
 * Builds a GloryDeviceArchetype. setupFields reads the description and animation path, then
 * buildWarhead fills in the common warhead fields from the same element.
 */
package quaronia.vehicle.module;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;

import org.w3c.dom.Element;

public class GloryDeviceArchetypeBuilder extends WarheadArchetypeBuilder
{
	public static final java.lang.String TAG_DESCRIPTION = "";
	public static final java.lang.String TAG_ANIMATION = "";
	
	public Resource create(Element element) throws Exception
	{
		GloryDeviceArchetype archetype = new GloryDeviceArchetype();
		this.setupFields(archetype, element);
		// buildWarhead gets the original element, so its parsing does not depend on how far
		// setupFields advanced.
		return this.buildWarhead(archetype, element);
	}
	
	public void setupFields(GloryDeviceArchetype archetype, Element element) throws Exception
	{
		// Uses its own iterator starting at the first child, skips to a marker tag, and then
		// expects the description and the animation path as the next two text elements, in that
		// order.
		ElementIterator iterator = new ElementIterator(element);
		this.skipUntilTag(decodeString(""), iterator);
		java.lang.String description = this.readTextElement(decodeString(""), iterator);
		java.lang.String animationPath = this.readTextElement(decodeString(""), iterator);
		archetype.setDescription(description);
		archetype.setAnimationPath(animationPath);
	}
	
	// XOR-decodes an obfuscated string literal.
	private static String decodeString(String str) {
		// Five-step repeating XOR with this class's own keys.
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 71;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
