// Stand-in for javax.xml.bind.MarshallableObject of the early-access (pre-1.0) XML binding runtime:
// a bound element that writes itself through a Marshaller and reads itself through an Unmarshaller.
package javax.xml.bind;

import java.io.IOException;

public abstract class MarshallableObject extends ValidatableObject {
	public abstract void marshal(Marshaller m) throws IOException;

	public abstract void unmarshal(Unmarshaller u) throws UnmarshalException;
}
