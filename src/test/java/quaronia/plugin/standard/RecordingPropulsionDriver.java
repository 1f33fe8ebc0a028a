package quaronia.plugin.standard;

import java.util.ArrayList;
import java.util.List;

import quaronia.plugin.PropulsionConfiguration;
import quaronia.plugin.PropulsionDriver;

/**
 * Test support: no Vehicle can be built (VehicleProperties fails at class
 * init on a hidden class name) and the thruster groups are named by hidden
 * strings, so the propulsion module driver cannot reach thrusters. This
 * driver stands in for it and records what the plugin asks of it.
 */
public class RecordingPropulsionDriver extends PropulsionDriver
{
	public final List calls = new ArrayList();
	public double acceleration = 5;

	public double getLinearAcceleration(String group) { return acceleration; }
	public double getAngularAcceleration(String group) { return 0.1; }
	public void turn(int propulsionFlag, PropulsionConfiguration desiredTorque) { calls.add("turn"); }
	public void turnClockwise() { calls.add("turnClockwise"); }
	public void turnCounterClockwise() { calls.add("turnCounterClockwise"); }
	public void stopTurnPropulsion() { calls.add("stopTurnPropulsion"); }
	public void cancelAngularVelocity() { calls.add("cancelAngularVelocity"); }
	public double getMaxAcceleration(String group) { return acceleration; }
	public double getMaxAngularVelocity(String group) { return 0.1; }
	public double getPrimaryThrustAzimuth() { return 0; }
	public void doPrimaryPropulsion() { calls.add("doPrimaryPropulsion"); }
	public void doSecondaryPropulsion() { calls.add("doSecondaryPropulsion"); }
	public void stopPrimaryPropulsion() { calls.add("stopPrimaryPropulsion"); }
	public void stopSecondaryPropulsion() { calls.add("stopSecondaryPropulsion"); }
	public void doShiftLeftPropulsion() { calls.add("doShiftLeftPropulsion"); }
	public void doShiftRightPropulsion() { calls.add("doShiftRightPropulsion"); }
	public void stopShiftRightPropulsion() { calls.add("stopShiftRightPropulsion"); }
	public void stopShiftLeftPropulsion() { calls.add("stopShiftLeftPropulsion"); }
	public void allStop() { calls.add("allStop"); }
	public void cancelVelocity() { calls.add("cancelVelocity"); }
	protected void forceAzimuth(double azimuth) { calls.add("setAzimuth"); }
}
