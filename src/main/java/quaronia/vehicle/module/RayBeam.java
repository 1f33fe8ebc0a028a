/*
 * Runs a vehicle beam weapon whose power share and trigger drive a beam that lives as long as the
 * trigger is held. attach registers an on/off state with the entity's state component, and
 * setIndex, start and stop feed the activation controller. The per-cycle onDestroy callback ticks
 * that controller, charges energy scaled by the power share, and creates the beam once, tearing it
 * down when the trigger is released or energy runs out. updateBeamState mirrors the beam's
 * duration into a shared state value, with -1 meaning no active beam.
 */
package quaronia.vehicle.module;

import quaronia.entity.Beam;
import quaronia.entity.Entity;
import quaronia.entity.TrailOwner;
import quaronia.entity.MultiPartEntity;
import quaronia.entity.Vehicle;
import quaronia.module.ModuleHandle;
import quaronia.module.ModuleLifecycle;
import quaronia.module.CapacityModule;
import quaronia.module.WeaponController;
import quaronia.util.statecom.StateKey;
import quaronia.vehicle.VehicleException;

import obrolia.coords.IPosition;

public class RayBeam extends EmitterModule
		implements TrailOwner, WeaponController, Activatable, CapacityModule {
	public static final String STATE_KEY = "";
	
	public static final String TARGET_KEY = "";
	
	public static final String POWER_KEY = "";
	
	/**
	 * Replaced on every attach to a non-null entity and nulled on detach; onDestroy dereferences
	 * it without a null check, so it must exist before the first cycle.
	 */
	private OnOffState onOffState;
	
	/**
	 * Set by initialize and cleared by onRelease; it is the value isReady reports, separate from
	 * triggerHeld.
	 */
	private boolean firing = false;
	
	/**
	 * Fraction of full power in the range 0.0 to 1.0, set by setIndex as index / 100.
	 */
	private double powerScale = 1.0D;
	
	private Beam beam;
	
	/**
	 * Set by start and cleared by stop or by an energy failure in onDestroy; each cycle reads it
	 * to decide whether the beam may live.
	 */
	private boolean triggerHeld = false;
	
	/**
	 * Null until applyArchetype runs, so setIndex, start, stop and onDestroy all skip it when
	 * absent.
	 */
	private ActivationStateMachine beamController;
	
	/**
	 * Builds a fresh key scoped to this module's slot on each call; updateBeamState writes through
	 * it and attach removes it.
	 */
	private StateKey createBeamState() {
		return new StateKey(decryptString(""), getSlot());
	}
	
	/**
	 * Re-attaching removes both slot keys and destroys the old state before adding a new one that
	 * starts off, so no stale on/off value survives. A failed addState is printed and the module
	 * stays attached with a state that is not registered.
	 */
	public void attach(MultiPartEntity entity) {
		super.attach(entity);
		if (entity != null) {
			StateKey hitCountKey = new StateKey(decryptString(""), getSlot());
			StateKey key = createBeamState();
			if (this.onOffState != null) {
				getEntity().getStateComponent().removeState(hitCountKey);
				getEntity().getStateComponent().removeState(key);
				this.onOffState.destroy();
			} 
			this.onOffState = new OnOffState(hitCountKey);
			this.onOffState.off();
			try {
				getEntity().getStateComponent().addState(this.onOffState);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} else {
			if (this.onOffState != null)
				this.onOffState.destroy(); 
			this.onOffState = null;
		} 
	}
	
	/**
	 * Each new archetype discards the previous controller and any state it held.
	 */
	public void applyArchetype(ModuleStats newArchetype) {
		this.beamController = new ActivationStateMachine(this, newArchetype);
	}
	
	/**
	 * Cost scaled by the power share and truncated, e.g. cost 40 at powerScale 0.5 gives 20.
	 */
	public int getIndex() {
		return (int)(getCost() * this.powerScale);
	}
	
	/**
	 * Only an exact 0 calls stop; values are then clamped to 0..100 before the controller sees
	 * them. For example, 150 becomes 100 and powerScale becomes 1.0, while 50 gives 0.5.
	 */
	public void setIndex(int index) {
		if (index == 0)
			stop(); 
		if (index < 0)
			index = 0; 
		if (index > 100)
			index = 100; 
		if (this.beamController != null)
			this.beamController.updateState(index); 
		this.powerScale = index / 100.0D;
	}
	
	/**
	 * Returns the setIndex value after clamping, e.g. powerScale 0.5 gives 50.
	 */
	public int getCapacity2() {
		return (int)(this.powerScale * 100.0D);
	}
	
	public void onInit() throws Exception {
		super.onInit();
	}
	
	/**
	 * Marks the module ready before checking for an entity, so it reports ready even when
	 * registration is skipped.
	 */
	public void initialize() {
		this.firing = true;
		if (getEntity() == null)
			return; 
		getEntity().addModuleLifecycle((ModuleLifecycle) this);
	}
	
	/**
	 * Switches the state off and drops the beam before the superclass release.
	 */
	public void onRelease() {
		this.firing = false;
		if (this.onOffState != null)
			this.onOffState.off(); 
		destroyBeam();
		super.onRelease();
	}
	
	public boolean isReady() {
		return this.firing;
	}
	
	public ModuleHandle getProxy() {
		return new WeaponControllerProxy(this);
	}
	
	/**
	 * The controller ticks before the trigger check, so it advances even while the beam is idle.
	 * Energy is charged every cycle the trigger is held, as (int)(powerScale * cost). A
	 * VehicleException from consumeEnergy stops firing, and the player must call start again.
	 */
	public void onDestroy() throws Exception {
		if (this.beamController != null)
			this.beamController.tick(); 
		if (!this.triggerHeld) {
			this.onOffState.setState(this.triggerHeld);
			destroyBeam();
			return;
		} 
		try {
			((Vehicle)getEntity()).consumeEnergy((int)(this.powerScale * getCost()));
			this.onOffState.setState(this.triggerHeld);
		} catch (VehicleException ve) {
			destroyBeam();
			this.onOffState.off();
			this.triggerHeld = false;
			return;
		} 
		// The beam is created once and reused on later cycles, so the setup below runs only on the
		// first held cycle after a teardown.
		if (this.beam != null)
			return; 
		this.beam = ((RayBeamArchetype)getArchetype()).createBeam();
		// Runs while the beam is fresh, before its channel and position are set.
		updateBeamState();
		this.beam.setChannel(((RayBeamArchetype)getArchetype()).getSpeed());
		this.beam.setSource(this);
		this.beam.addListener(new RayBeamListener(this));
		this.beam.setPosition(getBeamPosition());
		// The tracker is queued on the environment and not run inline.
		BeamTracker bt = new BeamTracker(this, this.beam);
		getEntity().getEnvironment().enqueue(bt);
	}
	
	/**
	 * Idempotent: a null beam is ignored, and the field is cleared so the next held cycle builds a
	 * new one.
	 */
	private void destroyBeam() {
		if (this.beam == null)
			return; 
		this.beam.destroy();
		this.beam = null;
	}
	
	/**
	 * Releases first so the beam is destroyed while the entity is still reachable.
	 */
	public void doDetach(Entity parenEntity) throws Exception {
		onRelease();
		super.doDetach(parenEntity);
	}
	
	public boolean isAlive() {
		return this.triggerHeld;
	}
	
	public double getAngle() {
		return getBeamPosition().getAzimuth();
	}
	
	public IPosition getPosition4() {
		return getBeamPosition();
	}
	
	public IPosition getTargetPosition() {
		return getEntity().getVelocity();
	}
	
	/**
	 * Combines the module's local offset with the entity's world position through the archetype;
	 * getAngle and getPosition4 both derive from it.
	 */
	public IPosition getBeamPosition() {
		return ((RayBeamArchetype)getArchetype())
			.chainPosition(getLocalPosition(), 
					getEntity().getPosition());
	}
	
	/**
	 * While the controller reports state 2, the call returns without setting the trigger. Without
	 * a controller, the trigger is still set.
	 */
	public void start() throws Exception {
		if (this.beamController != null && this.beamController
			.getState() == 2)
			return; 
		this.triggerHeld = true;
		if (this.beamController == null)
			return; 
		this.beamController.updateState(100);
	}
	
	public void stop() {
		this.triggerHeld = false;
		if (this.beamController == null)
			return; 
		this.beamController.updateState(0);
	}
	
	/**
	 * Writes -1 when there is no beam or it is inactive, and otherwise the beam duration truncated
	 * to a short.
	 */
	void updateBeamState() {
		if (!hasEntity())
			return; 
		short value = -1;
		if (this.beam == null) {
			getEntity().getStateComponent().setValue(createBeamState(), value);
			return;
		} 
		if (this.beam.isActive3())
			value = (short)(int)this.beam.getDuration(); 
		getEntity().getStateComponent().setValue(createBeamState(), value);
	}
	
	// XOR-decodes an obfuscated string literal with a five-value key
	private static String decryptString(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			char c = chars[index];
			int key;
			switch (index % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 107;
					break;
			} 
			chars[index] = (char)(c ^ key);
			index++;
		}
		return new String(chars);
	}

}
