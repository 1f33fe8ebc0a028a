/*
 * Callback contract for code that is handed a Connection to accept.
 */
package obrolia.message;

public abstract interface Acceptor
{
  public abstract void accept(Connection connection);
}
