package quaronia.client.page;

public class PageActionTask implements Runnable {
	
	private final Page2 evt;
	
	private String name;
	
	public PageActionTask(Page2 evt_,String name_){
		evt = evt_;
		name = name_;
	}

	@Override
	public void run() {
		evt.onSelect(name);
	}
	
}
