/*
 * Keeps a module IDLE, ACTIVE or LOCKED: updateState chooses IDLE or ACTIVE from a cost, and tick,
 * only when the config reports locking, turns a long ACTIVE run into LOCKED and counts it back
 * down to IDLE.
 */
package quaronia.vehicle.module;

import quaronia.module.CapacityModule;

public class ActivationStateMachine {

	public static final byte ACTIVE = 1;
	
	public static final byte LOCKED = 2;
	
	public static final byte IDLE = 3;
	
	private byte state;
	
	private int counter;
	
	private int delay;
	
	private CapacityModule owner;
	
	private ModuleStats config;
	
	public ActivationStateMachine(CapacityModule owner, ModuleStats config) {
		state = IDLE;
		counter = 0;
		this.owner = owner;
		this.config = config;
	}
	
	public ModuleStats getConfig() {
		return config;
	}
	
	public byte getState() {
		return state;
	}
	
	/**
	 * Once LOCKED, updateState cannot move the state; only tick leaves LOCKED.
	 */
	private void setState(byte state) {
		if(this.state == LOCKED) {
			return;
		}
		this.state = state;
	}
	
	protected void updateState(int cost) {
		if(cost <= 0) {
			setState(IDLE);
			return;
		}
		setState(ACTIVE);
	}
	
	/**
	 * With level 3 and cost 5, ACTIVE lasts four ticks (counter 4 exceeds 3), then LOCKED lasts
	 * five ticks as the counter falls from 5 to 0.
	 */
	public void tick() {
		if(!getConfig().isLocked()) return;
		if(getState() == ACTIVE) {
			counter++;
			if(counter > getConfig().getLevel()) {
				state = LOCKED;
				owner.setIndex(0);
				counter = getConfig().getCost();
				return;
			}
			return;
		}
		if(getState() == LOCKED) {
			counter--;
			if(counter > 0) {
				return;
			}
			state = IDLE;
			return;
		}
		counter = 0;
	}
	
}
