/*
 * Turn action bound to the right arrow: pressing it calls turnClockwise, and release is handled by
 * the Turn base.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PropulsionDriver;

import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

public class DefaultRemoteControlPlugin$TurnClockwise extends DefaultRemoteControlPlugin$Turn {

    public DefaultRemoteControlPlugin$TurnClockwise() {
        super(new HotKey(KeyEvent.VK_RIGHT));
    }

    public void onStart() throws Exception {
        ((PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey)).turnClockwise();
    }

    /**
     * Builds a one-element set holding a new counter-clockwise action. This does not recurse,
     * because initConflicts runs only on demand and never from a constructor.
     */
    protected void initConflicts() {

        Set mySet = new HashSet();
        mySet.add(new DefaultRemoteControlPlugin$TurnCounterClockwise());
        setConflicts(mySet);
    }
}
