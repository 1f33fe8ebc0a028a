/*
 * Key action bound to A that drives the weapon driver's fourth weapon. Pressing starts firing and
 * releasing stops it, and each handler looks the driver up by its key and casts it.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;
import quaronia.plugin.WeaponDriver;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$ForthWeapon extends PluginKeyAction {

    public DefaultRemoteControlPlugin$ForthWeapon() {
        super(new HotKey(KeyEvent.VK_A));
    }

    public void onStart() throws Exception {
        ((WeaponDriver) getPlugin().getDriver(WeaponDriver.DRIVER_KEY)).fireForth();
    }

    public void onStop() throws Exception {
        ((WeaponDriver) getPlugin().getDriver(WeaponDriver.DRIVER_KEY)).stopFireForth();
    }
}
