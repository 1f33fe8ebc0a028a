/*
 * Page model over a GameListPage's configuration names that forwards each selection to that page
 * on the UI thread.
 */
package quaronia.client.page;

import quaronia.client.GameClient;

import java.util.Set;

public class ConfigListPage extends ClientPage {

	private GameListPage source;
	
	public ConfigListPage(GameListPage configPage){
		source = configPage;
	}
	
	public Set getItems(){
		return source.getNames();
	}
	
	/**
	 * Does nothing unless step is 0. Off the UI thread it queues a ConfigSelectTask, which calls
	 * select again there.
	 */
	public void select(String value){
		GameClient client = GameClient.getInstance();
		if(ScreenBase.step != 0)
			return;
		if(!client.isUiThread()){
			client.invokeLater(new ConfigSelectTask(this,value));
		}else{
			source.selectConfig(value);
		}
	}
	
}
