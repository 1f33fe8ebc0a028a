/*
 * Condition that decides from one integer whether firing is allowed.
 */
package quaronia.vehicle.module;

public abstract interface FireCondition
{
  public abstract boolean canFire(int value);
}
