package quaronia.vehicle.module;

import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;

/**
 * Parses descriptions of battery archetypes.
 *
 * @see BatteryArchetype
 */
public class BatteryArchetypeBuilder extends PowerPlantArchetypeBuilder {
	public final static String KEY_H = "";

	public Resource create(Element element) throws Exception {
		BatteryArchetype archetype = new BatteryArchetype();
		parseBattery(archetype, element);
		return parseArchetype(archetype, element);
	}

	/**
	 * parses battery
	 *
	 * @param element
	 * @return the parsed archetype
	 * @see BatteryArchetype
	 */
	public Resource parseBattery(BatteryArchetype archetype, Element element)
			throws Exception {

		ElementIterator parts = new ElementIterator(element);

		skipUntilTag(decodeText(""), parts);
		ElementIterator group = new ElementIterator((Element)parts.next());
		archetype.setPowerOutput(Integer.parseInt(readTextElement(decodeText(""), group)));
		archetype.setRecoveryRate(Integer.parseInt(readTextElement(decodeText(""), group)));
		return archetype;
	}



	/**
	 * Decodes an obfuscated string.
	 *
	 * @param ciphertext encoded text
	 * @return decoded text
	 */
	private static String decodeText(String ciphertext) {
		char plaintext[] = ciphertext.toCharArray();
		int key[] = {0x33, 0x6D, 0x29, 0x25, 0x33};

		for (int i = 0, len = plaintext.length, loop = (i < len ? 1 : 0); loop != 0;
				i++, loop = (i < len ? 1 : 0)) {
			plaintext[i] ^= (key[(i % key.length)]);
		}

		return new String(plaintext);
	}

} // end class BatteryArchetypeBuilder
