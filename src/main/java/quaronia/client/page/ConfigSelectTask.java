/*
 * A Runnable that repeats a ConfigListPage.select call with the captured name, used to move the
 * call onto the UI thread.
 */
package quaronia.client.page;

public class ConfigSelectTask implements Runnable {
	
	private final ConfigListPage page;
	
	public String name;
	
	public ConfigSelectTask(ConfigListPage page_,String name_){
		page = page_;
		name = name_;
	}

	@Override
	public void run() {
		page.select(name);
	}
	
}
