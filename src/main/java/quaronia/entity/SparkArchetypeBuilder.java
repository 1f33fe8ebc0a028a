/*
 * Builds a SparkArchetype from an XML element, reading in document order, through one iterator,
 * the image resource named by an attribute, a frame count and a sound name. Writing a spark
 * archetype back to a document is not supported.
 */
package quaronia.entity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.util.ElementIterator;

import obrolia.image.RenderLayer;
import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

public class SparkArchetypeBuilder extends EntityArchetypeBuilder
{
	public static final String FIELD_KEY_H = "";
	public static final String FIELD_KEY_I = "";
	public static final String FIELD_KEY_J = "";
	public static final String FIELD_KEY_K = "";

	@Override
	public Resource create(Element container) throws Exception
	{
		SparkArchetype root = new SparkArchetype();
		applyBaseAttributes(container, root);
		
		ElementIterator fields = new ElementIterator(container);
		// The image name is a required attribute on an expected child element; the resource must
		// be a RenderLayer or the cast throws.
		RenderLayer image = (RenderLayer)ResourceManager.getResource(requireAttribute(decodeString(""),
				expectElement(decodeString(""), fields)));
		root.setImage(image);
		
		// Parsed in decimal; a value of 0 or less makes SparkArchetype derive the count from the
		// image instead.
		int count = Integer.parseInt(readTextElement(decodeString(""), fields));
		root.setFrameCount(count);
		
		// The sound name is stored as read, without a resource lookup.
		String soundName = readTextElement(decodeString(""), fields);
		root.setSoundName(soundName);
		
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
				case 0: key = 127; break;
				case 1: key = 99; break;
				case 2: key = 85; break;
				case 3: key = 65; break;
				default: key = 40; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}

}
