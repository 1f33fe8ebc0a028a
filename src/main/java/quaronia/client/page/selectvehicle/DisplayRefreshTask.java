package quaronia.client.page.selectvehicle;

import quaronia.display.DisplayPage;

import obrolia.resource.ResourceBase;

public class DisplayRefreshTask implements Runnable {

	
	private final VehicleLoader loader;
	
	
	/**
	 * Starts a thread that sends the escape hot key to the display page.
	 * @param loader
	 */
	public DisplayRefreshTask(VehicleLoader loader) {
		
		int flag = VehicleLoader.pending; 
		
		this.loader = loader;

		final Thread thread = new Thread(this);
		thread.setPriority(Thread.MAX_PRIORITY-1);
		thread.start();
		
		if(ResourceBase.enabled) {
			VehicleLoader.pending = flag + 1;
		}
	}
	
	public void run() {
		DisplayPage.getInstance().sendEscapeHotKey();
	}
}
