/*
 * Start and stop operations for a component.
 */
package obrolia.message;

public abstract interface Lifecycle
{
  public abstract void start();
  
  public abstract void stop();
}
