/*
 * Builds torpedo bay archetypes from a DOM element. readArchetype skips a leading text element,
 * enters an expected element, and requires an attribute on one of its children to get an AI
 * resource key. It looks that key up, stores it on the archetype, then runs the inherited build,
 * cannon and archetype parsing on the whole element. buildProjectileTemplate treats an element's
 * text as a resource key and returns the EntityDescriptor under it.
 */
package quaronia.vehicle.module;

import org.w3c.dom.Element;

import quaronia.entity.EntityDescriptor;
import quaronia.util.ElementIterator;
import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

public class TorpedoBayArchetypeBuilder extends CannonArchetypeBuilder {
    public static final String PLACEHOLDER_U           = "";
    public static final String PLACEHOLDER_V           = "";
    public static final String PLACEHOLDER_W           = "";

	public Resource create(final Element element) throws Exception {
		return(readArchetype(element,new TorpedoBayArchetype()));
	}

    public EntityDescriptor buildProjectileTemplate(Element element) throws Exception {
        // The resource under the text key must be an EntityDescriptor, or the cast throws.
        return (EntityDescriptor)ResourceManager.getResource(getText(element));
    }

	public Resource readArchetype(final Element element, final TorpedoBayArchetype archetype) throws Exception {
        Element temp = null;
		final ElementIterator iterator = new ElementIterator(element);
        super.readTextElement(decodeKey(""), iterator); // read and discard

		// i2 walks only the expected element's children, so the attribute lookup below stays
		// inside it.
		final ElementIterator i2 = new ElementIterator(temp = expectElement(decodeKey(""), iterator));
		final String k = requireAttribute(decodeKey(""), expectElement(decodeKey(""),i2));

		// load the referenced resource
		ResourceManager.getResource(k);
		archetype.setAiArchetypeKey(k);

		// These three get the original element, not the iterators, and run in this order on the
		// same archetype.
		super.buildArchetype(element,archetype);
		super.loadCannon(element, archetype);
		super.parseArchetype(archetype, element);
		return archetype;
	}

  /**
   * Same XOR scheme, with this builder's five key values.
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
    				decodeKey = 94;
    				break;
    			}
    			
    			case 1: {
    				decodeKey = 105;
    				break;
    			}
    			
    			case 2: {
    				decodeKey = 12;
    				break;
    			}
    			
    			case 3: {
    				decodeKey = 26;
    				break;
    			}
    			
    			default: {
    				decodeKey = 22;
    				break;
    			}
    		}
    		
    		keyCharArray[i] ^= decodeKey;
    		i++;
    	}
    	
    	return new String(keyCharArray);
    }
}
