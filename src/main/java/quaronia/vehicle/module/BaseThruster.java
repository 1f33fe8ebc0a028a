package quaronia.vehicle.module;

import quaronia.entity.Entity;
import quaronia.entity.MultiPartEntity;
import quaronia.entity.Vehicle;
import quaronia.environment.kinetic.PolarLine;
import quaronia.module.ModuleHandle;
import quaronia.module.ModuleLifecycle;
import quaronia.module.PropulsionController;
import quaronia.module.PropulsionModule;
import quaronia.util.statecom.ILocalStateElement;
import quaronia.util.statecom.StateKey;
import quaronia.vehicle.VehicleException;

import obrolia.coords.Coords;

/**
 * Basic propulsion module
 */

public abstract class BaseThruster extends PowerConsumerModule implements PropulsionModule, Activatable, PropulsionController {
	public final static String LABEL_KEY = "";

	/**
	 * thruster status
	 */
	private boolean active = false;

	/**
	 * throttle level
	 */
	private float throttle = 0;

	/**
	 * true if the archetype is directional
	 */
	private boolean reversed = true;

	/**
	 * Init state.
	 */
	public void onInit() throws Exception {
		reversed = ((BaseThrusterArchetype)getArchetype()).isDirectional();
		super.onInit();
	}

	/**
	 * Create a state element for this thruster.
	 *
	 * @return state element
	 */
	public abstract ILocalStateElement createStateElement();

	/**
	 * Create a state element using provided state key.
	 *
	 * @param key
	 * @return state element
	 */
	public abstract ILocalStateElement createStateElement(StateKey key);


	/**
	 * Check if thruster can produce thrust.
	 * 


	@return true if thruster can produce thrust
	 */
	public abstract boolean canThrust();

	/**
	 * Perform actions to indicate thruster has started.
	 */
	public abstract void onThrustStart();

	/**
	 * Perform actions to indicate thruster has stopped.
	 */
	public abstract void onThrustStop();

	/**
	 * Does nothing by default, may be overridden to perform actions
	 * when the thruster is attached.
	 *
	 * @see BaseThruster#attach(MultiPartEntity)
	 */
	public void onActivate() {
	}// end onActivate


	public String getLabel4() {

		return decodeText("");
	}


	/**
	 * Attach module to an entity and register its state element.
	 */
	public void attach(MultiPartEntity entity) {
		super.attach(entity);
		ILocalStateElement element = createStateElement();
		if (entity == null) {
			onActivate();
		}
		else {
			StateKey key = new StateKey(getLabel4(), getSlot());
			if (element != null) {
				getEntity().getStateComponent().removeElement(key);
				onActivate();
			}
			element = createStateElement(key);

			try {
				getEntity().getStateComponent().addElement(element);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}// end attach


	/**
	 * Enable physical effects of this module.
	 */
	public void initialize() {
		active = true;
		getEntity().addModuleLifecycle((ModuleLifecycle)this);
	}


	/**
	 * Check if this module is ready for use.
	 * 


	@return true if this module is ready for use.
	 */
	public boolean isReady() {
		return active;
	}

	public ModuleHandle getProxy() {
		return new PropulsionControllerProxy(this);
	}

	/**
	 * Updates state and applies thrust while the throttle is open.
	 */
	public void onDestroy() throws Exception {
		super.updateState();

		if (throttle > 0) { applyThrust(); }
	}


	/**
	 * Applies an effect, then reapplies the current throttle level.
	 * 


	@param points
	@return result of the effect
	 */
	public int applyEffect(int points, Entity entity) throws Exception {
		int overflow = super.applyEffect(points, entity);
		setIndex(getCapacity2());
		return overflow;
	}

	/**
	 * Perform de-activation actions.
	 */
	public void onRelease() {
		stop();
		active = false;
		stopThrust();
		super.onRelease();
	}//end onRelease



	/**
	 * Activate thruster.
	 */
	protected void applyThrust() {
		try {
			((Vehicle)getEntity()).consumeEnergy((int)(throttle * getCost()));
		}
		catch (VehicleException e) {
			onThrustStop();
			return;
		}

		PolarLine vector = createThrustVector(throttle);

		getEntity().getKineticState().add(vector);
	}

	/**
	 * Performs stop actions.
	 *
	 * @see BaseThruster#onThrustStop()
	 */
	private void stopThrust() {
		onThrustStop();
	}

	private PolarLine createThrustVector(float level) {
		if (reversed) {
			Coords coords = getCoords().getMutable();
			coords.rotateTo(getExhaustAngle() + Math.PI);
			return new PolarLine(coords, getExhaustAngle(),
					level * getTopSpeed(),reversed);
		}
		else {
			Coords coords = getCoords().getMutable();
			coords.rotateBy(getEntity().getAzimuth2());
			return new PolarLine(coords, getExhaustAngle(),
					level * getTopSpeed(), reversed);
		}
	}

	/**
	 * Return maximum acceleration of single thruster.
	 * 


	@return max acceleration
	 */
	public double getThrust() {
		PolarLine vector = createThrustVector(1);
		return vector.getMagnitude();
	}

	/**
	 * sets throttle level of thruster
	 *
	 * @param index throttle level
	 */
	public void setIndex(int index) {
		if (index < 0 || index > 100)
			throw new RuntimeException(decodeText(""));

		if (index > 0) {
			if (getState() == 2)
				return;
			else
				onPowerChanged(index);
		}
		else
			onPowerChanged(index);

		float level = index / (float)100;

		if (level > 0) {
			onThrustStart();
			throttle = level;
		}
		else if (level < 0) {
			onThrustStop();
			throttle = level;
		}
		else {
			onThrustStop();
			throttle = level;
		}
	}//end setindex

	/**
	 * Get current throttle level.
	 *
	 * @return int current throttle level
	 */
	public int getCapacity2() {
		return (int) (throttle * 100);
	}

	public int getIndex() {
		return getCapacity2();
	}

	/**
	 * Get lowest throttle level.
	 *
	 * @return always 0
	 */
	public int getMinIndex() {
		return 0;
	}

	/**
	 * sets throttle level to appropriate for specified amount
	 * of acceleration
	 *
	 * @param accel acceleration
	 */
	public void setThrottle(float accel) {
		setIndex((int)(accel / getTopSpeed() * 100));
	}


	/**
	 * Indicates maximum amount of acceleration exerted by
	 * this thruster.
	 *
	 * @return maximum acceleration
	 */
	public double getTopSpeed() {
		return ((BaseThrusterArchetype)getArchetype()).getRate();
	}

	/**
	 * Sets throttle level to 0.
	 */
	public void stop() {
		setIndex(0);
	}


	/**
	 * calculates angle of exhaust in entity's local coordinates
	 *
	 * @return angle at which thruster plasma is exhausted
	 */
	private double getExhaustAngle() {
		return Coords.trimAngle(getEntity().getAzimuth2() + getDistance() + Math.PI);
	}



	/**
	 * Decodes an obfuscated string.
	 *
	 * @param ciphertext encoded text
	 * @return decoded text
	 */
	private static String decodeText(String ciphertext) {
		char plaintext[] = ciphertext.toCharArray();
		int key[] = {0x32, 0x6E, 0x73, 0x0A, 0x28};

		for (int i = 0, len = plaintext.length, loop = (i < len ? 1 : 0); loop != 0;
				i++, loop = (i < len ? 1 : 0)) {
			plaintext[i] ^= (key[(i % key.length)]);
		}

		return new String(plaintext);
	}

} // end class BaseThruster
