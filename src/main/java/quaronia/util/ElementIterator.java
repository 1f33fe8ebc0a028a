/*
 * Walks a DOM node list, skipping comments and whitespace-only text, with index always resting on
 * the next kept node.
 */
package quaronia.util;

import java.util.NoSuchElementException;

import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Iterates the child nodes of an element: elements and text, leaving out
 * comments and the white space between elements.
 */
public class ElementIterator implements PeekIterator {

	private NodeList nodes;
	private int index=0;
	
	public ElementIterator(Element elm) {
		this(elm.getChildNodes());
	}
	
	public ElementIterator(NodeList nodeList) {
		nodes=nodeList;
		index=0;
		skipBlank();
	}
	
	/**
	 * Moves index past comments and blank text to the next kept node or the end. It runs after
	 * every advance, so hasNext needs only a bounds check.
	 */
	private void skipBlank() {
		while (index<nodes.getLength()) {
			Node node=nodes.item(index);
			if (!(node instanceof Comment) && !(node instanceof Text && ((Text)node).getData().trim().length()==0)) return;
			index++;
		}
	}
	
	@Override
	public boolean hasNext() {
		return index<nodes.getLength();
	}

	@Override
	public Object next() {
		if (!hasNext()) throw new NoSuchElementException();
		Node node=nodes.item(index);
		index++;
		skipBlank();
		return node;
	}
	
	@Override
	public Object current() {
		// Returns the node next() would return without advancing; past the end, NodeList.item
		// gives null.
		return nodes.item(index);
	}
	
	public Object peek() {
		return current();
	}

	@Override
	public void remove() {
		next();
	}

}
