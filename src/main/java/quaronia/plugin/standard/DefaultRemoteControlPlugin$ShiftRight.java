/*
 * Key action bound to E. It starts shift-right propulsion on press and stops it on release, each
 * time fetching the propulsion driver from the plugin by its key.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;
import quaronia.plugin.PropulsionDriver;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$ShiftRight extends PluginKeyAction {

    public DefaultRemoteControlPlugin$ShiftRight() {
        super(new HotKey(KeyEvent.VK_E));
    }

    public void onStart() throws Exception {
        ((PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey)).doShiftRightPropulsion();
    }

    public void onStop() throws Exception {
        ((PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey)).stopShiftRightPropulsion();
    }
}
