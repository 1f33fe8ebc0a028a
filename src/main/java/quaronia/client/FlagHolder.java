/*
 * Holds one public, mutable on/off switch that starts enabled until code clears it.
 */
package quaronia.client;

public class FlagHolder {
    public boolean enabled = true;
}
