/*
 * Supplies one value on request, typed only as Object.
 */
package quaronia.util;

public interface ValueProvider {
    public Object getValue();
}
