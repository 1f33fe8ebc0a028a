/*
 * Checked vehicle exception with no message or cause.
 */
package quaronia.vehicle;

public class VehicleException extends Exception {
	public VehicleException() {
	}
}
