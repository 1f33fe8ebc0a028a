/*
 * Builds a SmokeTrailArchetype from an XML element by applying the base attributes and resolving a
 * single named resource as the trail's renderer. Writing one back to a document is not supported.
 */
package quaronia.entity;

import quaronia.image.SmokeTrailRenderer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.util.ElementIterator;

import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

public class SmokeTrailArchetypeBuilder extends EntityArchetypeBuilder
{
	public static final String FIELD_KEY_H = "";
	
	@Override
	public Resource create(Element container) throws Exception
	{
		SmokeTrailArchetype root = new SmokeTrailArchetype();
		applyBaseAttributes(container, root);
		
		ElementIterator fields = new ElementIterator(container);

		// Casting at load time means a resource of another type fails here with
		// ClassCastException, before any trail is created.
		SmokeTrailRenderer resources = (SmokeTrailRenderer)ResourceManager.getResource(readTextElement(decodeString(""), fields));
		root.setImage(resources);
		return root;
	}

	@Override
	public Document createDoc(Object target) {
		throw new UnsupportedOperationException(decodeString(""));
	}
	
	//Reverses the XOR applied to stored strings.
	private static String decodeString(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 102; break;
				case 1: key = 100; break;
				case 2: key = 82; break;
				case 3: key = 40; break;
				default: key = 78; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
