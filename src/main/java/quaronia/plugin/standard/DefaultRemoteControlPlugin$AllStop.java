/*
 * Key action bound to S: pressing it calls allStop on the plugin's context, and it defines no
 * release handler.
 */
package quaronia.plugin.standard;

import quaronia.plugin.HotKey;
import quaronia.plugin.PluginKeyAction;

import java.awt.event.KeyEvent;

public class DefaultRemoteControlPlugin$AllStop extends PluginKeyAction {

    public DefaultRemoteControlPlugin$AllStop() {
        super(new HotKey(KeyEvent.VK_S));
    }

    public void onStart() throws Exception {
        getPlugin().getContext().allStop();
    }
}
