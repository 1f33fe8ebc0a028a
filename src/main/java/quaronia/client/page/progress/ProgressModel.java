/*
 * Holds a page title and subtitle as a mutable name/value pair. The constructor routes both
 * through the setters, so the name is the title and the value is the subtitle.
 */
package quaronia.client.page.progress;

import quaronia.client.page.ClientPage;
import quaronia.util.NamedValue;

public class ProgressModel extends ClientPage implements NamedValue {

	
	private String title;
	private String subtitle;
	
	
	public ProgressModel(String title, String subtitle) {
		setName(title);
		setValue(subtitle);
	}
	
	public void setName(String name) {
		title = name;
	}
	
	public String getName() {
		return title;
	}
	
	public void setValue(String value) {
		subtitle = value;
	}
	
	public String getValue() {
		return subtitle;
	}

public static int counter;

}
