/*
 * Key action bound to the down arrow. It starts secondary propulsion on press and stops it on
 * release, each time looking up the propulsion driver by its key.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;
import quaronia.plugin.PropulsionDriver;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$SecondaryThrust extends PluginKeyAction {

    public DefaultRemoteControlPlugin$SecondaryThrust() {
        super(new HotKey(KeyEvent.VK_DOWN));
    }

    public void onStart() throws Exception {
        ((PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey)).doSecondaryPropulsion();
    }

    public void onStop() throws Exception {
        ((PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey)).stopSecondaryPropulsion();
    }
}
