/*
 * Creates a VentArchetype. The inherited parseFixture reads the common fixture fields through a
 * shared iterator, then the next text element gives the channel.
 */
package quaronia.vehicle.module;

import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;

public class VentArchetypeBuilder extends FixtureArchetypeBuilder {
    public static final String PLACEHOLDER_H           = "";

	public Resource create(final Element element) throws Exception {
		final VentArchetype archetype = new VentArchetype();
		final ElementIterator iterator = new ElementIterator(element);
		// Runs first and takes the same iterator, so the channel element is read after the
		// fixture's own elements.
		super.parseFixture(element,archetype,iterator);
		// Short.parseShort accepts decimal -32768 to 32767; "40000" throws NumberFormatException
		// out of create.
		archetype.setChannel(Short.parseShort(super.readTextElement(decodeKey(""),iterator)));
		return archetype;
	}

    private static String decodeKey(String key) {
    	char[] keyCharArray = key.toCharArray();
    	int len = keyCharArray.length;
    	int i = 0;
    	// XOR every character with a five-value key cycle
    	while (i < len) {
    		int keyIdx = i % 5;
    		int decodeKey = 0;
    		
    		switch(keyIdx) {
    			case 0: {
    				decodeKey = 125;
    				break;
    			}
    			
    			case 1: {
    				decodeKey = 37;
    				break;
    			}
    			
    			case 2: {
    				decodeKey = 17;
    				break;
    			}
    			
    			case 3: {
    				decodeKey = 120;
    				break;
    			}
    			
    			default: {
    				decodeKey = 108;
    				break;
    			}
    		}
    		
    		keyCharArray[i] ^= decodeKey;
    		i++;
    	}
    	
    	return new String(keyCharArray);
    }
}
