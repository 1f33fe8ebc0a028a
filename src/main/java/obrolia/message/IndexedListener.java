/*
 * Callback given a Connection together with an integer index.
 */
package obrolia.message;

public abstract interface IndexedListener { public abstract void handleIndexed(Connection connection, int index);
}
