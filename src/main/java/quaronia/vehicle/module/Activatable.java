/*
 * Marks a component that can report whether it is ready, through a single yes-or-no query with no
 * arguments.
 */
package quaronia.vehicle.module;

public abstract interface Activatable
{
  public abstract boolean isReady();
}
