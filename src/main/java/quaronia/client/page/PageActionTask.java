/*
 * A Runnable that calls onSelect directly rather than select, so the step check and thread test
 * are not repeated.
 */
package quaronia.client.page;

public class PageActionTask implements Runnable {
	
	private final Page2 page;
	
	private String name;
	
	public PageActionTask(Page2 page_,String name_){
		page = page_;
		name = name_;
	}

	@Override
	public void run() {
		page.onSelect(name);
	}
	
}
