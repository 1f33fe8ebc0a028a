/*
 * Base page model whose final select moves a selection onto the UI thread and then calls onSelect,
 * which subclasses override.
 */
package quaronia.client.page;

import quaronia.client.GameClient;
import quaronia.client.EmptyMarker;

public class Page2 {
	
	public EmptyMarker createModel(){
		return new EmptyMarker();
	}
	
	public void refresh(){
		
	}
	
	/**
	 * Ignored unless step is 0. Off the UI thread, a PageActionTask calls onSelect later instead.
	 */
	public final void select(String name){
		GameClient client = GameClient.getInstance();
		if(ScreenBase.step != 0)
			return;
		if(!client.isUiThread()){
			client.invokeLater(new PageActionTask(this,name));
		}else{
			onSelect(name);
		}
	}
	
	public void onSelect(String name){}
	public void onShow(){}
	
}
