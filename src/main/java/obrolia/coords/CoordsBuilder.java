/*
 * Converts Coords to and from DOM elements. createElement builds a root element with two children
 * whose text is getX and getY written with Double.toString. restore walks an element's children
 * with ElementIterator, parses two numbers in the same x-then-y order and returns a CoordsDouble.
 * The generic create and createDoc methods always throw, so callers must use the typed methods.
 */
package obrolia.coords;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import quaronia.util.ElementIterator;
import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;

public class CoordsBuilder extends ResourceFactory {

	public static final String ROOT_TAG = "";

	public static final String X_TAG = "";

	public static final String Y_TAG = "";

	public CoordsBuilder() {
	}

	public Resource create(Element domElement) throws Exception {
		throw new Exception(decode(""));
	}

	public org.w3c.dom.Document createDoc(Object source) throws Exception {
		throw new Exception(decode(""));
	}

	/**
	 * The first text element read becomes x and the second becomes y, matching the order
	 * createElement appends them. Text that is not a number makes Double.parseDouble throw
	 * NumberFormatException out of this method.
	 */
	public Coords restore(org.w3c.dom.Element element) throws Exception {
		Iterator iterator = new ElementIterator(element);
		double x = Double.parseDouble(readTextElement("", iterator));
		double y = Double.parseDouble(readTextElement("", iterator));
		return new CoordsDouble(x, y);
	}

	/**
	 * Example: a Coords with x 1.5 and y -2 produces child texts 1.5 and -2.0, which restore
	 * parses back to the same doubles.
	 */
	public Element createElement(Coords coords, Document document) throws Exception {
		Element element = document.createElement(decode(""));
		Element xElement = document.createElement("");
		Element yElement = document.createElement("");
		xElement.appendChild(document.createTextNode(Double.toString(coords.getX())));
		yElement.appendChild(document.createTextNode(Double.toString(coords.getY())));
		// x is appended before y, and restore relies on that order.
		element.appendChild(xElement);
		element.appendChild(yElement);
		return element;
	}

	// XOR-decodes an obfuscated string literal with a five-byte repeating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		boolean checkEnd = true;
		while (true) {
			if (checkEnd) {
				if (index >= length) {
					return new String(chars);
				}
				checkEnd = false;
				continue;
			}
			char[] target = chars;
			int position = index;
			while (true) {
				char c = target[position];
				switch (index % 5) {
				case 0:
					c = (char) (c ^ 59);
					break;
				case 1:
					c = (char) (c ^ 2);
					break;
				case 2:
					c = (char) (c ^ 61);
					break;
				case 3:
					c = (char) (c ^ 30);
					break;
				default:
					c = (char) (c ^ 18);
				}
				target[position] = c;
				index++;
				if (length != 0) {
					checkEnd = true;
					break;
				}
				target = chars;
				position = length;
			}
		}
	}

}
