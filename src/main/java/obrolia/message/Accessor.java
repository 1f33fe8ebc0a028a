/*
 * Stores a Connection under a name and looks up a MessageTag by name.
 */
package obrolia.message;

public abstract interface Accessor { public abstract void store(String name, Connection connection);
  
  public abstract MessageTag lookup(String name, Connection connection);
}
