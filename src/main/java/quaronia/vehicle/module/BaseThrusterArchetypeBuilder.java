/*
 * Builds a BaseThrusterArchetype from an XML thruster description. parseThruster reads the rate
 * and two yes/no flags from a nested group element, then passes another group child to the
 * subclass hook parseExtra. The inherited parseConfig and parseArchetype finish the resource. The
 * element iterators are read in sequence, so the tags must appear in the order the calls expect.
 */
package quaronia.vehicle.module;

import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;

/**
 * Parses descriptions of basic propulsion module archetypes.
 *
 * @see BaseThrusterArchetype
 */

public abstract class BaseThrusterArchetypeBuilder extends EmitterArchetypeBuilder {
	public final static String KEY_J = "";
	public final static String KEY_K = "";
	public final static String KEY_L = "";
	public final static String KEY_M = "";
	public final static String KEY_N = "";
	public final static String KEY_O = "";
	public final static String KEY_P = "";
	public final static String KEY_Q = "";
	public final static String KEY_R = "";
	public final static String KEY_S = "";

	/**
	 * Parse XML thruster data.
	 *
	 * @param archetype
	 * @param element
	 * @return parsed resource
	 * @see BaseThrusterArchetype
	 */
	public Resource parseThruster(BaseThrusterArchetype archetype,
			Element element) throws Exception {

		// skipUntilTag moves parts past the earlier children, and the next child is taken as the
		// group that holds the thruster fields.
		ElementIterator parts = new ElementIterator(element);
		skipUntilTag(decodeText(""), parts);

		ElementIterator group = new ElementIterator((Element)parts.next());
		// Float.parseFloat throws NumberFormatException on non-numeric text, and that exception
		// escapes through the declared Exception.
		archetype.setRate(Float.parseFloat(
				readTextElement(decodeText(""), group)));

		Element options = expectElement(decodeText(""), group);
		ElementIterator flags = new ElementIterator(options);

		// Any text other than the matched value, compared ignoring case, sets the flag false
		// instead of failing.
		if (readTextElement(decodeText(""), flags)
				.equalsIgnoreCase(decodeText(""))) {
			archetype.setReversible(true);
		}
		else {
			archetype.setReversible(false);
		}

		if (readTextElement(decodeText(""), flags)
				.equalsIgnoreCase(decodeText(""))) {
			archetype.setDirectional(true);
		}
		else {
			archetype.setDirectional(false);
		}

		// parseExtra gets the next group child only after the rate and options have been read from
		// the same iterator.
		parseExtra(archetype, expectElement(decodeText(""), group));

		parseConfig(archetype, element);

		return parseArchetype(archetype, element);
	}

	/**
	 * Additional parser for subclasses.
	 *
	 * @param archetype
	 * @param element
	 */
	public abstract void parseExtra(BaseThrusterArchetype archetype,
			Element element) throws Exception;

	/**
	 * Decodes an obfuscated string.
	 *
	 * @param ciphertext encoded text
	 * @return decoded text
	 */
	private static String decodeText(String ciphertext) {
		char plaintext[] = ciphertext.toCharArray();
		int key[] = {0x09, 0x38, 0x6f, 0x60, 0x03};

		for (int i = 0, len = plaintext.length, loop = (i < len ? 1 : 0); loop != 0;
				i++, loop = (i < len ? 1 : 0)) {
			// XORs each character with the key entry at i modulo 5, so the key repeats every five
			// characters.
			plaintext[i] ^= (key[(i % key.length)]);
		}

		return new String(plaintext);
	}

} //end class BaseThrusterArchetypeBuilder
