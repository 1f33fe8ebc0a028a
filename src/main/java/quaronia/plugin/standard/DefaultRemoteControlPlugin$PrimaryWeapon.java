/*
 * Key action bound to F. Pressing starts the weapon driver's primary fire and releasing stops it,
 * with each handler looking up and casting the driver by its key.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;
import quaronia.plugin.WeaponDriver;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$PrimaryWeapon extends PluginKeyAction {

    public DefaultRemoteControlPlugin$PrimaryWeapon() {
        super(new HotKey(KeyEvent.VK_F));
    }

    public void onStart() throws Exception {
        ((WeaponDriver) getPlugin().getDriver(WeaponDriver.DRIVER_KEY)).firePrimary();
    }

    public void onStop() throws Exception {
        ((WeaponDriver) getPlugin().getDriver(WeaponDriver.DRIVER_KEY)).stopFirePrimary();
    }
}
