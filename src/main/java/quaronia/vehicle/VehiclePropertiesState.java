/*
 * Abstract StateElement subtype with no members of its own, for vehicle property states.
 */
package quaronia.vehicle;

import quaronia.util.statecom.StateElement;

public abstract class VehiclePropertiesState extends StateElement {
}
