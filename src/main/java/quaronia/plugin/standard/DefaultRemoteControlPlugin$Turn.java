/*
 * Shared base for the two turn key actions: each subclass starts its turn on press, and releasing
 * either one cancels angular velocity. Each turn keeps a read-only set of conflicting actions,
 * built on first use by initConflicts. DefaultRemoteControlPlugin.alternateMode changes how
 * conflictsWith and getRequiredKeys use that set.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;
import quaronia.plugin.PropulsionDriver;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public abstract class DefaultRemoteControlPlugin$Turn extends PluginKeyAction {

    public DefaultRemoteControlPlugin$Turn(HotKey hotkey) {
        super(hotkey);
    }

    public void onStop() throws Exception {
        ((PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey)).cancelAngularVelocity();
    }

    public boolean isExclusive() {
        return true;
    }

    /**
     * The wrapper is a read-only view over the passed set, not a copy.
     */
    protected void setConflicts(Set conflicts) {
        this.conflicts = Collections.unmodifiableSet(conflicts);
    }

    /**
     * Normally this builds conflicts if needed, then tests each required key against it. With
     * alternateMode set, the loop walks conflicts itself, so any element returns true.
     */
    public boolean conflictsWith(Set requiredKeys) {

        Set conflictSet = conflicts;
        if (!DefaultRemoteControlPlugin.alternateMode) {
            if (conflictSet == null) {
                initConflicts();
            }
            conflictSet = requiredKeys;
        }

        for (Iterator i = conflictSet.iterator(); i.hasNext();) {
            if (conflicts.contains(i.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With alternateMode set no building happens, and the result is whatever conflicts holds at
     * that moment.
     */
    public Set getRequiredKeys() {

        Set requiredKeys = conflicts;
        if (!DefaultRemoteControlPlugin.alternateMode) {
            if (requiredKeys == null) {
                initConflicts();
                requiredKeys = conflicts;
            }
        }
        return requiredKeys;
    }

    /**
     * Subclasses must fill the conflict set by calling setConflicts.
     */
    protected abstract void initConflicts();

    private Set conflicts;
}
