/*
 * Wraps a string as a jabberbeans Extension; appendItem appends it, or "null" when it is null, to
 * the buffer.
 */
package quaronia.jabber;

import org.jabber.jabberbeans.Extension.Extension;

public class TextExtension implements Extension {
	private String text;

	public TextExtension(final String text) {
		this.text = text;
	}

	public void appendItem(final StringBuffer item) {
		item.append(this.toString());
	}

	public String toString() {
		return this.text;
	}
}
