/*
 * Key action bound to the up arrow. It starts primary propulsion on press and stops it on release,
 * fetching the propulsion driver from the plugin by its key each time.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;
import quaronia.plugin.PropulsionDriver;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$PrimaryThrust extends PluginKeyAction {

    public DefaultRemoteControlPlugin$PrimaryThrust() {
        super(new HotKey(KeyEvent.VK_UP));
    }

    public void onStart() throws Exception {

        PropulsionDriver primaryDriver
                = (PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey);

        primaryDriver.doPrimaryPropulsion();
    }

    public void onStop() throws Exception {

        // The driver is fetched again here rather than kept from onStart, so this class holds no
        // state between press and release.
        PropulsionDriver primaryDriver
                = (PropulsionDriver) getPlugin().getDriver(PropulsionDriver.propulsionKey);

        primaryDriver.stopPrimaryPropulsion();
    }
}
