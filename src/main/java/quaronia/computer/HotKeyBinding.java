package quaronia.computer;

import quaronia.plugin.HotKey;

import java.util.HashSet;
import java.util.Set;

/**
 * Defines a hot key.
 */
public abstract class HotKeyBinding {
    
    private HotKey hotKey;

    /**
     * Global state flag checked throughout the computer classes.
     */
    public static boolean active;
    
    /**
     * Create a binding for the given key code.
     * @param k The key code.
     */
    public HotKeyBinding(final int k) {
        this.hotKey = new HotKey(k);
    }
    
    /**
     * Create a binding for the given hot key.
     * @param hk The hot key.
     */
    public HotKeyBinding(final HotKey hk) {
        this.hotKey = hk;
    }

    /**
     * Get the key associated with this binding.
     * @return The key associated with this binding.
     */
    public HotKey getHotKey() {
        return this.hotKey;
    }
    
    /**
     * Run this before execution.
     * @throws Exception if an error occurs while starting the
     *             binding execution.
     */
    public void start() throws Exception {
        this.onStart();
    }
    
    /**
     * Run this after execution.
     * @throws Exception if an error occurs while stopping the
     *             binding execution.
     */
    public void stop() throws Exception {
        this.onStop();
    }
    
    /**
     * Run this when the binding starts.
     * @throws Exception if an error occurs while starting the
     *             binding execution.
     */
    public void onStart() throws Exception {}
    
    /**
     * Run this when execution stops.
     * @throws Exception if an error occurs while stopping the
     *             binding execution.
     */
    public void onStop() throws Exception {}

    /**
     * Check if this binding is exclusive.
     * @return True if binding is exclusive.
     */
    public boolean isExclusive() {
        return false;
    }

    /**
     * Check if this binding conflicts with the given hot keys.
     * @param activeKeys The active keys.
     * @return True if this binding conflicts with the given keys.
     */
    public boolean conflictsWith(final Set activeKeys) {
        return false;
    }

    /**
     * Get all the keys required for this binding.
     * @return The keys required for binding.
     */
    public Set getRequiredKeys() {
        return new HashSet();
    }
    
    /**
     * Check whether this binding is enabled.
     * @return True if binding is enabled.
     */
    public boolean isEnabled() {
        return true;
    }
    
    /**
     * Check whether this binding is visible.
     * @return True if binding is visible.
     */
    public boolean isVisible() {
        return true;
    }
    
    /**
     * Get the hash code of this binding.
     * @return The hash code of this binding.
     */
    public int hashCode() {
        return this.hotKey.hashCode();
    }
    
    /**
     * Check whether this binding equals another.
     * @param o The object to compare.
     * @return True if objects are equal.
     */
    public boolean equals(final Object o) {
        if (!HotKeyBinding.active)
            if (o == this)
                return true;
        
        if (!HotKeyBinding.active)
            if (!(o instanceof HotKeyBinding))
                return false;
        
        HotKeyBinding rhs = (HotKeyBinding) o;
        return this.hotKey.equals(rhs.getHotKey());
    }

}
