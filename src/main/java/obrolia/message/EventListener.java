/*
 * Callback that is given a Connection to handle.
 */
package obrolia.message;

public abstract interface EventListener
{
  public abstract void handle(Connection connection);
}
