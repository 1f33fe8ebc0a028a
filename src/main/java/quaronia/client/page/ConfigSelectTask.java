package quaronia.client.page;

public class ConfigSelectTask implements Runnable {
	
	private final ConfigListPage evt;
	
	public String name;
	
	public ConfigSelectTask(ConfigListPage evt_,String name_){
		evt = evt_;
		name = name_;
	}

	@Override
	public void run() {
		evt.select(name);
	}
	
}
