/*
 * Checked exception for invalid vehicle configuration, carrying a message.
 */
package quaronia.vehicle;

public class VehicleConfigException extends Exception {
	public VehicleConfigException(String message) {
		super(message);
	}
}
