/*
 * Turn action bound to the left arrow: pressing it calls turnCounterClockwise, and the Turn base
 * cancels the rotation on release.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PropulsionDriver;

import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

public class DefaultRemoteControlPlugin$TurnCounterClockwise extends DefaultRemoteControlPlugin$Turn {

    public DefaultRemoteControlPlugin$TurnCounterClockwise() {
        super(new HotKey(KeyEvent.VK_LEFT));
    }

    public void onStart() throws Exception {
        ((PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey)).turnCounterClockwise();
    }

    /**
     * Mirrors TurnClockwise by holding a new clockwise action. Set lookups compare against it with
     * equals, since it is not the registered instance.
     */
    protected void initConflicts() {

        Set mySet = new HashSet();
        mySet.add(new DefaultRemoteControlPlugin$TurnClockwise());
        setConflicts(mySet);
    }
}
