package quaronia.vehicle;

/**
 * Single-method callback that receives a VehicleStatus.
 */
public abstract interface VehicleStatusListener
{
public abstract void onStatus(VehicleStatus status);
}
