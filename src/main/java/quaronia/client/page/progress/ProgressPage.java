package quaronia.client.page.progress;

import quaronia.client.page.ClientPage;
import quaronia.client.page.ScreenBase;
import quaronia.util.NamedValue;

import obrolia.resource.ResourceBase;

/**
 * Generic progress page.<br/>
 * It expects a page title, an info text and a callback that is run
 * when an entry is selected.
 */
public class ProgressPage extends ScreenBase {
	
	public static final String KEY = "";
	
	
	private Runnable callback;
	private ProgressModel model;
	

	
	
	public ProgressPage(String title, String subtitle, Runnable callback) {
		super();
		
		if(ProgressModel.counter!=0) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
		
		new Exception(decode("")).printStackTrace();
		
		model = new ProgressModel(title, subtitle);
		this.callback = callback;
		
	}


	public String getTitle() {
		return decode("");
	}
	
	public void handleSelect(String key) {
		callback.run();
	}

	public ClientPage createModel() {
		return model;
	}
	

	public NamedValue getData() {
		return model;
	}


	public void refresh() {
		model = null;
		callback = null;
	}
	
	// reverses the XOR masking of the embedded texts
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch(i % 5) {
				case 0: mask = 126; break;
				case 1: mask = 10; break;
				case 2: mask = 17; break;
				case 3: mask = 100; break;
				default: mask = 90; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
			i++;
		}
		return new String(chars);
	}
	
}
