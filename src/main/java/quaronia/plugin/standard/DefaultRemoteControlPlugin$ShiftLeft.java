/*
 * Key action bound to W. It starts shift-left propulsion on press and stops it on release, each
 * time fetching the propulsion driver from the plugin by its key.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;
import quaronia.plugin.PropulsionDriver;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$ShiftLeft extends PluginKeyAction {

    public DefaultRemoteControlPlugin$ShiftLeft() {
        super(new HotKey(KeyEvent.VK_W));
    }

    public void onStart() throws Exception {
        ((PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey)).doShiftLeftPropulsion();
    }

    public void onStop() throws Exception {
        ((PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey)).stopShiftLeftPropulsion();
    }
}
