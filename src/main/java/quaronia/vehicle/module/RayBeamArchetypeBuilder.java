/*
 * Builds a beam weapon archetype from an XML element. It reads a fixed sequence of child values
 * from one nested element, then a list of hit entries, before handing the archetype to the
 * power-consumer parser and the common archetype parser.
 */
package quaronia.vehicle.module;

import quaronia.environment.collision.CollisionLayer;
import quaronia.util.ElementIterator;

import java.awt.Color;

import org.w3c.dom.Element;

import obrolia.resource.Resource;

public class RayBeamArchetypeBuilder extends EmitterArchetypeBuilder {
	public static final String ELEMENT_NAME = "";
	
	public static final String ELEMENT_BEAM = "";
	
	public static final String ELEMENT_RANGE = "";
	
	public static final String ELEMENT_WIDTH = "";
	
	public static final String ELEMENT_COLOR = "";
	
	public static final String ELEMENT_TEXTURE = "";
	
	public static final String ELEMENT_SPEED = "";
	
	public static final String ELEMENT_HITS = "";
	
	public Resource create(Element element) throws Exception {
		RayBeamArchetype archetype = new RayBeamArchetype();
		ElementIterator root = new ElementIterator(element);
		// Advances the root iterator to the beam block, which must follow any skipped elements.
		skipUntilTag(decryptString(""), root);
		Element entry = expectElement(decryptString(""), root);
		// The reads below share this one iterator, so the children must appear in exactly this
		// order: range, width, color, texture, speed, then hits.
		ElementIterator beam = new ElementIterator(entry);
		archetype.setRange(Float.parseFloat(readTextElement(decryptString(""), beam)));
		archetype.setWidth(Float.parseFloat(readTextElement(decryptString(""), beam)));
		// The color text is parsed as base-16 RGB, e.g. "FF0000" becomes 0xFF0000, which is red. A
		// malformed number throws NumberFormatException out of create.
		archetype.setColor(new Color(Integer.parseInt(
						readTextElement(decryptString(""), beam), 
						16)));
		archetype.setTexture(readTextElement(decryptString(""), beam));
		archetype.setSpeed(Integer.parseInt(readTextElement(decryptString(""), beam)));
		Element hitsElement = expectElement(decryptString(""), beam);
		// Each child of the hits element adds one hit value through setDuration, so an empty
		// element adds none.
		for (ElementIterator hits = new ElementIterator(hitsElement); hits.hasNext(); ) {
			String value = readTextElement(decryptString(""), hits);
			archetype.setDuration(CollisionLayer.parse(value));
		} 
		// Power settings are read from the outer element, not from the beam block.
		PowerConsumerArchetypeBuilder.parseConfig(archetype, element);
		return parseArchetype(archetype, element);
	}
	
	// XOR-decodes an obfuscated string literal with a five-value key
	private static String decryptString(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			char c = chars[index];
			int key;
			switch (index % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 42;
					break;
			} 
			chars[index] = (char)(c ^ key);
			index++;
		}
		return new String(chars);
	}

}
