package quaronia.util;

import java.util.NoSuchElementException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ElementIterator implements PeekIterator {

	private Node next;
	
	public ElementIterator(Element elm) {
		next = skipText(elm.getFirstChild());
	}
	
	private static Node skipText(Node node) {
		while (node != null && !(node instanceof Element)) node = node.getNextSibling();
		return node;
	}
	
	@Override
	public boolean hasNext() {
		return next != null;
	}

	@Override
	public Object next() {
		if (next == null) throw new NoSuchElementException();
		Node out = next;
		next = skipText(next.getNextSibling());
		return out;
	}
	
	@Override
	public Object current() {
		return next;
	}
	
	public Object peek() {
		return current();
	}

	@Override
	public void remove() {
		next();
	}

}
