package quaronia.plugin;

import quaronia.computer.VehicleComputer;
import quaronia.environment.Clock;
import quaronia.motion.Body;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.InetAddress;

import obrolia.coords.IPosition;

/**
 * The Context in which a plugin can access a wrapper around the
 * host vehicle's attributes.
 */
public class PluginContext
{
  private Reference computer;

  public PluginContext(VehicleComputer n)
  {
    this.computer = new WeakReference(n);
  }
  private VehicleComputer getComputer()
  {
    return (VehicleComputer)this.computer.get();
  }


  public long getDeployCycle()
  {
    return getComputer().getDeployCycle();
  }

  public long getCycle()
  {
    return Clock.getCurrent();
  }
  /**
   *
   * @return boolean
   */
  public boolean hasParent()
  {
    return getComputer().isOperational();
  }
  /**
   * Returns the parent ID.
   * @return int
   */
  public int getParentID()
  {
    return getComputer().getParentID();
  }
  /**
   *
   * @param driverId DriverKey
   * @return Driver
   */
  public Driver getDriver(DriverKey driverId)
  {
    return getComputer().getDriver(driverId);
  }

  /**
   * Sets the state description of the host vehicle.
   * @param st String
   */
  public void setStateDescription(String st)
  {
    getComputer().debugLog(st);
  }
  /**
   * Tells the host vehicle to stop.
   */
  public void allStop()
  {
    getComputer().brake();
  }
  /**
   * Get the host vehicle's reported power.
   * @return int
   */
  public int getPower()
  {
    return getComputer().getEnergyLevel();
  }
  /**
   * Get the mass of the vehicle.
   * @return double
   */
  public double getMass()
  {
    return getComputer().getMass();
  }
  /**
   * Creates a motion body for the vehicle.
   * @return Body
   */
  public Body createMotionBody()
  {
    return getComputer().getMotion();
  }
  /**
   * Targets the nearest enemy.
   */
  public void targetNearestEnemy()
  {
    getComputer().targetNearestEnemy();
  }
  /**
   * Scuttles the host vehicle.
   */
  public void scuttle()
  {
    getComputer().scuttle();
  }
  /**
   * Destroys the bat.
   */
  public void destroyBat()
  {
    getComputer().onIdle();
  }
  /**
   * Destroys the module.
   */
  public void destroyModule()
  {
    getComputer().releaseFirstModule();
  }

  /**
   * Age in cycles.
   * @return long
   */
  public long getAge()
  {
    return getCycle() - getDeployCycle();
  }
  /**
	 * The absolute max velocity of the host vehicle.
	 * @return double
	 */
  public double getMaxVelocity()
  {
    return getComputer().getMaxSpeed();
  }
	/**
	 * Convenience getter for the host vehicle's name.
	 * @return String
	 */
	public String getVehicleName()
	{
		return getComputer().getName();
	}

  /**
   * Returns the host vehicle's position.
   * @return IPosition
   */
  public IPosition getPosition()
  {
    return getComputer().getPosition();
  }
  /**
   *
   * @return IPosition
   */
  public IPosition getVelocity()
  {
    return getComputer().getVelocity();
  }

  /**
   * Returns the current speed of the bat.
   * @return double
   */
  public double getSpeed()
  {
    return getComputer().getSpeed();
  }

  /**
   * Sets a target based on a HardPoint ID.
   * @param hardPointID int
   */
  public void setTarget(int hardPointID)
  {
    getComputer().setTarget(hardPointID);
  }

  /**
   * Removes the current target.
   */
  public void removeTarget()
  {
    getComputer().removeTarget();
  }
  /**
   * Does nothing by default.
   * @param IP InetAddress
   * @param port int
   * @param filePath String
   * @throws Exception
   */
  public void doUpload(InetAddress IP, int port, String filePath)
  throws Exception
  {

  }
}
