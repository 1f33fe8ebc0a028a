/*
 * Key action bound to S. Pressing starts the weapon driver's third-weapon fire and releasing stops
 * it, with the driver looked up by its key each time.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;
import quaronia.plugin.WeaponDriver;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$ThirdWeapon extends PluginKeyAction {

    public DefaultRemoteControlPlugin$ThirdWeapon() {
        super(new HotKey(KeyEvent.VK_S));
    }

    public void onStart() throws Exception {
        ((WeaponDriver) getPlugin().getDriver(WeaponDriver.DRIVER_KEY)).fireThird();
    }

    public void onStop() throws Exception {
        ((WeaponDriver) getPlugin().getDriver(WeaponDriver.DRIVER_KEY)).stopFireThird();
    }
}
