package quaronia.vehicle.module;

public class Reactor extends PowerPlant {
	public void onInit() {}
	
	public synchronized void onDestroy() {
		getEntity().addPower(getPowerOutput());
	}
	
	protected int getPriorityIndex() {
		return (int)(getPowerOutput() * 2.0D);
	}
	
	protected double getMaxHealth() {
		return getPowerOutput() * 4.0D;
	}

}
