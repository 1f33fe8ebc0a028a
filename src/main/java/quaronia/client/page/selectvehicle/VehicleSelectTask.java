/*
 * The runnable that startLoad posts; when the client runs it, it passes the stored settings to
 * loadVehicle.
 */
package quaronia.client.page.selectvehicle;

import quaronia.config.BattleSettings;

public class VehicleSelectTask implements Runnable {

	
	private final VehicleLoader loader;
	private BattleSettings vehicle;
	
	
	public VehicleSelectTask(VehicleLoader loader, BattleSettings vehicle) {
		
		this.loader = loader;
		this.vehicle = vehicle;
	}
	
	public void run() {
		loader.loadVehicle(vehicle);
	}
}
