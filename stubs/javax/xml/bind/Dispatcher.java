// Stand-in for javax.xml.bind.Dispatcher of the early-access (pre-1.0) XML binding runtime:
// maps element names to bound classes and unmarshals an element tree through them.
package javax.xml.bind;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.marshal.XMLScanner;

public class Dispatcher {
	private Map elementNameMap = new HashMap();

	public void register(String elementName, Class elementClass) {
		elementNameMap.put(elementName, elementClass);
	}

	public void freezeElementNameMap() {
		elementNameMap = Collections.unmodifiableMap(elementNameMap);
	}

	public Object unmarshal(XMLScanner s, Class expected) throws UnmarshalException {
		Class c = classAtStart(s);
		if (c == null || !expected.isAssignableFrom(c))
			c = expected;
		return new Unmarshaller(s, this, new Validator()).unmarshal(c);
	}

	Class classAtStart(XMLScanner s) throws UnmarshalException {
		for (Iterator it = elementNameMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (s.atStart((String) e.getKey()))
				return (Class) e.getValue();
		}
		return null;
	}
}
