// Stand-in for javax.xml.bind.ValidatableObject of the early-access (pre-1.0) XML binding runtime:
// base of the bound classes; a Validator walks the tree through validateThis() and validate(Validator).
package javax.xml.bind;

public abstract class ValidatableObject {
	// the bound classes call this on each change; nothing here reads validity
	protected void invalidate() {
	}

	public abstract void validateThis() throws LocalValidationException;

	public abstract void validate(Validator v) throws StructureValidationException;
}
