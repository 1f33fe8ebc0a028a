package quaronia.environment;

/**
 * Container of a label string.
 */

public class Label {
	
	/**
	 * The label's text.
	 */
	
	public String text;

	/**
	 * Initializes a new label object.
	 * 
	 * @param text The string to store.
	 */
	
	public Label(String text) {
		this.text = text;
	}

} // Label
