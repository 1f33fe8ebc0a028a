package quaronia.vehicle.module;

import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;

/**
 * Creates a ConduitArchetype from an Element. Handles string 
 * data decryption. See the ConduitArchetype class 
 * for more information on the nature of these elements. 
 */
public class ConduitArchetypeBuilder extends ConnectorArchetypeBuilder {
	public static final String 
		DEFAULT_TEXT = "";
	
	public Resource create(Element element) throws Exception {
		ConduitArchetype arch = new ConduitArchetype();
		ElementIterator eIt = new ElementIterator(element);
		super.parseConnector(element, arch, eIt);
		
	// Capacity 
		String text = readTextElement(
			decrypt3(""), eIt).
			trim();
		arch.setCapacity(Short.parseShort(text));
		
		return arch;
	}
	
	/**
	 * Decodes a string by XOR with a repeating five-value key. 
	 */
	private static String decrypt3(String sValue) {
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
		return (index%5==0)? 0x4E: 
			(index%5==1)? 0x0D: 
			(index%5==2)? 0x6B: 
			(index%5==3)? 0x11: 0x02; 
	}
}
