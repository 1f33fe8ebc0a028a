package quaronia.vehicle.module;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.util.ContextException;
import quaronia.util.ElementIterator;

/**
 * Creates a FixtureArchetype from an Element. Handles string 
 * data decryption. See the FixtureArchetype 
 * class for more information on the nature of these elements. 
 */
public abstract class FixtureArchetypeBuilder 
extends ArchetypeBuilder {
	public static final String KEY_NAME
		= "";
	
	public void parseFixture(
	Element element, FixtureArchetype fixture, 
	ElementIterator eIt) 
	throws Exception {
		fixture.setLabel(readTextElement(decrypt(""), eIt));
	}
	
	/**
	 * Default implementation. This method should never be 
	 * called. 
	 */
	public Document createDoc(Object refObject) 
	throws Exception {
		throw new ContextException(this, decrypt(""));
	}
	
	/**
	 * Decodes a string by XOR with a repeating five-value key. 
	 */
	private static String decrypt(String sValue) {
		char[] data = sValue.toCharArray();
		int i = 0;
		int e = data.length;
		L1: while (true) {
			if (e > 0) data[i] = (char) ((int) data[i] ^ keyAt(i));
			i += 1;
			if (e==0) {
				data = sValue.toCharArray();
				i = data.length;
			}
			while (true) {
				if (i>=e) return new String(data);
				continue L1;
			}
		}			
	}
	
	private static int keyAt(int index) {
		return (index%5==0)? 0x26: 
			(index%5==1)? 0x37: 
			(index%5==2)? 0x7C: 
			(index%5==3)? 0x32: 0x09; 
	}
}
