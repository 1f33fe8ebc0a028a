/*
 * Loads a vehicle on its own named thread. The constructor stores the loader and the settings,
 * then starts a thread whose run method passes those settings to the loader's loadVehicle.
 */
package quaronia.client.page.selectvehicle;

import quaronia.config.BattleSettings;

import obrolia.resource.ResourceBase;

public class VehicleLoadTask implements Runnable {

	
	private final VehicleLoader loader;
	private BattleSettings vehicle;
	
	
	public VehicleLoadTask(VehicleLoader loader, BattleSettings vehicle) {
		
		int flag = VehicleLoader.pending; 
		
		this.loader = loader;
		this.vehicle = vehicle;

		// The thread starts inside the constructor, so both fields must be assigned before this
		// line, or run could read them unset.
		final Thread thread = new Thread(this, decode(""));
		thread.setPriority(Thread.MAX_PRIORITY-1);
		thread.start();
		
		if(flag != 0) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
	}
	
	public void run() {
		loader.loadVehicle(vehicle);
	}
	
	// reverses the XOR masking of the embedded texts
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch(i % 5) {
				case 0: mask = 51; break;
				case 1: mask = 82; break;
				case 2: mask = 97; break;
				case 3: mask = 13; break;
				default: mask = 84; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
			i++;
		}
		return new String(chars);
	}
}
