package quaronia.vehicle.module;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.util.ContextException;
import quaronia.util.ElementIterator;

/**
 * Creates a ConnectorArchetype from an Element. Handles string 
 * data decryption. See the ConnectorArchetype 
 * class for more information on the nature of these elements. 
 */
public abstract class ConnectorArchetypeBuilder 
extends ArchetypeBuilder {
	public static final String
		KEY_TYPE = "", 
		KEY_SIZE = "", 
		KEY_SIDE = "", 
		KEY_MODE = "", 
		KEY_SLOT = "", 
		KEY_LABEL = "";
	
	public void parseConnector( 
	Element element, ConnectorArchetype connector, 
	ElementIterator eIt) 
	throws Exception {
	// Label 
		String text = readTextElement(decrypt(""), eIt);
		connector.setLabel(text);
		
	// Type 
		text = readTextElement(decrypt(""), eIt);
		connector.setType(this.parseSide(text));
		
	// Size 
		text = readTextElement(decrypt(""), eIt).
			trim();
		connector.setSize(Short.parseShort(text));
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
 * Returns the connector type encoded by the given text. 
 */
	private short parseSide(String sValue) throws Exception {
		int guard = ModuleArchetype.guard;
		int value = decrypt("").equalsIgnoreCase(sValue) ? 1 : 0;
		
		if (guard==0) {
			if (value!=0) 
				return ConnectorArchetype.TYPE_INPUT;
			value = decrypt("").equalsIgnoreCase(sValue) ? 1 : 0;
		}
		if (guard==0) {
			if (value!=0) 
				return ConnectorArchetype.TYPE_OUTPUT;
			value = decrypt("").equalsIgnoreCase(sValue) ? 1 : 0;
		}
		if (guard==0) {
			if (value==0) 
				throw new Exception(decrypt("") + sValue);
			value = ConnectorArchetype.TYPE_BOTH;
		}
		
		return (short) value;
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
		return (index%5==0)? 0x14: 
			(index%5==1)? 0x62: 
			(index%5==2)? 0x66: 
			(index%5==3)? 0x3F: 0x04; 
	}
}
