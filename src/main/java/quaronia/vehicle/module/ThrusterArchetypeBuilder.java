/*
 * Builds thruster archetypes from a DOM element. create passes a new ThrusterArchetype to the
 * inherited parseThruster. parseExtra reads three text elements through one iterator and sets the
 * width, height and fuel colour from them.
 */
package quaronia.vehicle.module;

import java.awt.Color;

import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;

public class ThrusterArchetypeBuilder extends BaseThrusterArchetypeBuilder {

	public Resource create(final Element element) throws Exception {
		final ThrusterArchetype archetype = new ThrusterArchetype();
		return (super.parseThruster(archetype,element));
	}

	public void parseExtra(final BaseThrusterArchetype archetype, final Element element)  throws Exception {
		final ElementIterator iterator = new ElementIterator(element);
		// Throws ClassCastException for any other BaseThrusterArchetype subclass.
		final ThrusterArchetype archetype2 = (ThrusterArchetype)archetype;

		// width
		final String w = super.readTextElement(decodeKey(""), iterator);
		// Integer.parseInt accepts only decimal text; anything else throws NumberFormatException
		// out of parseExtra.
		archetype2.setWidth(Integer.parseInt(w));

		// height
		final String h = super.readTextElement(decodeKey(""), iterator);
		archetype2.setHeight(Integer.parseInt(h));

		// color
		final String fc = super.readTextElement(decodeKey(""), iterator);
		// Read as base 16: "FF8000" gives 0xFF8000, which is red 255, green 128 and blue 0.
		// Color(int) ignores bits above 23 and makes it opaque, and a leading "#" makes the parse
		// throw.
		final Color fuelColor = new Color(Integer.valueOf(fc,16));
		archetype2.setColor(fuelColor);
	}

    /**
     * Same XOR scheme as the other decoders, with this class's five key values.
     */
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
    				decodeKey = 19;
    				break;
    			}
    			
    			case 1: {
    				decodeKey = 112;
    				break;
    			}
    			
    			case 2: {
    				decodeKey = 11;
    				break;
    			}
    			
    			case 3: {
    				decodeKey = 107;
    				break;
    			}
    			
    			default: {
    				decodeKey = 37;
    				break;
    			}
    		}
    		
    		keyCharArray[i] ^= decodeKey;
    		i++;
    	}
    	
    	return new String(keyCharArray);
    }
}
