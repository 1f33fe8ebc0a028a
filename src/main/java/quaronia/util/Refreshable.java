/*
 * Anything that can be told to refresh itself on demand.
 */
package quaronia.util;

public interface Refreshable {
    public void refresh();
}
