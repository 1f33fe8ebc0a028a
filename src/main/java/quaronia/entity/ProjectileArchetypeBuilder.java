/*
 * Supplies the XML-reading helpers shared by projectile archetype builders: parsing numeric
 * fields, and resolving spark and image resources by name through ResourceManager. Each helper
 * opens a fresh ElementIterator over the node it receives. It therefore reads from the first child
 * and does not depend on where another helper stopped.
 */
package quaronia.entity;

import org.w3c.dom.Element;

import quaronia.util.ElementIterator;

import obrolia.image.RenderLayer;
import obrolia.resource.ResourceManager;

public abstract class ProjectileArchetypeBuilder extends EntityArchetypeBuilder
{
	public static final String FIELD_KEY_H = "";
	public static final String FIELD_KEY_I = "";
	public static final String FIELD_KEY_J = "";
	public static final String FIELD_KEY_K = "";
	public static final String FIELD_KEY_L = "";
	public static final String FIELD_KEY_M = "";
	public static final String FIELD_KEY_N = "";
	public static final String FIELD_KEY_O = "";
			
	public ValueSink parseFields(ValueSink root, Element element) throws Exception
	{
		ElementIterator fields = new ElementIterator(element);
		// The two reads must follow element order: first a float, then an integer parsed as
		// hexadecimal, so the text ff becomes 255; malformed text throws NumberFormatException out
		// of the method.
		root.setFloatValue(Float.parseFloat(readTextElement(decodeString(""), fields)));
		root.setIntValue(Integer.parseInt(readTextElement(decodeString(""), fields), 16));
		return root;
	}
	
	public void readSpark(ProjectileArchetype archetype, Element xmlNode) throws Exception
	{
		ElementIterator fields = new ElementIterator(xmlNode);
		// Advances past earlier children to the spark's element before reading the resource name.
		skipUntilTag(decodeString(""), fields);
		
		// The resource is cast to SparkArchetype, so a name that resolves to another type fails
		// with ClassCastException.
		SparkArchetype resources = (SparkArchetype)ResourceManager.getResource(readTextElement(decodeString(""), fields));
		archetype.setSpark(resources);
	}

	public void readImage(ProjectileArchetype archetype, Element xmlNode) throws Exception
	{
		ElementIterator fields = new ElementIterator(xmlNode);
		skipUntilTag(decodeString(""), fields);
		
		// The image name comes from a required attribute of an expected element rather than from
		// element text.
		Object image = ResourceManager.getResource(requireAttribute(decodeString(""), expectElement(decodeString(""), fields)));
		archetype.setImage((RenderLayer)image);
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
				case 0: key = 48; break;
				case 1: key = 27; break;
				case 2: key = 43; break;
				case 3: key = 3; break;
				default: key = 120; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}

}
