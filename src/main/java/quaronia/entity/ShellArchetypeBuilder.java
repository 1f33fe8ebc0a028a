/*
 * Builds a ShellArchetype from an XML element: base attributes first, then speed, lifetime, size
 * and the explosion resource, read in that order from one iterator. The image is read last through
 * the inherited readImage. Writing a shell archetype back to a document is not supported.
 */
package quaronia.entity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.util.ElementIterator;

import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

public class ShellArchetypeBuilder extends ProjectileArchetypeBuilder
{
	public static final String FIELD_KEY_P = "";
	public static final String FIELD_KEY_Q = "";
	public static final String FIELD_KEY_R = "";
	public static final String FIELD_KEY_S = "";
	public static final String FIELD_KEY_T = "";
	
	@Override
	public Resource create(Element container) throws Exception
	{
		ShellArchetype root = new ShellArchetype();
		applyBaseAttributes(container, root);
		
		ElementIterator fields = new ElementIterator(container);
		// These reads share one iterator, so they must match the child order in the file: a double
		// speed, a decimal integer lifetime, a float size, then the explosion name.
		root.setSpeed(Double.parseDouble(readTextElement(decodeString(""), fields)));
		root.setLifetime(Integer.parseInt(readTextElement(decodeString(""), fields)));
		root.setSize(Float.parseFloat(readTextElement(decodeString(""), fields)));
		
		// The named resource must be an ExplosionArchetype or the cast throws.
		ExplosionArchetype resources = (ExplosionArchetype)ResourceManager.getResource(readTextElement(decodeString(""), fields));
		root.setExplosion(resources);
		
		// readImage opens its own iterator, so its position does not depend on the reads above.
		readImage(root, container);
		return root;
	}

	@Override
	public Document createDoc(Object r) {
		// Every call fails with UnsupportedOperationException.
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
				case 0: key = 34; break;
				case 1: key = 68; break;
				case 2: key = 46; break;
				case 3: key = 18; break;
				default: key = 102; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
	
}
