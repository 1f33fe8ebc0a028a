// Stand-in for javax.xml.bind.ValidatableObject of the early-access (pre-1.0) XML binding runtime:
// base of the bound classes; validation walks the tree through validateThis() and validate(Validator).
package javax.xml.bind;

public abstract class ValidatableObject {
	private boolean valid;

	protected void invalidate() {
		valid = false;
	}

	public void validate() throws StructureValidationException {
		new Validator().validate(this);
		valid = true;
	}

	public abstract void validateThis() throws LocalValidationException;

	public abstract void validate(Validator v) throws StructureValidationException;
}
