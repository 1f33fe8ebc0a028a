// Stand-in for javax.xml.bind.ValidatableObject of the early-access (pre-1.0) XML binding runtime:
// base of the bound classes; a Validator walks the tree through validateThis() and validate(Validator).
package javax.xml.bind;

public abstract class ValidatableObject {
	// false from creation and after each change, until the object passes validation
	boolean valid;

	protected void invalidate() {
		valid = false;
	}

	public abstract void validateThis() throws LocalValidationException;

	public abstract void validate(Validator v) throws StructureValidationException;
}
