/*
 * Marker interface with no methods that types the observer held by VehicleStatus.
 */
package quaronia.vehicle;

public interface VehicleObserver {
}
