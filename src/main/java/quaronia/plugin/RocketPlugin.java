/*
 * Rocket behaviour: turn commands go to the propulsion driver, arming depends on the cycles
 * elapsed since deployment, and a collision with anything but the parent blip detonates the
 * warhead driver.
 */
package quaronia.plugin;

public abstract class RocketPlugin extends Plugin
{	
	public static final int ARMING_CYCLES = 10;
	
	/**
	 * Example: a rocket deployed at cycle 100 is armed from cycle 111, since the difference must
	 * exceed ARMING_CYCLES.
	 */
	public boolean isArmed()
	{
		return getContext().getCycle() - getContext().getDeployCycle() > ARMING_CYCLES;
	}
	
	public void doTurnLeft() throws Exception
	{
		((PropulsionDriver)getDriver(PropulsionDriver.propulsionKey)).turnCounterClockwise();
	}
	
	public void doTurnRight() throws Exception
	{
		((PropulsionDriver)getDriver(PropulsionDriver.propulsionKey)).turnClockwise();
	}
	
	public void stopTurn() throws Exception
	{
		((PropulsionDriver)getDriver(PropulsionDriver.propulsionKey)).cancelAngularVelocity();
	}
	
	public void fireCollisionEvent(int blipID)
	{
		if (blipID == this.getParentID())
		{
			return;
		}
		
		((WarheadDriver)getDriver(WarheadDriver.DRIVER_KEY)).detonate();
	}
}
