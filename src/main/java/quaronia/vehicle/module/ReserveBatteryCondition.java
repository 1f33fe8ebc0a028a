/*
 * A FireCondition whose canFire answers false for every cost; the stored battery is not read.
 */
package quaronia.vehicle.module;

public class ReserveBatteryCondition implements FireCondition {

	private final ReserveBatteryArchetype battery;
	
	public ReserveBatteryCondition(ReserveBatteryArchetype battery) { this.battery = battery; }
	
	public boolean canFire(int cost) {
		return false;
	}
	
}
