/*
 * Holds the player's vehicle as a lazily created singleton that is also registered in the
 * GlobalRegistry under its class name. A StateDirection receives the states, and VehicleProperties
 * reads them. release unregisters the model, closes its states and drops the instance, so the next
 * getInstance builds a fresh one.
 */
package quaronia.client.vehicle;

import quaronia.blip.Blip;
import quaronia.display.DisplayManager;
import quaronia.util.log.Logger;
import quaronia.util.statecom.StateDirection;
import quaronia.vehicle.VehicleProperties;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

/**
 * The client-side model of the player's vehicle: the vehicle states the
 * server sends, read through {@link VehicleProperties}.
 */
public class VehicleModel {

	private static VehicleModel instance;

	private StateDirection states;
	private VehicleProperties properties;

	public static boolean hasInstance() {
		return instance != null;
	}

	public static synchronized VehicleModel getInstance() {
		if (instance == null) {
			instance = new VehicleModel();
			try {
				GlobalRegistry.getInstance().register(VehicleModel.class.getName(), instance);
			} catch (StoreException e) {
				Logger.logThrowable(e);
			}
		}
		return instance;
	}

	public static synchronized void release() {
		if (instance == null)
			return;
		GlobalRegistry.getInstance().unregister(VehicleModel.class.getName());
		instance.states.close();
		instance = null;
	}

	public VehicleModel() {
		states = new StateDirection();
		properties = new VehicleProperties(states);
	}

	public StateDirection getStates() {
		return states;
	}

	public VehicleProperties getProperties() {
		return properties;
	}

	public boolean isActive() {
		return properties.hasVehicleState();
	}

	public Blip getBlip() {
		// Looks up the display blip for the vehicle state value; isActive tells whether such a
		// state exists.
		return DisplayManager.getInstance().getBlip(properties.getVehicleStateValue());
	}
}
