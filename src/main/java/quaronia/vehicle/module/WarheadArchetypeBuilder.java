/*
 * Builds a WarheadArchetype from an XML element: after skipping to a marker tag it requires the
 * detail element, reads the timed flag as a trimmed case-insensitive attribute match, and resolves
 * the explosion archetype through ResourceManager from a child element's text before
 * parseArchetype fills the shared fields from the root.
 */
package quaronia.vehicle.module;

import quaronia.entity.ExplosionArchetype;
import quaronia.util.ElementIterator;
import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

import org.w3c.dom.Element;

public class WarheadArchetypeBuilder extends ModFixArchetypeBuilder {

	public static final String TAG_ROOT = "";
	
	public static final String ATTR_NAME = "";
	
	public static final String ATTR_VALUE = "";
	
	public Resource create(Element e) throws Exception {
		return buildWarhead(new WarheadArchetype(), e);
	}

	public Resource buildWarhead(WarheadArchetype arch, Element root) throws Exception {
		ElementIterator iter = new ElementIterator(root);
		skipUntilTag(xorDecode(""), iter);
		Element detailTag = expectElement(xorDecode(""), iter);
		// Reassigning the iterator makes readTextElement look among the detail element's children
		// rather than the root's.
		iter = new ElementIterator(detailTag);
		arch.setTimed(xorDecode("").equalsIgnoreCase(requireAttribute(xorDecode(""), detailTag).trim()));
		arch.setExplosionArchetype((ExplosionArchetype)ResourceManager.getResource(readTextElement(xorDecode(""), iter)));
		return parseArchetype(arch, root);
	}
	
	private static String xorDecode(String text) {
		for(int i = 0; i < text.length(); i++) {
			int key;
			switch(i % 5) {
			case 0:
				key = 85;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 25;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 84;
			}
			text = text.substring(0, i) + (char)(int)(text.charAt(i) ^ key) + (text.length() > i+1 ? text.substring(i+1) : "");
		}
		return text;
	}
}
