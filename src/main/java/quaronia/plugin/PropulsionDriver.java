package quaronia.plugin;

import quaronia.vehicle.ModuleGroup2;
import quaronia.vehicle.module.ModuleGroup;
import quaronia.vehicle.module.PropulsionGroup;

import java.util.Set;

/**
 * Driver describing groups of propulsion components of the same type,
 * possessing similar deployment characteristics.
 * It is up to the implementor to stay consistent, or not.
 */
public abstract class PropulsionDriver extends Driver
{
  public final static DriverKey propulsionKey = new DriverKey(decode(""));
  public final static String NAME_A = "";
  public final static int GROUP_PRIMARY=0;
  public static final int GROUP_SECONDARY=1;
  public static final String NAME_B = "";
  public static final String NAME_C = "";
  public static final String NAME_D="";
  public static final String NAME_E = "";
  public static final String NAME_F = "";
  public static final String NAME_G = "";
	/**
	 *
	 * @return DriverKey
	 */
	public final DriverKey getDriverKey()
	{
    return propulsionKey;
	}

  /**
   * Returns the expected module groups with the propulsion groups added;
   * some of them only when idbVerified is set.
   * @param idbVerified boolean
   * @return Set
   */
  public Set getExpectedGroupSet(boolean idbVerified)
  {
    Set base = super.getExpectedGroupSet(idbVerified);

    ModuleGroup high = new PropulsionGroup();
    high.setKey(decode(""));
    high.setDescription(decode(""));
    high.setLevel(ModuleGroup2.PRIORITY_TOP);
    high.setTitle(decode(""));
    base.add(high);

    if(idbVerified==true)
    {
      high = new PropulsionGroup();
      high.setKey(decode(""));
      high.setDescription(decode(""));
      high.setLevel(ModuleGroup2.PRIORITY_HIGH);
      high.setTitle(decode(""));
      base.add(high);
    }

    high = new PropulsionGroup();
    high.setKey(decode(""));
    high.setDescription(decode(""));
    high.setLevel(ModuleGroup2.PRIORITY_MID);
    high.setTitle(decode(""));
    base.add(high);

    high = new PropulsionGroup();
    high.setKey(decode(""));
    high.setDescription(decode(""));
    high.setLevel(ModuleGroup2.PRIORITY_MID);
    high.setTitle(decode(""));
    base.add(high);


    if(idbVerified==true)
    {
      high = new PropulsionGroup();
      high.setKey(decode(""));
      high.setDescription(decode(""));
      high.setLevel(ModuleGroup2.PRIORITY_DEFAULT);
      high.setTitle(decode(""));
      base.add(high);

      high = new PropulsionGroup();
      high.setKey(decode(""));
      high.setDescription(decode(""));
      high.setLevel(ModuleGroup2.PRIORITY_DEFAULT);
      high.setTitle(decode(""));

      base.add(high);

    }

    return base;
  }
  /**
   * Gets the linear acceleration per cycle, if only the specified group will be fired.
   * @param group String
   * @return double
   */
  public abstract double getLinearAcceleration(String group);

  /**
   * Gets the absolute angular acceleration per cycle, if only the specified group will be fired.
   * @param group String
   * @return double
   */
  public abstract double getAngularAcceleration(String group);

  /**
   * Fires the turning propulsion according to the given flag.
   * @param propulsionFlag int
   * @param desiredTorque PropulsionConfiguration
   */
  public abstract void turn(int propulsionFlag, PropulsionConfiguration desiredTorque);
  /**
   * Turns clockwise.
   */
  public abstract void turnClockwise();
  /**
   * Turns anticlockwise.
   */
  public abstract void turnCounterClockwise();
  /**
   * Stops turning propulsion.
   */
  public abstract void stopTurnPropulsion();
  /**
   * Cancels angular velocity.
   */
  public abstract void cancelAngularVelocity();
  /**
   *
   * @param group String
   * @return double
   */
  public abstract double getMaxAcceleration(String group);

  public double getMaxAccelerationPrimary()
  {
    return getMaxAcceleration(decode(""));
  }

  /**
   * Gets the maximum angular velocity of the group.
   * @param group String
   * @return double
   */
  public abstract double getMaxAngularVelocity(String group);
  /**
   * Forces the azimuth.
   * @param azi double
   */
  public final void setAzimuth(double azi)
  {
    this.forceAzimuth(azi);
  }

  public abstract double getPrimaryThrustAzimuth();

  /**
   * Starts primary propulsion.
   */
  public abstract void doPrimaryPropulsion();
  /**
   * Starts secondary propulsion.
   */
  public abstract void doSecondaryPropulsion();

  /**
   * Stops primary propulsion.
   */
  public abstract void stopPrimaryPropulsion();

  /**
	 * Stops the secondary thruster.
	 */
	public abstract void stopSecondaryPropulsion();

  /**
   * Course-correction unit.
   */
  public abstract void doShiftLeftPropulsion();
  /**
   * Course-correction unit.
   */
  public abstract void doShiftRightPropulsion();
  /**
   * Stops the right shift thruster.
   */
	public abstract void stopShiftRightPropulsion();
  public abstract void stopShiftLeftPropulsion();
  /**
   * Stops all propulsion.
   */
  public abstract void allStop();

  public abstract void cancelVelocity();

  /**
   * Decodes a string constant by XOR with a five-value key.
   * @param s String
   * @return String
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      switch(i % 5)
      {
        case 0:
          key = 36;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 117;
          break;
        case 3:
          key = 45;
          break;
        default:
          key = 19;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars);
  }

}
