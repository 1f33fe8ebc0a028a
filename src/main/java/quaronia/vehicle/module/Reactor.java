/*
 * Runs a power plant that adds its full power output to the vehicle on each callback, with
 * priority set to twice the output and maximum health to four times it (output 25 gives 50 and
 * 100).
 */
package quaronia.vehicle.module;

import quaronia.entity.Vehicle;

public class Reactor extends PowerPlant {
	public void onInit() {}
	
	public synchronized void onDestroy() {
		((Vehicle)getEntity()).addEnergy(getPowerOutput());
	}
	
	protected int getPriorityIndex() {
		return (int)(getPowerOutput() * 2.0D);
	}
	
	protected double getMaxHealth() {
		return getPowerOutput() * 4.0D;
	}

}
