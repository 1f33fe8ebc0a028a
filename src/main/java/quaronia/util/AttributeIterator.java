/*
 * Walks the attribute names of a DOM element or node map by position, with one index shared by
 * next, current and remove; a null map counts as empty.
 */
package quaronia.util;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class AttributeIterator implements PeekIterator {

	private NamedNodeMap attributes;
	private int index=0;
	
	public AttributeIterator(Element elm) {
		this(elm.getAttributes());
	}
	
	public AttributeIterator(NamedNodeMap namedNodeMap) {
		attributes=namedNodeMap;
		index=0;
	}
	
	@Override
	public boolean hasNext() {
		if(attributes==null) return false;
		if(index<attributes.getLength()) return true;
		return false;
	}

	@Override
	public Object next() {
		index++;
		return ((Attr)attributes.item(index-1)).getName();
	}
	
	@Override
	public Object current() {
		return ((Attr)attributes.item(index)).getName();
	}

	@Override
	public void remove() {
		// Skips the attribute at the index without changing the DOM map itself.
		index++;		
	}

}
