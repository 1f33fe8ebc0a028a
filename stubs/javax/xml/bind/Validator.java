// Stand-in for javax.xml.bind.Validator of the early-access (pre-1.0) XML binding runtime: validates a child and its subtree.
package javax.xml.bind;

public class Validator {
	Validator() {
	}

	public void validate(ValidatableObject child) throws StructureValidationException {
		child.validateThis();
		child.validate(this);
	}
}
