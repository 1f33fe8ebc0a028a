/*
 * Key action bound to D. Pressing starts the weapon driver's secondary fire and releasing stops
 * it, with the driver looked up by its key in each handler.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;
import quaronia.plugin.WeaponDriver;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$SecondaryWeapon extends PluginKeyAction {

    public DefaultRemoteControlPlugin$SecondaryWeapon() {
        super(new HotKey(KeyEvent.VK_D));
    }

    public void onStart() throws Exception {
        ((WeaponDriver) getPlugin().getDriver(WeaponDriver.DRIVER_KEY)).fireSecondary();
    }

    public void onStop() throws Exception {
        ((WeaponDriver) getPlugin().getDriver(WeaponDriver.DRIVER_KEY)).stopFireSecondary();
    }
}
