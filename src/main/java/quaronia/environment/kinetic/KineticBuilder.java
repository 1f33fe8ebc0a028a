/*
 * Builds kinetic values from XML elements. create and createDoc always throw, so parsePosition is
 * the only working conversion here. It reads the root's children in order through a single
 * ElementIterator: first a text element parsed as the angle, then an element that the shared
 * CoordsBuilder restores to coordinates. The two are combined into a Position.
 */
package quaronia.environment.kinetic;

import quaronia.util.ElementIterator;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.coords.Coords;
import obrolia.coords.CoordsBuilder;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceFactory;
import obrolia.resource.Resource;

public class KineticBuilder extends ResourceFactory
{
	public static final String FIRST_LABEL = "";
	public static final String SECOND_LABEL = "";

	private CoordsBuilder coordsBuilder = new CoordsBuilder();
	
	/**
	 * Creates a new <code>KineticBuilder</code> instance.
	 *
	 */
	public KineticBuilder() {}

	public Resource create(Element root) throws Exception {
		throw new Exception(decodeText(FIRST_LABEL));
	}

	public Document createDoc(Object base) throws Exception {
		throw new Exception(decodeText(SECOND_LABEL));
	}
	
	public IPosition parsePosition(Element root) throws Exception {
		int count = AngledLine.createdCount;
		ElementIterator i = new ElementIterator(root);
		// The angle child must come before the coordinates child, because both reads advance the
		// same iterator. A non-numeric angle text throws NumberFormatException.
		double angle = Double.parseDouble(readTextElement(decodeText(""), (Iterator) i));
		Coords p = this.coordsBuilder.restore(expectElement(decodeText(""), i));
		// The cast assumes restore returns a CoordsDouble. Any other Coords type fails with
		// ClassCastException.
		Position position = new Position((CoordsDouble) p, angle);
		if (count != 0) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
		return position;
	}

	/*
	 * Decodes an obfuscated string constant.
	 */
	private static String decodeText(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// Each character is XORed with one of five masks chosen by index mod 5, so the sixth
			// character reuses the first mask.
			switch (index % 5) {
				case 0:
					mask = 124;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 1;
					break;
				default:
					mask = 21;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars);
	}

}
